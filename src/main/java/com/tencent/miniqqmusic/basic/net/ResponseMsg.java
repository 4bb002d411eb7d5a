/*
 * Holds one answer from the network engine: the request id, the raw body bytes, which callers
 * check for null, and the request's extras.
 */
package com.tencent.miniqqmusic.basic.net;

import android.os.Bundle;

public class ResponseMsg {

	private final int requestId;
	private final byte[] data;
	private final Bundle extras;

	public ResponseMsg(int requestId, byte[] data, Bundle extras) {
		this.requestId = requestId;
		this.data = data;
		this.extras = extras;
	}

	public int getRequestId() {
		return requestId;
	}

	public byte[] getData() {
		return data;
	}

	public Bundle getExtras() {
		return extras;
	}
}
