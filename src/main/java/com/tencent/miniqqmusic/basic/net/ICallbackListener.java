package com.tencent.miniqqmusic.basic.net;

/**
 * Answer of a request sent through HttpEngine; result 0 is success.
 */
public interface ICallbackListener {

	void onStateChanged(int state);

	void onResult(int result, ResponseMsg msg);

	public static abstract class Stub implements ICallbackListener {
	}
}
