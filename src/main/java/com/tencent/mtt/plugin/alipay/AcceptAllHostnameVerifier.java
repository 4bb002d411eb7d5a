/*
 * Checks that an HTTPS server's certificate matches the requested hostname by handing the decision
 * to the platform's default HostnameVerifier, and keeps the NetworkManager it was built with.
 */
package com.tencent.mtt.plugin.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
    /**
     * Set once in the constructor; verify never reads it.
     */
    final NetworkManager manager;
    
    AcceptAllHostnameVerifier(NetworkManager networkmanager)
    {
        manager = networkmanager;
    }

    public boolean verify(String hostname, SSLSession sslsession)
    {
        // Delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslsession);
    }
}
