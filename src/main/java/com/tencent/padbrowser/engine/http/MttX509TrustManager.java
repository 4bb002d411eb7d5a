/*
 * Builds an X509TrustManager from a JKS keystore read from the file trustedCerts and hands every
 * check to it. The constructor loads the store, creates a SunX509 factory from the SunJSSE
 * provider over it, and keeps the first X509TrustManager the factory yields as delegate.
 */
package com.tencent.padbrowser.engine.http;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MttX509TrustManager implements X509TrustManager {

	X509TrustManager delegate;

	public MttX509TrustManager() throws Exception {
		
		KeyStore keyStore = KeyStore.getInstance("jks");
	    
		// A relative path, resolved against the process's working directory; the finally block
		// closes the stream even if loading fails.
		FileInputStream in = new FileInputStream("trustedCerts");
		try {
			keyStore.load(
		        in, 
		        "passphrase".toCharArray());
		} finally {
			in.close();
		}
	 
	    // make an instance that trusts the certs in the keyStore
	    TrustManagerFactory tmf =
	    			TrustManagerFactory.getInstance("SunX509", "SunJSSE");
	 
	    // The getInstance call above throws if this algorithm or provider is absent, and that
	    // exception leaves the constructor.
	    tmf.init(keyStore);
	    TrustManager tms[] = tmf.getTrustManagers();
	 
	    for (int i = 0; i < tms.length; i++) {
	        if (tms[i] instanceof X509TrustManager) {        	
	            delegate = (X509TrustManager)tms[i];
	            return;
	        }
	    }
	 
	    // Reached only when the factory yields no X509TrustManager, so a constructed instance
	    // always has a non-null delegate.
	    throw new Exception("Couldn't initialize");
	 
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	    delegate.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	    delegate.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
	    return delegate.getAcceptedIssuers();
	}
}
