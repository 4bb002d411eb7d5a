/*
 * Checks that a TLS peer's certificate matches the requested host name by delegating to Apache's
 * browser-compatible verifier, which accepts wildcard names across subdomain levels.
 */
package com.tencent.padbrowser.engine.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

class RequesterHostnameVerifier implements HostnameVerifier
{
    final HttpRequester requester;

    RequesterHostnameVerifier(final HttpRequester t)
    {
        requester = t;
    }

    @Override
    public boolean verify(final String hostname, final SSLSession session)
        {
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
        }
}
