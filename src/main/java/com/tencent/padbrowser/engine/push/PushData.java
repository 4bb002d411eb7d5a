/*
 * Base push record holding a private title and content, both empty by default.
 */
package com.tencent.padbrowser.engine.push;

public class PushData {

	/**
	 * 标题
	 */
	private String title = "";

	/**
	 * 内容
	 */
	private String content = "";

}
