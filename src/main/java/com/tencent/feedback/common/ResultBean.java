package com.tencent.feedback.common;

/**
 * A crash server reply: its result code, 0 for success.
 */
public class ResultBean {

	private int code = -1;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
