/*
 * Receives downloaded head-image bytes from a PictureTask and writes them to the picture cache,
 * keyed by image URL, through the manager reached via the owning HeadUrlListener.
 */
package com.tencent.padbrowser.engine.account;

import com.tencent.padbrowser.engine.task.PictureTask;

class HeadImageListener implements PictureTask.PictureTaskListener {

	@Override
	public void onImageLoaded(String url, byte imageData[]) {
		parent.manager.saveIntoDisk(url, imageData);
	}

	final HeadUrlListener parent;

	HeadImageListener(HeadUrlListener headurllistener) {
		super();
		parent = headurllistener;
	}
}
