/*
 * OK-button handler for the delete-warning dialog: removes the download task by the id held in
 * position, refreshes the download list and closes the dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class DownloadDeleteConfirmListener implements View.OnClickListener 
{
	
	DownloadDeleteConfirmListener(DownloadDeleteMenuListener downloaddeletemenulistener, int id, MttSubDialog mttsubdialog)
	{
		outer = downloaddeletemenulistener;
		position = id;
		dialog = mttsubdialog;
	}
	
	final DownloadDeleteMenuListener outer;
	final int position;
	final MttSubDialog dialog;
	
	public void onClick(View v) {
		outer. outer.manager. downloadManager.removeTask(position);
		outer.outer.manager.adapter.refresh();
		dialog.dismiss();
	}

}
