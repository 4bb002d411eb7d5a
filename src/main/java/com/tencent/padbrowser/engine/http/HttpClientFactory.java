/*
 * Builds one shared DefaultHttpClient in a static initializer, and getHttpClient returns that same
 * instance on every call. A thread-safe connection manager pools up to 100 connections so callers
 * on several threads can share the client, only plain http on port 80 is registered, and a
 * ResponseInterceptor is attached to the client's responses.
 */
package com.tencent.padbrowser.engine.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

	private static DefaultHttpClient client;

	static {
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, 100);
		// The per-route limit is Integer.MAX_VALUE, so the total cap of 100 is what actually
		// limits connections to any single host.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(Integer.MAX_VALUE));

		// 10,000 ms is reused for three waits: obtaining a pooled connection, connecting, and
		// reading data.
		int timeout = 10 * 1000;
		ConnManagerParams.setTimeout(params, timeout);
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout); // 读数据超时
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout); // 连接超时

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(cm, params);
		client.addResponseInterceptor(new ResponseInterceptor());
	}

	public static DefaultHttpClient getHttpClient() {
		return client;
	}
}
