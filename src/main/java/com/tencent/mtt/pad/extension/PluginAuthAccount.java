/*
 * Account id, nickname and token, each starting as an empty string.
 */
package com.tencent.mtt.pad.extension;

public class PluginAuthAccount {
	public String accountId = "";
	public String nickname = "";
	public String token = "";
}
