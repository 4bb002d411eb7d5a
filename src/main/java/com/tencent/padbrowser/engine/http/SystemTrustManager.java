/*
 * Validates client and server certificate chains against the platform's default trust store. The
 * constructor asks a TrustManagerFactory using the default algorithm for its managers and keeps
 * the first X509TrustManager it finds. Every check and the list of accepted issuers are then
 * passed straight to that manager. TlsSocketFactory installs one of these objects in its TLS
 * context.
 */
package com.tencent.padbrowser.engine.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager
{
    /* package */final TlsSocketFactory                factory;

    private final X509TrustManager systemTrustManager;

    SystemTrustManager(final TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException
    {
        this.factory = factory;

        // checks are handed to the platform's default trust store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default CA certificates.
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        // Only the first X509 manager is kept, and other TrustManager kinds are skipped.
        for (TrustManager tm : tmf.getTrustManagers())
        {
            if (tm instanceof X509TrustManager)
            {
                found = (X509TrustManager) tm;
                break;
            }
        }
        // Throwing here aborts construction, so an instance never exists without a delegate.
        if (found == null)
        {
            throw new KeyStoreException("No X509TrustManager available");
        }
        systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        // Throws CertificateException when the chain does not lead to a trusted root, which fails
        // the handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return systemTrustManager.getAcceptedIssuers();
    }
}
