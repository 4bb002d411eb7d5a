package com.tencent.padbrowser.engine.account;

import com.tencent.padbrowser.engine.task.PictureTask;

class HeadImageListener implements PictureTask.PictureTaskListener {

	@Override
	public void onImageLoaded(String s, byte abyte0[]) {
		parent.manager.saveIntoDisk(s, abyte0);
	}

	final HeadUrlListener parent;

	HeadImageListener(HeadUrlListener headurllistener) {
		super();
		parent = headurllistener;
	}
}
