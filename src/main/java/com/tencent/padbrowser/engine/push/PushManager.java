/*
 * Creates and owns the push components (requester, request handler and data center) for a Context,
 * and exposes the data center to download tasks.
 */
package com.tencent.padbrowser.engine.push;

import android.content.Context;

public class PushManager {
	private PushDataRequester requester;
	private PushDataRequestHandler requestHandler;
	private PushDataCenter dataCenter;

	private Context context;

	public PushManager(Context cxt) {
		context = cxt;
		requester = new PushDataRequester();
		// The no-argument Handler binds to the Looper of the constructing thread, so PushManager
		// must be built on a thread that has one, such as the main thread.
		requestHandler = new PushDataRequestHandler();
		dataCenter = new PushDataCenter();
	}

	public PushDataCenter getDataCenter() {
		return dataCenter;
	}
}
