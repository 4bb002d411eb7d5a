/*
 * Discards every written byte and only counts them, so getCount gives the total length written.
 */
package com.tencent.padbrowser.engine.cache;

import java.io.OutputStream;

class CountingOutputStream extends OutputStream {
	int count = 0;

	@Override
	public void write(int i) {
		count++;
	}

	@Override
	public void write(byte[] b) {
		count += b.length;
	}

	@Override
	public void write(byte[] b, int off, int len) {
		count += len;
	}

	public int getCount() {
		return count;
	}
}
