/*
 * Adds up the sizes of all regular files under a path on a background thread. After each file it
 * posts the running total to a Handler together with a TextView. A one-element array carries the
 * total through the recursion, and cancel stops the walk between directory entries.
 */
package com.tencent.padbrowser.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.File;

class FolderSizeThread extends Thread {

	private TextView textView = null;

	private File file = null;

	private Handler handler = null;

	private volatile boolean cancelled;
	
	public FolderSizeThread(TextView tv, File file, Handler handler) {
		super();
		
		textView = tv;
		this.file = file;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		long[] result = {0};
		computeSize(file, result);
	}
	
	public void cancel(boolean cancel) {
		this.cancelled = true;
	}

	private void computeSize(File file, long[] result) {
		if (file != null) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						if (cancelled) {
							break;
						}
						
						computeSize(f, result);
					}
				}
			} else {
				// Each message carries the TextView as obj and the running total under "size",
				// with what 0. For example, files of 100 and 250 bytes yield 100, then 350.
				result[0] += file.length();
				Message msg = Message.obtain();
				msg.obj = textView;
				Bundle data = msg.getData();
				if (data == null) {
					data = new Bundle();
				}
				data.putLong("size", result[0]);
				msg.setData(data);
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	}
}
