/*
 * Common base for requesters. execute performs one request and returns an MttResponse, close
 * releases what that request held, and dispose is the final cleanup hook. Subclasses record their
 * kind in type.
 */
package com.tencent.padbrowser.engine.http;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public abstract class Requester {
	
	protected int type;
	protected int timeout = 10000;
	protected boolean cookiesEnabled = true;
	protected boolean retry = true;
	public boolean verbose = false;
	
	/** Disables or enables cookies. */
	public void setCookiesEnabled(boolean enabled) {
		cookiesEnabled = enabled;
	}
	
	/** Whether the requester may retry a failed request on its own. */
	public void setRetry(boolean retry) {
		this.retry = retry;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Called from execute: HttpRequester stores Apn.apnType here and LocalRequester stores 0.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	public abstract MttResponse execute(MttRequest request) throws ApnException,
		IOException, KeyManagementException, NoSuchAlgorithmException;
	
	public abstract void close();
	
	public abstract void dispose();
}
