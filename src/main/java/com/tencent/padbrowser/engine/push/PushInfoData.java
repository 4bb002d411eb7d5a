/*
 * Push record that adds a type code, a URL and a message.
 */
package com.tencent.padbrowser.engine.push;

public class PushInfoData extends PushData {

	private int pushType = 0;

	/**
	 * 推送的url
	 */
	private String url = "";
	private String message = "";

}
