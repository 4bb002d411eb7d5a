/*
 * Serves requests from local sources. A URL whose host is localhost is opened from the app's
 * assets by its first path segment, and a file URL is opened from the filesystem by its path. A
 * found stream becomes a 200 text/html response whose body is not byte-counted. A null request, a
 * missing host, no matching source or any exception gives null.
 */
package com.tencent.padbrowser.engine.http;

import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public class LocalRequester extends Requester {

	@Override
	public MttResponse execute(MttRequest request)  {
		if (request == null) {
			return null;
		}
		
		setType(0);
		MttResponse mttResponse = null;
		
		try {
			String url = request.getUrl();
			String host = UrlUtility.getHost(url);
			
			if (host == null) {
				return null;
			}
			
			InputStream in = null;
			if (host.equalsIgnoreCase("localhost")) {
				String path = UrlUtility.getFirstPathSegment(url);
				in = AppEngine.getInstance().getContext().getAssets().open(path);
			} else if (UrlUtility.isFileUrlScheme(url)) {
				String pathname = Uri.parse(url).getPath();
				in = new FileInputStream(pathname);
			}
			
			if (in != null) {
				mttResponse = new MttResponse();
				mttResponse.setStatusCode(200);
				// The new response's contentEncoding is still null at this point, so that is the
				// value handed to ContentType.
				mttResponse.setContentType(new ContentType("text", "html", mttResponse.getContentEncodingValue()));
				mttResponse.setBody(new MttInputStream(in, false));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}		
		
		return mttResponse;
	}

	/**
	 * close and dispose do nothing, so whoever reads the body must close its stream.
	 */
	@Override
	public void close() {
	}
	
	@Override
	public void dispose() {
	}
}
