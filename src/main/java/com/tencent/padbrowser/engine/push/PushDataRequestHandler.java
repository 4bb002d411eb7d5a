/*
 * Turns each incoming Message into a URL download task. msg.obj must hold the PushData or null,
 * msg.what gives the task type, and each message starts its own thread.
 */
package com.tencent.padbrowser.engine.push;

import android.os.Handler;
import android.os.Message;

/**
 * @note 推送下载请求处理
 */

public class PushDataRequestHandler extends Handler {

	private PushDataDownloadTask downloadTask;

	@Override
	public void handleMessage(Message msg) {
		// The field is replaced on every message, while threads already running keep their own
		// task.
		downloadTask = new URLPushDataDownloadTask();
		PushData data = (PushData) msg.obj;
		downloadTask.setPushData(data);
		// Only what values 100, 101 and 102 set a type, and any other value leaves taskType at -1.
		switch (msg.what) {
		case 100:
			downloadTask.setTaskType(100);
			break;
		case 101:
			downloadTask.setTaskType(101);
			break;
		case 102:
			downloadTask.setTaskType(102);
		default:
			break;
		}
		new Thread(downloadTask).start();
	}
}
