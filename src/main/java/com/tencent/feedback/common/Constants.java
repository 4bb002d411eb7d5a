/*
 * Shared constants: the log tag and debug switch that ELog reads, protocol values, a service
 * action and an intent key.
 */
package com.tencent.feedback.common;

/**
 * 通用常量
 *
 */
public class Constants {
	
	/**打印的标识*/
	public static final String LOG_TAG = "eup";
	
	/**
	 * When false, every ELog method drops its message, because each one checks this flag first.
	 */
	public static final boolean IS_DEBUG = true;
	/**
	 * 通信协议相关常量
	 */
	public static final short C_VERSION = 1;
	public static final byte C_BEGIN = 2;
	public static final byte C_END = 3;
	
	
	/**
	 * 监控服务的ACTION
	 */
	public static final String FB_SERVICE_ACTION = "com.tencent.mqq.wsd.fb.upservice";
	
	/**
	 * 服务通信Intent key值
	 */
	public static final String CMD_KEY = "cmd_key";
}
