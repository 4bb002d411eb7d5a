/*
 * Reacts to finished picture downloads for the account manager. Each non-null account listener
 * receives the referer and image bytes, and the bytes are decoded into manager.headImage. Only
 * onTaskFinished does work: created, started and pending events are ignored, and failures are only
 * logged.
 */
package com.tencent.padbrowser.engine.account;

import android.graphics.BitmapFactory;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.task.PictureTask;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

class PictureTaskObserver implements TaskObserver {

	@Override
	public void onTaskCreated(Task task) {
	}

	@Override
	public void onTaskStarted(Task task) {
	}

	@Override
	public void onTaskPending(Task task) {
	}

	@Override
	public void onTaskFinished(Task task) {
		Logger.log("QQAccountManager1", "onTaskCompleted");
		if (manager.listeners.size() != 0) {
			// With no listeners registered, nothing is decoded and headImage stays unchanged;
			// tasks that are not PictureTask are ignored as well.
			if (task instanceof PictureTask) {
				for (QQAccountStatusListener l : manager.listeners) {
					if (l != null) {
						PictureTask t = (PictureTask) task;
						l.onHeadImage(t.getReferer(), t.getImageData());
						try {
							// Decoding sits inside the listener loop, so the same bytes are
							// decoded once per non-null listener and the last result is kept. A
							// caught exception or OutOfMemoryError is only logged and leaves the
							// previous headImage in place.
							manager.headImage = BitmapFactory.decodeByteArray(
									t.getImageData(), 0, t.getImageData().length);
						} catch (Exception e) {
							Logger.log("QQAccountManager1", "oom");
						} catch (OutOfMemoryError e) {
							Logger.log("QQAccountManager1", "oom");
						}
						Logger.log("QQAccountManager1", "listener.onGetHeadImage");
					}
				}
			}
		}
	}

	@Override
	public void onTaskFailed(Task task) {
		Logger.log("QQAccountManager1", "onTaskFailed");
	}

	final QQAccountManager manager;

	PictureTaskObserver(QQAccountManager qqaccountmanager) {
		super();
		manager = qqaccountmanager;
	}
}
