/*
 * Base for broker requests. The constructor fills a BrokerRequestParam with display info from
 * WUPManager and sets its fields to defaults, and subclasses supply the post body through
 * createPostData. Each setter writes one field of requestParam, and the field names differ from
 * the setter names.
 */
package com.tencent.padbrowser.engine.http;

import MTT.BrokerDisplayInfo;
import MTT.BrokerRequestParam;
import MTT.BrokerUserInfo;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.engine.wup.WUPManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class MttBrokerRequest {
	public static int UNSET      = -1;
	public static int MODE_NORMAL = 0;
	public static int MODE_FAST   = 1;
	public static int MODE_SECURE = 2;
	
	protected BrokerDisplayInfo displayInfo;
	protected BrokerUserInfo userInfo;
	protected BrokerRequestParam requestParam;
	protected Map headers;
	
	public static int MAX_RETRY = 50;
	public static Vector requestQueue = new Vector();
	
	public MttBrokerRequest() 
	{
		SettingManager sm = AppEngine.getInstance().getSettingManager();
		WUPManager wup = AppEngine.getInstance().getWupManager();
		
		displayInfo = wup.getBrokerDisplayInfo();
		userInfo = wup.buildBrokerUserInfo();
		
		requestParam = new BrokerRequestParam();
		requestParam.setDisplayInfo(displayInfo);
		
		headers = new HashMap();
		
		setCharset("UTF-8");
		setTertiaryFlag(true);
		setPrimaryFlag(false);
		// getMaxTabs is narrowed to byte and stored as imgQualityType; values above 127 wrap, so
		// 200 becomes -56.
		setRetryCount((byte)sm.getMaxTabs());
		// Stored as maxPageSizeKB.
		setLimit((short)100);
		// 1, the value MODE_FAST holds, is written to contentType.
		setMode((byte) 1);
	}
	
	public void setPrimaryFlag(boolean newPrimaryFlag) {
		// true stores 1 and false stores 0; setSecondaryFlag and setTertiaryFlag follow the same
		// pattern.
		this.requestParam.concurrency = newPrimaryFlag ? (byte) 1 : (byte) 0;
	}

	public void setSecondaryFlag(boolean newSecondaryFlag) {
		this.requestParam.securitySwitch = newSecondaryFlag ? (byte) 1 : (byte) 0;
	}

	public void setCharset(String newCharset) {
		// A null charset keeps the previous pageEncodeName.
		if (newCharset != null) {
			this.requestParam.pageEncodeName = newCharset;
		}
	}

	public void setTertiaryFlag(boolean newTertiaryFlag) {
		this.requestParam.zipType = newTertiaryFlag ? (byte) 1
				: (byte) 0;
	}

	public void setMode(byte newMode) {
		this.requestParam.contentType = newMode;
	}

	public void setLimit(short limit) {
		requestParam.maxPageSizeKB = limit;
	}
	
	public void setRetryCount(byte retryCount) {
		requestParam.setImgQualityType(retryCount);
	}
	
	public abstract IPostDataBuf createPostData();
	
}
