/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, which is set up
 * with a SystemTrustManager and no client keys. Both createSocket overrides use that context, so
 * certificate checks follow the platform trust store.
 */
package com.tencent.padbrowser.engine.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory
{
    SSLContext sslContext;

    public TlsSocketFactory(final KeyStore trustStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        // The parent constructor still requires a trust store, although the overrides below build
        // sockets from sslContext instead.
        super(trustStore);

        sslContext = SSLContext.getInstance("TLS");

        TrustManager tm = new SystemTrustManager(this);

        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException
    {
        // Layers TLS over an already connected socket, such as a proxy tunnel.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }
}
