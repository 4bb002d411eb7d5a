/*
 * Shows a yes/no dialog for a saved crash passed in the "eup_bundle" extra. Yes hands the bundle
 * to an EupUploadEngine thread; no deletes the crash's log file and its saved data. Either button
 * finishes the activity, and without the bundle the activity closes at once.
 */
package com.tencent.feedback.eup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.service.IUpload;
import com.tencent.feedback.eup.data.EupDataCollector;
import com.tencent.feedback.eup.data.EupLogCollector;

/**
 * Asks whether to send the saved crash (extra "eup_bundle") of the app named by "confirm_label".
 * Yes starts an EupUploadEngine; no drops the saved crash.
 */
public class ConfirmDialog extends Activity implements IUpload {

	/**
	 * Set in onCreate and read later by both button handlers.
	 */
	private Bundle eupBundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eupBundle = getIntent().getBundleExtra("eup_bundle");
		String label = getIntent().getStringExtra("confirm_label");
		if (eupBundle == null) {
			finish();
			return;
		}
		// The dialog is not cancelable, so only one of the two buttons can close it.
		new AlertDialog.Builder(this)
				.setTitle(label)
				.setMessage("The program stopped unexpectedly last time. Send the error report?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ELog.info("user confirmed eup upload");
						// The upload runs on its own thread, so finish() right after it does not
						// wait for the upload.
						new EupUploadEngine(eupBundle, ConfirmDialog.this).start();
						finish();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both removals take their keys from the bundle as
						// EupDataBean.parseToBundle wrote them; removeEupDataFile does nothing
						// unless EupDataCollector already holds a context of the same package.
						EupLogCollector.removeLogFile(eupBundle.getString("log_path"));
						EupDataCollector.removeEupDataFile(eupBundle.getString("pkg_name"), eupBundle.getString("exception_time"));
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}

	@Override
	public Context getContext() {
		// Hands out the application context rather than the activity, which finishes right after
		// the upload thread starts.
		return getApplicationContext();
	}
}
