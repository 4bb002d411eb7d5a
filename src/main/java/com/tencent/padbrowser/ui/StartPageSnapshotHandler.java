/*
 * Refreshes the start-page link that a snapshot belongs to when message 101 arrives. Messages with
 * no Snapshot object, or with other codes, are ignored.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.snapshot.Snapshot;

class StartPageSnapshotHandler extends Handler {

	final StartPage page;
	
	StartPageSnapshotHandler(StartPage startPage) {
		this.page = startPage;
	}

	public void handleMessage(Message msg) {
		Snapshot snapshot = (Snapshot) msg.obj;
		if(snapshot == null){
			return;
		}
		switch (msg.what) {
		// refresh the link
		case 101:
			page.refreshLink(snapshot.getQuickLinkId());
			return;
		default:
			return;
		}

	}
}
