package com.tencent.padbrowser.engine.cookie;

import com.tencent.padbrowser.engine.http.HttpClientFactory;

import java.net.URL;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.DefaultCookieSpec;

/**
 * The browser's own cookie store: the cookies the shared HttpClient keeps from its responses.
 */
public class CookieManager {

	private CookieSpec spec = new DefaultCookieSpec();

	/** The cookies for a URL as a Cookie header value, or null when there are none. */
	public String getCookie(URL url) {
		String path = url.getPath();
		if (path == null || path.length() == 0) {
			path = "/";
		}
		int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
		CookieOrigin origin = new CookieOrigin(url.getHost(), port, path, "https".equalsIgnoreCase(url.getProtocol()));
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		for (Iterator i = getStore().getCookies().iterator(); i.hasNext();) {
			Cookie cookie = (Cookie) i.next();
			if (!cookie.isExpired(now) && spec.match(cookie, origin)) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(cookie.getName()).append('=').append(cookie.getValue());
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	/** The cookies sent as the QCookie header to QQ hosts. */
	public String getQCookie(URL url) {
		return getCookie(url);
	}

	public void clearCookies() {
		getStore().clear();
	}

	private CookieStore getStore() {
		return HttpClientFactory.getHttpClient().getCookieStore();
	}
}
