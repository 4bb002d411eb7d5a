/*
 * Push record that adds a login name and token, both empty by default.
 */
package com.tencent.padbrowser.engine.push;

public class LoginPushData extends PushData {

	/**
	 * 登录id
	 */
	private String loginName = "";

	/**
	 * 登录token
	 */
	private String loginToken = "";

}
