/*
 * Presents a gzip-compressed entity's body decompressed by wrapping each content stream in a
 * GZIPInputStream.
 */
package com.tencent.padbrowser.engine.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipEntityCopy extends HttpEntityWrapper {

	public GzipEntityCopy(final HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// -1 marks the length as unknown, because the decompressed size cannot be known before
		// reading.
		return -1;
	}
}
