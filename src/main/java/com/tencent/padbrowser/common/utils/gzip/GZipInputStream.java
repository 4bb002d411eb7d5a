/*
 * Wraps a stream so that reads return decompressed data: gzip format for TYPE_GZIP, otherwise zlib
 * deflate, or raw deflate without a header when nowrap is true.
 */
package com.tencent.padbrowser.common.utils.gzip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class GZipInputStream extends FilterInputStream {

	public static final int TYPE_DEFLATE = 0;

	public static final int TYPE_GZIP = 1;

	public GZipInputStream(InputStream in, int type, boolean nowrap) throws IOException {
		super(type == TYPE_GZIP ? new GZIPInputStream(in) : new InflaterInputStream(in, new Inflater(nowrap)));
	}
}
