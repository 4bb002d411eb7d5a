package com.tencent.miniqqmusic.basic.net;

import android.os.Bundle;

/**
 * One request to the music server: a body is POSTed, a null body makes a GET. The extras come back
 * with the response.
 */
public class RequestMsg {

	private final String url;
	private final String body;
	private Bundle extras;

	public RequestMsg(String url, String body) {
		this.url = url;
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public String getBody() {
		return body;
	}

	public Bundle getExtras() {
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}
}
