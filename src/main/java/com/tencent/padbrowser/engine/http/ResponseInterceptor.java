/*
 * Apache HttpClient response interceptor that swaps in a GzipEntity when Content-Encoding names
 * gzip; any other encoding, or none, leaves the entity unchanged.
 */
package com.tencent.padbrowser.engine.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Hands a gzip-encoded response body out decompressed, through GzipEntity.
 */
class ResponseInterceptor implements HttpResponseInterceptor {

	@Override
	public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding != null) {
			HeaderElement[] codecs = encoding.getElements();
			// Each listed coding is compared case-insensitively. For "gzip, deflate" the entity is
			// wrapped once, at the first gzip match, and the loop ends.
			for (int i = 0; i < codecs.length; i++) {
				if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
					response.setEntity(new GzipEntity(entity));
					return;
				}
			}
		}
	}
}
