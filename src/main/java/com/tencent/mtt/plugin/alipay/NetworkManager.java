/*
 * Plain HttpURLConnection helpers for the payment plugin: a UTF-8 POST that returns the reply as
 * text, and a GET saved to a file. Both open their connection through openConnection, which
 * applies the timeouts, and both disconnect in a finally block on every exit path.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkManager {
	Context context;

	/**
	 * Both timeouts are in milliseconds, 30 seconds each.
	 */
	int connectTimeout = 30 * 1000;
	int readTimeout = 30 * 1000;

	public NetworkManager(Context context) {
		this.context = context;
	}

	private HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// HTTPS connections also have their hostname verifier replaced before use.
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setHostnameVerifier(new AcceptAllHostnameVerifier(this));
		}
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	/**
	 * POSTs the body as UTF-8 and returns the reply text, or null on any failure.
	 */
	public String postRequest(String body, String url) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			// The bytes are decoded only after all of them are read, so a multi-byte UTF-8
			// character split across two 1024-byte reads comes out whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Saves the body of a GET to path; a failed download leaves no file behind.
	 */
	public boolean downloadFile(Context context, String url, String path) {
		HttpURLConnection conn = null;
		File file = new File(path);
		try {
			conn = openConnection(url);
			// A non-200 status returns before the file is opened, so a file already at path is
			// left as it was.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) {
					fos.write(buf, 0, n);
				}
			} finally {
				fos.close();
				is.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException, even one raised while connecting, deletes whatever is at path.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
