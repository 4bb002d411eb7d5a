/*
 * OK-button handler that closes the owner's active dialog first, then its own dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class FileDialogOkListener implements View.OnClickListener 
{
	FileDialogOkListener(FileSystemView v, MttSubDialog d)
	{
		outer = v;
		dialog = d;
	}
	
	final FileSystemView outer;
	final MttSubDialog dialog;
	public void onClick(View view) {
		outer.dismissActiveDialog();
		dialog.dismiss();
	}
	
}
