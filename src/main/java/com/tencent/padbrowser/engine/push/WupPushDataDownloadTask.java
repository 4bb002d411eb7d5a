package com.tencent.padbrowser.engine.push;

/**
 * @note 内置协议下载实现本地推送数据集合
 */

public class WupPushDataDownloadTask extends PushDataDownloadTask {

	@Override
	public void run() {
	}
}
