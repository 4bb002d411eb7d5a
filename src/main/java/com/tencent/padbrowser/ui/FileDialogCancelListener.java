/*
 * Cancel-button handler that closes only its own dialog, leaving the owner's active dialog open.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

class FileDialogCancelListener implements View.OnClickListener 
{
	
	FileDialogCancelListener(FileSystemView v, MttSubDialog d)
	{
		outer = v;
		dialog = d;
	}
	
	final FileSystemView outer;
	final MttSubDialog dialog;
	
	public void onClick(View view) {
		dialog.dismiss();
	}

}
