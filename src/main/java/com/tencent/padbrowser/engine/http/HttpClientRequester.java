/*
 * Sends one MttRequest on the shared HttpClient and maps the reply into an MttResponse. execute
 * checks the APN, builds a GET or POST, picks the route for the proxy mode, turns off automatic
 * redirects and sets headers through applyRequestHeaders. It then copies the response headers and
 * wraps the body stream. The request, its HttpRequestBase and the body stream are kept in fields,
 * so close can release the stream and post buffer, and dispose can abort the connection first.
 */
package com.tencent.padbrowser.engine.http;

import android.webkit.MimeTypeMap;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.MttMimeTypeMap;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.wup.WUPManager;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Requester on the shared Apache HttpClient of HttpClientFactory. Like HttpRequester it leaves
 * redirects to the caller and goes through the APN proxy when there is one.
 */
public class HttpClientRequester extends Requester {
	private HttpRequestBase httpRequest;
	private MttInputStream inputStream;
	private MttRequest request;

	@Override
	public MttResponse execute(MttRequest request) throws ApnException, IOException,
			KeyManagementException, NoSuchAlgorithmException {
		// A null request gives a null response without touching the network.
		if (request == null) {
			return null;
		}
		// Apn is refreshed once before execute gives up with ApnException.
		if (!Apn.connected) {
			Apn.refresh();
			if (!Apn.connected) {
				throw new ApnException();
			}
		}
		this.request = request;
		setType(Apn.apnType);

		String u = request.getUrl();
		URL url = new URL(u);
		String target = u;
		if (Apn.useProxy && Apn.proxyMode != 1) {
			// CMWAP: the request goes to the proxy itself, the real host travels in X-Online-Host
			target = "http://" + Apn.proxyHost + url.getFile();
		}

		// Method type 1 is POST, and any other value sends a GET. A body is attached only when the
		// post data has content; it is typed as multipart with its boundary, or else as
		// form-urlencoded.
		if (request.getMethodType() == 1) {
			HttpPost post = new HttpPost(target);
			IPostDataBuf data = request.getPostData();
			if (data != null && data.hasContent()) {
				ByteArrayEntity entity = new ByteArrayEntity(data.getData());
				if (data.isMultipart()) {
					entity.setContentType("multipart/form-data; boundary=" + data.getBoundary());
				} else {
					entity.setContentType("application/x-www-form-urlencoded");
				}
				post.setEntity(entity);
			}
			httpRequest = post;
		} else {
			httpRequest = new HttpGet(target);
		}

		if (Apn.useProxy) {
			if (Apn.proxyMode == 1) {
				// Mode 1 keeps the full URL and routes through proxyHost on port 80 as an ordinary
				// HTTP proxy; other modes put the real host and port in X-Online-Host.
				httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(Apn.proxyHost, 80));
			} else {
				httpRequest.setHeader("X-Online-Host", url.getAuthority());
			}
		}
		// With redirects off, a 3xx response reaches the caller, and readResponseHeaders copies
		// its Location header.
		httpRequest.getParams().setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
		if (!cookiesEnabled) {
			httpRequest.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.IGNORE_COOKIES);
		}
		applyRequestHeaders(url);

		Logger.log("HttpClientRequester", "Url : " + target);
		HttpResponse httpResponse = HttpClientFactory.getHttpClient().execute(httpRequest);

		MttResponse response = new MttResponse();
		// The original URL is passed, not the proxy target, so the MIME fallback guesses from the
		// real file extension.
		readResponseHeaders(httpResponse, response, u);
		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			inputStream = new MttInputStream(entity.getContent());
			response.setBody(inputStream);
		}
		response.setBroker(request.isBroker());
		return response;
	}

	private void applyRequestHeaders(URL url) {
		// This header is set first, so a caller header with the same name replaces it; Q-UA below
		// replaces any caller value.
		httpRequest.setHeader("Accept-Encoding", "gzip");
		Map<String, String> headers = request.getHeaders();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			httpRequest.setHeader(header.getKey(), header.getValue());
		}
		if (request.getReferer() != null) {
			httpRequest.setHeader("Referer", request.getReferer());
		}

		WUPManager wup = AppEngine.getInstance().getWupManager();
		httpRequest.setHeader("Q-UA", wup.getQua());
		// QCookie, Q-GUID and Q-Auth are sent only when WUP cookies are on and the WUP manager
		// wants them for this URL; an empty GUID or auth value is left out.
		if (HttpRequester.useWupCookies && wup.needsGuid(url)) {
			String cookie = AppEngine.getInstance().getCookieManager().getQCookie(url);
			if (cookie != null) {
				httpRequest.setHeader("QCookie", cookie);
			}
			String guid = wup.getGuid();
			if (guid != null && !"".equals(guid)) {
				httpRequest.setHeader("Q-GUID", guid);
			}
			String auth = wup.getQAuth();
			if (auth != null && !"".equals(auth)) {
				httpRequest.setHeader("Q-Auth", auth);
			}
		}
	}

	private void readResponseHeaders(HttpResponse source, MttResponse target, String url) {
		target.setStatusCode(source.getStatusLine().getStatusCode());
		target.setLocation(headerValue(source, "Location"));
		target.setServer(headerValue(source, "Server"));
		String length = headerValue(source, "Content-Length");
		// A missing Content-Length becomes 0.
		target.setContentLength(length != null ? Long.parseLong(length) : 0);
		target.setContentEncoding(headerValue(source, "Content-Encoding"));
		target.setCharset(headerValue(source, "Charset"));
		target.setTransferEncoding(headerValue(source, "Transfer-Encoding"));
		target.setLastModified(headerValue(source, "Last-Modified"));
		target.setByteRanges(headerValue(source, "Byte-Ranges"));
		target.setCacheControl(headerValue(source, "Cache-Control"));
		target.setConnection(headerValue(source, "Connection"));
		target.setContentRange(headerValue(source, "Content-Range"));
		target.setContentDisposition(headerValue(source, "Content-Disposition"));

		// text/html with utf-8 is kept when neither the header nor the URL extension gives a type.
		ContentType contentType = new ContentType("text", "html", "utf-8");
		String contype = headerValue(source, "Content-Type");
		if (contype == null) {
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			if (extension != null) {
				contype = MttMimeTypeMap.getInstance().getMimeType(extension);
			}
		}
		if (contype != null && !"".equals(contype.trim())) {
			contype = contype.trim();
			String type = contype;
			// Example: "text/html; charset=gbk" gives type text, subtype html, and charset gbk,
			// taken after the first = past the semicolon. A value with no slash sets only the type
			// and leaves the subtype as html.
			int c = contype.indexOf(';');
			if (c != -1) {
				type = contype.substring(0, c);
				int e = contype.indexOf('=', c);
				if (e != -1) {
					contentType.setCharset(contype.substring(e + 1));
				}
			}
			int d = type.indexOf('/');
			if (d != -1) {
				contentType.setType(type.substring(0, d));
				contentType.setSubtype(type.substring(d + 1));
			} else {
				contentType.setType(type);
			}
		}
		target.setContentType(contentType);
	}

	private String headerValue(HttpResponse response, String name) {
		Header header = response.getFirstHeader(name);
		return header != null ? header.getValue() : null;
	}

	@Override
	public void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Post data is released only for POST requests, after the body stream is closed.
		if (request != null && request.getMethodType() == 1 && request.getPostData() != null) {
			request.getPostData().release();
		}
	}

	@Override
	public void dispose() {
		if (httpRequest != null) {
			// Aborting first makes a pending connect or read give up before close runs.
			httpRequest.abort();
		}
		close();
	}
}
