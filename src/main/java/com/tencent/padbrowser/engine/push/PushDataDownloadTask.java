/*
 * Runnable base for push downloads. Set the push data and type before starting the thread, because
 * run reads them there.
 */
package com.tencent.padbrowser.engine.push;

/**
 * @note 推送数据下载抽象任务类
 */

public class PushDataDownloadTask implements Runnable {

	/**
	 * -1 means no type was assigned.
	 */
	protected int taskType = -1;

	protected PushData pushData = null;

	@Override
	public void run() {
	}

	public void setPushData(PushData pushData) {
		this.pushData = pushData;
	}

	public void setTaskType(int type) {
		this.taskType = type;
	}
}
