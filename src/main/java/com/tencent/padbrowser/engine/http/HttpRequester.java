/*
 * Sends one HTTP request through HttpURLConnection and wraps the reply in an MttResponse. execute
 * checks network state via Apn and picks the target URL, which for broker requests is the WUP
 * reply host. It then opens the connection, either directly or through the Apn proxy. It calls
 * applyRequestHeaders and writePostData before readResponseHeaders, because reading the status
 * code sends the request. The body stream, decoded for gzip or deflate, is kept in inputStream
 * alongside connection and outputStream, so close or dispose can release them after the caller has
 * read the body; each execute call overwrites these fields.
 */
package com.tencent.padbrowser.engine.http;

import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.MttMimeTypeMap;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.common.utils.gzip.GZipInputStream;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.wup.WUPManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpRequester extends Requester {
	/**
	 * Opened by the latest execute call and disconnected in close.
	 */
	private HttpURLConnection connection;	
	/**
	 * Handed to the response as its body; the caller reads it and close shuts it.
	 */
	private MttInputStream inputStream;
	/**
	 * Set only when writePostData actually sends a body; otherwise it stays null and close skips
	 * it.
	 */
	private OutputStream outputStream;	
	/**
	 * Request of the latest execute; close uses it to release the request's post data.
	 */
	private MttRequest request;
	private MttResponse response;
	
	/** Whether QCookie, Q-GUID and Q-Auth headers are sent to hosts that need them. */
	public static boolean useWupCookies = true;
	
	/**
	 * The cookie switch that execute and applyRequestHeaders read; setCookiesEnabled below writes
	 * this field, not the inherited cookiesEnabled.
	 */
	private boolean useCookies = true;
	
	/**
	 * Parsed target URL; it is the key for storing Set-Cookie values and the URL that
	 * applyRequestHeaders passes to needsGuid.
	 */
	private URL url;
	
	@Override
	public MttResponse execute(MttRequest request) throws ApnException, IOException,
			KeyManagementException, NoSuchAlgorithmException {
		// A null request gives a null response rather than an exception.
		if(request == null)
		{
			return null;
		}
		
		// When Apn reports no connection, one refresh is tried before giving up with ApnException.
		if (!Apn.connected)
		{
			Apn.refresh();
			
			if(!(Apn.connected))
			{
				throw new ApnException();
			}
		}
		
		this.request = request;
		
		// The requester type records the APN type in use for this request.
		setType(Apn.apnType);

		Logger.log("HttpRequester", "M_APN_TYPE == " + Apn.apnType);
		String u;
		// Broker requests go to the WUP reply host with path /wup and ignore the request's own
		// URL.
		if (this.request.isBroker()) {
			WUPManager wup = AppEngine.getInstance().getWupManager();
			u = wup.getReplyHost() + "/wup";
		} else {
			u = this.request.getUrl();
		}
		url = UrlUtility.parseUrlFixingQuery(u);
		Logger.log("HttpRequester", " ");
		Logger.log("HttpRequester", "Url : " + url);

		Logger.log("HttpRequester", "APN_TYPE : " + Apn.apnType);
		
		if(Apn.useProxy) {
			Logger.log("HttpRequester", "USE PROXY");
			Logger.log("HttpRequester", "PROXY : " + Apn.proxyHost);
			int start = u.regionMatches(true, 0, "https://", 0, 8) ? 8 : 7;
			int pos = u.indexOf('/', start);
			String host;
			String path = "";
			if (pos < 0) {
				host = u.substring(start);
			} else {
				host = u.substring(start, pos);
				path = u.substring(pos);
			}
			Logger.log("HttpRequester", "host : " + host);
			Logger.log("HttpRequester", "path : " + path);
			// Mode 1 sends the original URL through an HTTP proxy on port 80. Any other mode
			// rewrites the URL to the proxy host plus the path and names the real host in
			// X-Online-Host.
			if(Apn.proxyMode == 1) {
				Logger.log("HttpRequester", "PROXY_TYPE : CT");
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Apn.proxyHost ,80));
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				Logger.log("HttpRequester", "PROXY_TYPE : CM");
				URL proxyUrl = new URL("http://" + Apn.proxyHost + path);
				connection = (HttpURLConnection) proxyUrl.openConnection();
				connection.setRequestProperty("X-Online-Host", host);
			}
			
		} else {
			Logger.log("HttpRequester", "NOT USE PROXY");
			connection = (HttpURLConnection) url.openConnection();
		}
		
		Logger.log("PreRead", "mMttRequest.isBroker() = " + this.request.isBroker());
		// Broker requests are always POST; others use the method the request carries.
		if (this.request.isBroker()) {
			connection.setRequestMethod("POST");
		} else {
			connection.setRequestMethod(this.request.getMethod());
		}
		// Redirects are not followed, so a 3xx status and its Location header reach the caller
		// through the response. Connecting times out after 5 s and reading after 10 s.
		connection.setInstanceFollowRedirects(false);
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		
		// Output is enabled only when the request's own method is POST; getOutputStream in
		// writePostData needs this flag.
		if (this.request.getMethod().equalsIgnoreCase("POST")) {
			connection.setDoOutput(true);
		}
		connection.setDoInput(true);
		
		// Headers and body must be set before readResponseHeaders, because its getResponseCode
		// call sends the request, and setRequestProperty throws IllegalStateException once
		// connected.
		applyRequestHeaders(request);
		writePostData(request);
		
		response = new MttResponse();
		readResponseHeaders(connection, response);
		
		// For status 400 and above, the error stream carries the body; when it is null (no body),
		// getInputStream is tried instead.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : null;
		if (in == null) {
			in = connection.getInputStream();
		}
		// Each check is a case-insensitive substring test; if both gzip and deflate appear, both
		// wrappers are applied, with deflate outermost.
		String enc = connection.getContentEncoding();
		if (enc != null && enc.toLowerCase().indexOf("gzip") != -1) {
			in = new GZipInputStream(in, 1, false);
		}
		if (enc != null && enc.toLowerCase().indexOf("deflate") != -1) {
			in = new GZipInputStream(in, 0, false);
		}
		// Counting is on, so getBytesRead reports bytes as returned by the possibly decompressing
		// stream, not bytes on the wire.
		inputStream = new MttInputStream(in);
		
		response.setBody(inputStream);
		
		// Each Set-Cookie value is stored in the platform CookieManager under the request URL; the
		// null key that holds the status line never matches.
		if (useCookies) {
			Map<String, List<String>> fields = connection.getHeaderFields();
			for (Map.Entry<String, List<String>> field : fields.entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(field.getKey()) && field.getValue() != null) {
					for (String value : field.getValue()) {
						CookieManager.getInstance().setCookie(url.toString(), value);
					}
				}
			}
		}
		
		response.setBroker(this.request.isBroker());
		
		return response;
	}
	
	/** Writes the post data, if this is a non-broker POST request. */
	private void writePostData(MttRequest request) throws IOException {
		// Runs only for non-broker requests of method type 1 that have post data; the parameter
		// and this.request are the same object once execute has stored it.
		if (!this.request.isBroker() && request.getMethodType() == 1 && this.request.getPostData() != null) {
			IPostDataBuf data = this.request.getPostData();
			if (data.isMultipart()) {
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + data.getBoundary());
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			connection.setRequestProperty("Content-Length", String.valueOf(data.getLength()));
			
			Logger.log("HttpRequester", "data.getLen()" + data.getLength());
			// For multipart data, fixed-length streaming sends the body without buffering it
			// whole, and makes HttpURLConnection reject a body whose size differs from getLength.
			if (data.isMultipart()) {
				connection.setFixedLengthStreamingMode(data.getLength());
			}
			
			// Without content no output stream is opened, so outputStream stays null for close.
			if (data.hasContent()) {
				outputStream = connection.getOutputStream();
				data.writeTo(outputStream);
			}
		}
	}
	
	/** Applies appropriate header attributes to an HttpURLConnection. */
	private void applyRequestHeaders(MttRequest request) {
		if (this.request.isBroker()) {
			// broker requests do not forward page headers or cookies
			Map<String, String> headers = request.getHeaders();
			for (Map.Entry<String, String> header : headers.entrySet()) {
			}
			
			// referer
			if (this.request.getReferer() != null) {
			}
			
			try {
				URL url = new URL(this.request.getUrl());
				if (useCookies) {
					AppEngine.getInstance().getCookieManager().getCookie(url);
					Logger.log("HttpRequester", "URL : " + url);
				}
				
				WUPManager wup = AppEngine.getInstance().getWupManager();
				if (useWupCookies && wup.needsGuid(url)) {
					AppEngine.getInstance().getCookieManager().getQCookie(url);
					String headerValue = wup.getGuid();
					if (headerValue != null && !"".equals(headerValue)) {
					}					
					headerValue = wup.getQAuth();
					if (headerValue != null && !"".equals(headerValue)) {
					}
				}
			} catch(Exception e) {}
		} else {		
			
			// Request headers are copied first, so a Referer or Cookie set below replaces any
			// value of the same name from the map.
			Map<String, String> headers = request.getHeaders();
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			
			// referer
			if (this.request.getReferer() != null) {
				connection.setRequestProperty("Referer", this.request.getReferer());
			}
			
			if (useCookies) {
				CookieManager cookiemanager = CookieManager.getInstance();
				// Cookies are looked up by the request's URL string; a null result sends no Cookie
				// header.
				String cookie = cookiemanager.getCookie(this.request.getUrl());
				if (cookie != null) {
					connection.setRequestProperty("Cookie", cookie);
				}
			}
		}
		
		// Shared by both branches: every request carries Q-UA. The Q headers below are added only
		// when useWupCookies is on and needsGuid accepts the url field, which for broker requests
		// is the WUP host URL.
		WUPManager wup = AppEngine.getInstance().getWupManager();
		// Q-UA
		Logger.log("HttpRequester", "Q-UA : " + wup.getQua());
		connection.setRequestProperty("Q-UA", wup.getQua());
		
		Logger.log("NEEDGUID", "Url = " + url + " -- need proxy = " + wup.needsGuid(url));
		if (useWupCookies && wup.needsGuid(url)) {
			String cookie = AppEngine.getInstance().getCookieManager().getQCookie(url);
			if (cookie != null) {
				connection.setRequestProperty("QCookie", cookie);
			}
			
			String headerValue = null;
			// GUID
			headerValue = wup.getGuid();
			Logger.log("HttpRequester", "Q-GUID : " + headerValue);
			// Null or empty GUID and auth values are left out rather than sent as empty headers.
			if (headerValue != null && !"".equals(headerValue)) {				
				connection.setRequestProperty("Q-GUID", wup.getGuid());
			}
			
			// AUTH
			headerValue = wup.getQAuth();
			if (headerValue != null && !"".equals(headerValue)) {
				connection.setRequestProperty("Q-Auth", wup.getQAuth());
			}
		}
	}
	
	/** Reads headers returned from a Server. */
	private void readResponseHeaders(HttpURLConnection source, MttResponse target) throws IOException {
		// A null connection leaves the response untouched.
		if (source == null) {
			return;
		}
		
		// getResponseCode sends the request if it has not yet been sent, so all request setup must
		// come before this method.
		target.setStatusCode(source.getResponseCode());
		target.setLocation(source.getHeaderField("Location"));
		target.setServer(source.getHeaderField("Server"));
		// A missing Content-Length gives 0; a non-numeric value throws NumberFormatException out
		// of execute.
		target.setContentLength(parseContentLength(source.getHeaderField("Content-Length")));
		target.setContentEncoding(source.getHeaderField("Content-Encoding"));	
		target.setCharset(source.getHeaderField("Charset"));
		target.setTransferEncoding(source.getHeaderField("Transfer-Encoding"));
		target.setLastModified(source.getHeaderField("Last-Modified"));
		target.setByteRanges(source.getHeaderField("Byte-Ranges"));
		target.setCacheControl(source.getHeaderField("Cache-Control"));
		target.setConnection(source.getHeaderField("Connection"));
		target.setContentRange(source.getHeaderField("Content-Range"));
		target.setContentDisposition(source.getHeaderField("Content-Disposition"));
		
		// Default of text/html with utf-8, kept when neither the header nor the URL extension
		// yields a type.
		ContentType contentType = new ContentType("text", "html", "utf-8");
		String contype = source.getHeaderField("Content-Type");
		// Without a Content-Type header, the type is looked up from the URL's file extension via
		// MttMimeTypeMap.
		if(contype == null){
			String sExtension = MimeTypeMap.getFileExtensionFromUrl(source.getURL().toString());			
			if(sExtension != null){
				contype = MttMimeTypeMap.getInstance().getMimeType(sExtension);
				Logger.log("HttpRequester", "Get content-type from url - " + sExtension + " : " + contype);
			}
		}
		// Parses "type/subtype; charset=value". For example, "text/html; charset=gbk" gives type
		// "text", subtype "html" and charset "gbk". Only the first ';' splits, and the charset is
		// whatever follows the first '=' after it.
		if (contype != null && !"".equals(contype.trim())) {
			contype = contype.trim();
			int c = contype.indexOf(';');
			String type = contype, charset = null;
			if (c != -1) {
				type = contype.substring(0, c);
				charset = contype.substring(c + 1);
			}
			if (type != null) {
				int d = type.indexOf('/');
				if (d != -1) {
					contentType.setType(type.substring(0, d));
					contentType.setSubtype(type.substring(d + 1));
				} else {
					// Without a slash only the type changes, and the subtype keeps the default
					// html.
					contentType.setType(type);
				}
			}
			if (charset != null) {
				int e = charset.indexOf('=');
				if (e != -1) {
					contentType.setCharset(charset.substring(e + 1));
				}
			}			
		}
		
		target.setContentType(contentType);
	}

	/**
	 * Null means the header was absent and maps to 0; any other value must be a plain decimal
	 * long.
	 */
	private long parseContentLength(String value) {
		return (value != null) ?
				Long.parseLong(value) : 0;
	}

	@Override
	public void close() {
		Logger.log("HttpRequester", "CLOSE : " + this);
		// Each resource is closed on its own; a failure is printed and does not stop the remaining
		// steps.
		if(inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(outputStream != null) {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Post data is released only for method type 1, the method type for which writePostData
		// sends a body.
		if(request != null && request.getMethodType() == 1) {
			if(request.getPostData() != null) {
				IPostDataBuf pdb = request.getPostData();
				pdb.release();
			}
		}
		
		if(connection != null) {
			connection.disconnect();
		}
	}
	
	@Override
	public void setCookiesEnabled(boolean enabled) {
		// Writes useCookies, the flag this class reads, rather than the base class field.
		useCookies = enabled;
	}
	
	@Override
	public void dispose() {
		// Disposal is identical to close.
		close();
	}

	/**
	 * X509 trust manager that hands every check to the platform's default X509TrustManager, looked
	 * up on first use.
	 */
	public static class miTM implements TrustManager, X509TrustManager {

		private X509TrustManager platformTrustManager;

		/**
		 * Synchronized so concurrent first calls do a single lookup; the first X509TrustManager
		 * from the default-algorithm factory is cached for later calls.
		 */
		private synchronized X509TrustManager platformTrustManager() throws CertificateException {
			if (platformTrustManager == null) {
				try {
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					// A null KeyStore makes the factory use the platform's default certificate
					// store.
					tmf.init((KeyStore) null);
					for (TrustManager tm : tmf.getTrustManagers()) {
						if (tm instanceof X509TrustManager) {
							platformTrustManager = (X509TrustManager) tm;
							break;
						}
					}
				} catch (GeneralSecurityException e) {
					// Factory failures surface as CertificateException, the checked exception the
					// check methods are allowed to throw.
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
				// If no platform manager can be obtained, an empty issuer list is returned instead
				// of an exception.
				return new X509Certificate[0];
			}
		}

		/**
		 * Throws CertificateException when the platform manager rejects the chain or cannot be
		 * obtained.
		 */
		public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
			platformTrustManager().checkServerTrusted(certs, authType);
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
			platformTrustManager().checkClientTrusted(certs, authType);
		}

	}
}
