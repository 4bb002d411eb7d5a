/*
 * Handles the FriendListHelper reply to QQAccountManager.loadHeadUrl. The head-image URL is read
 * from the message, and a PictureTask is queued on the app's task manager to fetch it. The task
 * has two consumers: HeadImageListener saves the bytes to disk, and the manager's shared
 * pictureObserver forwards them to account listeners and decodes the bitmap.
 */
package com.tencent.padbrowser.engine.account;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.PictureTask;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;

class HeadUrlListener extends BaseActionListener {

	@Override
	public void onActionResult(FromServiceMsg servicefromMsgImpl) {
		String url = (String) servicefromMsgImpl
				.getAttribute(servicefromMsgImpl.serviceCmd);
		Logger.log("QQAccountManager1", "get header url success :" + url);
		PictureTask task = new PictureTask(url, new HeadImageListener(this),
				servicefromMsgImpl.uin);
		// The observer is attached before the task is queued, so the finish event cannot fire
		// before the observer is registered.
		task.addObserver(manager.pictureObserver);
		AppEngine.getInstance().getTaskManager().addTask(task);

	}

	final QQAccountManager manager;

	HeadUrlListener(QQAccountManager qqaccountmanager) {
		super();
		manager = qqaccountmanager;
	}
}
