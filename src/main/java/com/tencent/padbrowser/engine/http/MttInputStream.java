/*
 * Thin wrapper over an InputStream that totals the bytes returned by read when counting is on; the
 * one-argument constructor turns counting on.
 */
package com.tencent.padbrowser.engine.http;

import java.io.IOException;
import java.io.InputStream;

public class MttInputStream {
	
	private InputStream stream;
	private int bytesRead;
	private boolean countBytes;
	
	public MttInputStream(InputStream in) {
		stream = in;
		countBytes = true;
		bytesRead = 0;
	}
	
	public MttInputStream(InputStream in, boolean shouldCount) {
		stream = in;
		countBytes = shouldCount;
		bytesRead = 0;
	}
	
	public InputStream getInputStream() {
		return stream;
	}
	
	public int read(byte[] buf, int offset, int length) throws IOException {
		int read = stream.read(buf, offset, length);
		// End of stream (-1) and zero-byte reads add nothing, and reads made through
		// getInputStream bypass the count.
		if(countBytes && read > 0) {
			bytesRead += read;
		}
		return read;
	}
	
	public int getBytesRead() {
		return bytesRead;
	}
	
	public void close() throws IOException {
		stream.close();
	}
}
