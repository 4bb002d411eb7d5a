package com.tencent.padbrowser.engine.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpRequester$miTM implements TrustManager, X509TrustManager {

	private X509TrustManager platformTrustManager;

	private synchronized X509TrustManager platformTrustManager() throws CertificateException {
		if (platformTrustManager == null) {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						platformTrustManager = (X509TrustManager) tm;
						break;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			if (platformTrustManager == null) {
				throw new CertificateException("No X509TrustManager available");
			}
		}
		return platformTrustManager;
	}

	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			return new X509Certificate[0];
		}
	}

	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		platformTrustManager().checkServerTrusted(certs, authType);
	}

	public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		platformTrustManager().checkClientTrusted(certs, authType);
	}
	
}
