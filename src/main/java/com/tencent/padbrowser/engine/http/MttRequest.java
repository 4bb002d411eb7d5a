/*
 * Mutable description of one HTTP request, read by Requester implementations. It does no
 * validation, and all headers live in one map, so each name holds a single value.
 */
package com.tencent.padbrowser.engine.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One request for a Requester: URL, method (0 GET, 1 POST), headers, referer and post data.
 */
public class MttRequest {
	private String url;
	/**
	 * 0 means GET; getMethod reports POST only for 1.
	 */
	private byte methodType = 0;
	private Map<String, String> headers = new HashMap<String, String>();
	private String referer;
	private IPostDataBuf postData;
	private boolean broker = false;
	private int command;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Works the same as addHeader: a second value for a name replaces the first.
	 */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setRequestType(byte type) {
		methodType = type;
	}

	public void setMethod(byte type) {
		methodType = type;
	}

	public byte getMethodType() {
		return methodType;
	}

	public String getMethod() {
		return methodType == 1 ? "POST" : "GET";
	}

	/**
	 * Raw bytes are wrapped in a new buffer from PostDataBuilder, which replaces any earlier post
	 * data.
	 */
	public void setPostData(byte[] data) {
		IPostDataBuf buf = PostDataBuilder.create();
		buf.setData(data);
		postData = buf;
	}

	public void setPostData(IPostDataBuf data) {
		postData = data;
	}

	public IPostDataBuf getPostData() {
		return postData;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public boolean isBroker() {
		return broker;
	}

	public int getCommand() {
		return command;
	}
}
