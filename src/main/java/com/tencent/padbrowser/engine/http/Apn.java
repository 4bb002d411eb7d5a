/*
 * Detects the active network connection and records it in public static fields that other code
 * reads: whether it is connected, a coarse type (unknown, net, wap, wlan), a finer sub-type, and
 * the system HTTP proxy host, port and mode. refresh reads the active NetworkInfo through
 * AppEngine's context and hands it to applyNetworkInfo, which decides wap versus net only from
 * whether a system proxy is set. detectApnType first classifies the APN from its extra-info name
 * and then consults the proxy setting for wap or unknown types. Each method overwrites the shared
 * fields, so whichever ran last defines the current state.
 */
package com.tencent.padbrowser.engine.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

public class Apn {
	public static boolean connected = false;
	public static int apnType = 4;
	public static String proxyHost = null; // 代理主机 
	public static int proxyPort = 80; // 代理端口
	public static byte proxyMode = 0;
	public static boolean useProxy = false; // 是否使用代理模式联网
	
	// sub apn types
	public static int apnSubType = 4; // 当前使用的Apn类型
	public static final int APN_TYPE_U = 0; // 未知类型
	public static final int APN_TYPE_W = 2; // Wap类型
	public static final int APN_TYPE_N = 1; // Net类型
	public static final int APN_TYPE_WL = 4; // Wlan类型
	public static final int APN_TYPE_CNET = 1024; // 移动net
	public static final int APN_TYPE_UNET = 256; // 联通net
	public static final int APN_TYPE_GNET = 512; // 3g net
	public static final int APN_TYPE_CWAP = 8; // 移动wap
	public static final int APN_TYPE_UWAP = 32; // 联通wap
	public static final int APN_TYPE_GWAP = 16; // 3g wap
	public static final int APN_TYPE_CTNET = 128;
	public static final int APN_TYPE_CTWAP = 64;
	
	public static String cmwapName = "cmwap"; // 移动wap
	public static String cmnetName = "cmnet"; // 移动net
	public static String gwapName = "3gwap"; // 联通3g wap
	public static String gnetName = "3gnet"; // 联通3g net
	public static String uniwapName = "uniwap"; // 联通 wap
	public static String uninetName = "uninet"; // 联通 net
	public static String ctwapName = "ctwap"; // 电信 wap
	public static String ctnetName = "ctnet"; // 电信 net
	/**
	 * Checked in detectApnType after every carrier name; when the extra info contains it and the
	 * system proxy host is empty, the sub-type becomes CTNET.
	 */
	public static String noProxyMarker = "#777";
	
	public static void refresh() {
		Logger.log("Apn", "apnTrying");
		
		ConnectivityManager manager = (ConnectivityManager)AppEngine.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			
			applyNetworkInfo(info, info.isConnected());
		} else {
			// With no active network only connected is cleared; the type and proxy fields keep
			// their previous values.
			applyNetworkInfo(null, false);
		}
	}
	
	public static void applyNetworkInfo(NetworkInfo info, boolean isConnected) {
		
		connected = isConnected;
		
		if (info != null) {
			
			try {
				int type = info.getType();
				Logger.log("Apn", "type : " + type);
				Logger.log("Apn", "typeName : " + info.getTypeName());
				String apn = info.getExtraInfo();
				if (apn == null) {
					apnType = APN_TYPE_U;
				} else {
					apn = apn.trim();
				}
				Logger.log("Apn", "extraInfo : " + apn);
				
				// Wi-Fi skips the proxy lookup, so proxyHost and proxyPort keep whatever an
				// earlier call stored.
				if (type == ConnectivityManager.TYPE_WIFI) {
					
					// 如果是wifi接入
					apnType = APN_TYPE_WL;
					useProxy = false;
					
				} else {
					
					// 直接尝试读取系统Http代理设置项
					proxyHost = Proxy.getDefaultHost();
					proxyPort = Proxy.getDefaultPort();
					// A null or empty default host means a direct Net connection; any other host
					// makes this a Wap connection that goes through the proxy.
					if (proxyHost == null || "".equals(proxyHost)) {
						
						apnType = APN_TYPE_N;
						useProxy = false;
						
					} else {
						
						apnType = APN_TYPE_W;
						useProxy = true;
						
						// 使用10.0.0.200代理联网时切换代理模式
						if ("10.0.0.200".equals(proxyHost)) {
							
							proxyMode = 1;
							
						} else {
							
							proxyMode = 0;
						}
					}
				}
				
			Logger.log("Apn", "M_USE_PROXY : " + useProxy);
			Logger.log("Apn", "M_APN_PROXY : " + proxyHost);
			Logger.log("Apn", "M_APN_PORT : " + proxyPort);
			
			} catch (Exception e) {
				
				// The failure is only printed, so fields assigned before the exception keep their
				// new values.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the coarse types W, WL and N get names: getApnTypeName(2) returns "Wap", while a
	 * sub-type such as CWAP (8) returns "N/A".
	 */
	public static String getApnTypeName(int type) {
		String typeName = "N/A";
		switch (type) {
			case APN_TYPE_W: {
				
				typeName = "Wap";
				
			} break;
			case APN_TYPE_WL: {
				
				typeName = "wlan";
				
			} break;
			case APN_TYPE_N: {
				
				typeName = "Net";
				
			}
		}
		return typeName;
	}
	
	/**
	 * 检测是当前运行环境的类型
	 */
	public static void detectApnType() {
		
		ConnectivityManager manager = AppEngine.getInstance().getConnectivityManager();
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		Logger.log("Apn", " ");
		Logger.log("Apn", "networkInfo : " + info);

		try {
			
			// -1 matches no ConnectivityManager type, so with no active network the non-Wi-Fi path
			// runs with null extraInfo, ends as U and then queries the system proxy.
			int type = -1;
			String extraInfo = null;
			
			// Reset first so that a previous detection cannot carry over when info is null or no
			// branch below applies.
			apnType = APN_TYPE_U;
			apnSubType = APN_TYPE_U;
			
			if (info != null) {
				
				type = info.getType();
				Logger.log("Apn", "typeName : " + info.getTypeName());
				extraInfo = info.getExtraInfo();
				if (extraInfo == null) {
					apnType = APN_TYPE_U;
					apnSubType = APN_TYPE_U;
				} else {
					// Lower-cased so that the lowercase names below match however the platform
					// reports the APN; for example " CMWAP " becomes "cmwap".
					extraInfo = extraInfo.trim().toLowerCase();
				}
			}
			Logger.log("Apn", "extraInfo : " + extraInfo);
			
			if (type == ConnectivityManager.TYPE_WIFI) {
				
				// 如果是wifi接入
				apnType = APN_TYPE_WL;
				apnSubType = APN_TYPE_WL;
				useProxy = false;
				
			} else {
				
				if (extraInfo == null) {
					apnType = APN_TYPE_U;
					apnSubType = APN_TYPE_U;
				} else if (extraInfo.contains(cmwapName)) {
					apnType = APN_TYPE_W;
					apnSubType = APN_TYPE_CWAP;
				} else if (extraInfo.contains(uniwapName)) {
					apnType = APN_TYPE_W;
					apnSubType = APN_TYPE_UWAP;
				} else if (extraInfo.contains(gwapName)) {
					apnType = APN_TYPE_W;
					apnSubType = APN_TYPE_GWAP;
				} else if (extraInfo.contains(ctwapName)) {
					apnType = APN_TYPE_W;
					apnSubType = APN_TYPE_CTWAP;
					
				} else if (extraInfo.contains(cmnetName)) {
					apnType = APN_TYPE_N;
					apnSubType = APN_TYPE_CNET;  
				} else if (extraInfo.contains(uninetName)) {
					apnType = APN_TYPE_N;
					apnSubType = APN_TYPE_UNET;  
				} else if (extraInfo.contains(gnetName)) {
					apnType = APN_TYPE_N;
					apnSubType = APN_TYPE_GNET;  
				} else if (extraInfo.contains(ctnetName)) {
					apnType = APN_TYPE_N;
					apnSubType = APN_TYPE_CTNET;
				} else if (extraInfo.contains(noProxyMarker)) {
					apnType = APN_TYPE_U;
					apnSubType = APN_TYPE_U;
				} else {
					apnType = APN_TYPE_U;
					apnSubType = APN_TYPE_U;
				}
				
				// Net types skip the proxy lookup, so useProxy stays false and proxyHost keeps its
				// old value.
				useProxy = false;
				if (needsProxy(apnType)) {
					
					// 直接尝试读取系统Http代理设置项
					proxyHost = Proxy.getDefaultHost();
					proxyPort = Proxy.getDefaultPort();
					if (proxyHost != null) {
						proxyHost = proxyHost.trim();
					}
					// The proxy setting overrides the name match: extra info "cmwap" with no
					// system proxy ends with apnType N but apnSubType still CWAP (8).
					if (StringUtil.isEmpty(proxyHost)) {
						
						useProxy = false;
						apnType = APN_TYPE_N;
						if (extraInfo != null && extraInfo.contains(noProxyMarker)) {
							apnSubType = APN_TYPE_CTNET;
						}
						
					} else {
						
						useProxy = true;
						apnType = APN_TYPE_W;
						// 如果用的是10.0.0.200的代理联网
						if ("10.0.0.200".equals(proxyHost)) {
							proxyMode = 1;
							apnSubType = APN_TYPE_CTWAP;
						} else {
							proxyMode = 0;
						}
					}
				}
			}
			
			Logger.log("Apn", "M_APN_TYPE : " + apnType);
			Logger.log("Apn", "M_APN_TYPE_S : " + apnSubType);
			Logger.log("Apn", "M_USE_PROXY : " + useProxy);
			Logger.log("Apn", "M_APN_PROXY : " + proxyHost);
			Logger.log("Apn", "M_APN_PORT : " + proxyPort);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * True only for W (2) and U (0), the types whose real mode is settled by the system proxy
	 * setting.
	 */
	private static boolean needsProxy(int type) {
		return type == APN_TYPE_W || type == APN_TYPE_U;
	}
}
