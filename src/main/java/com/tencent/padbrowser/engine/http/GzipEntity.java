/*
 * Wraps a gzip-compressed HTTP entity so its content reads decompressed, and reports the length as
 * -1 (unknown) because the compressed size no longer applies.
 */
package com.tencent.padbrowser.engine.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipEntity extends HttpEntityWrapper {
    public GzipEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
        // GZIPInputStream reads the gzip header in its constructor, so a body that is not gzip
        // fails here with an IOException.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    public long getContentLength() {
        return -1;
    }
}
