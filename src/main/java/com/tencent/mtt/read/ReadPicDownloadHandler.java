/*
 * Prefetches pictures away from the caller's thread. All instances share one static HandlerThread
 * looper, created lazily under the class lock. Each URL is posted as a what=1 message to a
 * WorkerHandler bound to that looper. The worker only logs when PictureManager.b(url) is true;
 * otherwise it passes the URL to PictureManager.a().a. cancelDownloads drops queued URLs, and
 * release also quits the shared looper.
 */
package com.tencent.mtt.read;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.PictureManager;

import java.util.Iterator;
import java.util.List;

public class ReadPicDownloadHandler extends Handler {
	private Handler workerHandler;
	private static Looper cacheLooper = null;

	public ReadPicDownloadHandler() {
		super();
		// The class lock ensures that concurrent constructors create only one thread.
		synchronized (ReadPicDownloadHandler.class) {
			if (null == cacheLooper) {
				HandlerThread cacheThread = new HandlerThread(
						"ReadPicDownloadHandler");
				cacheThread.start();
				cacheLooper = cacheThread.getLooper();
			}
		}
		workerHandler = createWorkerHandler(cacheLooper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

	}

	/**
	 * Subclasses can override this to supply a different worker on the shared looper.
	 */
	protected Handler createWorkerHandler(Looper looper) {
		return new WorkerHandler(this, looper);
	}

	/*
	 * 加载列表 url
	 */
	public void downloadPics(List urlList, int picFlag) {
		// After release the static looper is null, so calls return without queuing anything.
		if (cacheLooper == null || urlList == null) {
			return;
		}
		Iterator iterator = urlList.iterator();
		while (iterator.hasNext()) {
			String url = (String) iterator.next();
			Message message = workerHandler.obtainMessage(1);
			Logger.a("ReadPicDownloadHandler", "startDownloadPics url = " + url);
			message.obj = url;
			workerHandler.sendMessage(message);
		}
	}
	
	public void cancelDownloads() {
		if (workerHandler != null){
			// Only URLs still waiting are removed; one already being handled runs to completion.
			workerHandler.removeMessages(1);
		}
	}
	
	/**
	 * Because the looper is static, this stops downloads for every instance; the next constructor
	 * starts a new thread.
	 */
	public void release() {
		cancelDownloads();
		if (cacheLooper != null) {
			cacheLooper.quit();
			cacheLooper = null;
		}  
	}

	public static class WorkerHandler extends Handler {
		final ReadPicDownloadHandler owner;

		public WorkerHandler(ReadPicDownloadHandler ReadPicDownloadHandler, Looper looper) {
			super(looper);
			owner = ReadPicDownloadHandler;
		}

		@Override
		public void handleMessage(Message msg) {
			String url = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				if (PictureManager.b(url)) {
					Logger.a("ReadPicDownloadHandler", "cacheFileExists = " + url);
				} else {
					Logger.a("ReadPicDownloadHandler", "downloading pic = " + url);
					PictureManager.a().a(url, null, 2,
							false);
				}
				break;
			}

			default:
				break;
			}
		}
	}

}
