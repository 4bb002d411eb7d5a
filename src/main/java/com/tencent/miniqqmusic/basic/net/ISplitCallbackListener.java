package com.tencent.miniqqmusic.basic.net;

import android.os.Bundle;

/**
 * Progress of a download into a file through HttpEngine.
 */
public interface ISplitCallbackListener {

	void onStart(int len);

	void onProgress(Bundle extras, long downloaded, long total);

	void onUnFinish(int total_len, Bundle extras);

	void onFinish(int total_len, Bundle extras);

	public static abstract class Stub implements ISplitCallbackListener {
	}
}
