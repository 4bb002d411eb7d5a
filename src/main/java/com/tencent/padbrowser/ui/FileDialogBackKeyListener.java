/*
 * Key listener for a file-system dialog that closes both that dialog and the owner's active dialog
 * on back.
 */
package com.tencent.padbrowser.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.padbrowser.common.utils.Logger;

class FileDialogBackKeyListener implements DialogInterface.OnKeyListener
{
	FileDialogBackKeyListener(FileSystemView v, MttSubDialog d)
	{
		outer = v;
		dialog = d;
	}
	
	final FileSystemView outer;
	final MttSubDialog dialog;
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		Logger.log("FilePickerActivity", "No sdcard dialog's onKeyDown event.");
		boolean processed = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			switch (keyCode) 
			{
				case KeyEvent.KEYCODE_BACK:
					// Only the first down event of a back press counts. Repeats and other keys
					// return false and get default handling.
					if (event.getRepeatCount() == 0) 
					{
						Logger.log("FilePickerActivity", "**** No sdcard dialog's onKeyDown event ----- Back.");
						outer.dismissActiveDialog();
						// The dialog parameter shadows the field, so this.dialog names the one
						// given at construction.
						this.dialog.dismiss();
						processed = true;
					}
					
					break;
			}
		}

		return processed;
	}

}
