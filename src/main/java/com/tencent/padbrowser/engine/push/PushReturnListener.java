/*
 * Callback that receives each push record the data center delivers.
 */
package com.tencent.padbrowser.engine.push;

public interface PushReturnListener {

	/**
	 * @param pushData PushData
	 */
	public void onPushData(PushData pushData);

}
