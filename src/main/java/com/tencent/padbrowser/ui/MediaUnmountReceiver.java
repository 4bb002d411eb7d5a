/*
 * Logs every broadcast it receives. Only for ACTION_MEDIA_UNMOUNTED does it have the file-browser
 * view show the storage-unmounted error dialog.
 */
package com.tencent.padbrowser.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;

class MediaUnmountReceiver extends BroadcastReceiver {
	final FileSystemView fileSystemView;

	MediaUnmountReceiver(FileSystemView fileSystemview) {
		super();
		fileSystemView = fileSystemview;
	}

	public void onReceive(Context context, Intent intent) {
		Logger.log("FilePickerActivity", "Receive boradcast intent - " + intent);
		// The constant is the receiver of equals, so an intent with a null action is ignored
		// rather than throwing.
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
			fileSystemView.showErrorDialog(R.string.storage_unmounted_error);
		}
	}
}
