/*
 * Handles the context menu for one file or directory in a FileSystemView. Id 0 opens a rename
 * dialog, id 1 a details dialog and id 2 a delete confirmation, and each becomes the owner's
 * activeDialog. The follow-up listeners reach back through this object for the owner, the file and
 * the mode.
 */
package com.tencent.padbrowser.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.tencent.padbrowser.R;

import com.tencent.padbrowser.R;

class FileMenuItemListener implements MttSubDialog.PopMenuItemListener
{
	
	FileMenuItemListener(FileSystemView v, File f, int mode)
	{
		owner = v;
		file = f;
		this.mode = mode;
	}
	
	final FileSystemView owner;
	final File file;
	/**
	 * Passed unchanged to the adapter's replaceItem after a rename.
	 */
	final int mode;
	
	public void onMenuItemSelected(int menuItemId) {
		switch (menuItemId) 
		{
			case 0:
				MttSubDialog dialogRename = new MttSubDialog(owner.context);
				View vrenamefile = LayoutInflater.from(owner.context).inflate(R.layout.rename_file, null);

				dialogRename.setPanelView(vrenamefile);
				dialogRename.setTitle(owner.context.getString(R.string.file_dialog_rename_title));
				dialogRename.setFirstButton(owner.context.getText(R.string.ok), new FileRenameConfirmListener(this, vrenamefile, dialogRename));
				dialogRename.setSecondButton(owner.context.getText(R.string.cancel), null);
				// Asks for the soft keyboard to be visible when the rename dialog opens.
				dialogRename.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

				String oldFileName = file.getName();
				EditText editName = (EditText) dialogRename.findViewById(R.id.rename_group_editor);
			
				editName.setText(oldFileName);
				int index = file.getName().lastIndexOf('.');

				// For a file with an extension only the base name is selected: photo.jpg gives
				// index 5 and selects photo. Directories and names without a dot skip the
				// selection.
				if (!file.isDirectory() && index >= 0) 
				{
					editName.setSelection(0, index);
					editName.scrollBy(Integer.MAX_VALUE, 0);
				}

				// Each edit hides the error line that the confirm listener may have shown.
				editName.addTextChangedListener(new FileRenameTextWatcher(this, dialogRename));

				owner.activeDialog = dialogRename;

				dialogRename.show();
				break;

			case 1:
				MttSubDialog dialog = new MttSubDialog(owner.context);
				View vdetailfile = LayoutInflater.from(owner.context).inflate(R.layout.file_detail_panel, null);

				dialog.setPanelView(vdetailfile);
				dialog.setTitle(owner.context.getText(R.string.info));

				dialog.setFirstButton(owner.context.getText(R.string.ok), null);

				TextView fname = (TextView) vdetailfile.findViewById(R.id.detail_content_content);
				fname.setText(file.getName());

				TextView fsize = (TextView) vdetailfile.findViewById(R.id.detail_size_content);
				// The size starts at 0K. The label, the file and the owner's handler go to a
				// FolderSizeThread started right after.
				fsize.setText("0K");
				FolderSizeThread th = new FolderSizeThread(fsize, file, owner.handler);
				th.start();

				TextView location = (TextView) vdetailfile.findViewById(R.id.detail_location_content);
				String locationText = file.getPath();
				// Keeps the path up to and including its last separator, so /sdcard/a/b.txt shows
				// /sdcard/a/.
				location.setText(locationText.substring(0, locationText.lastIndexOf(File.separator) + 1));

				TextView modifyTime = (TextView) vdetailfile.findViewById(R.id.detail_modify_content);
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				modifyTime.setText(sf.format(new Date(file.lastModified())));

				dialog.show();

				// Unlike the other two dialogs, this one is stored after show and reports its
				// dismissal to the owner.
				owner.activeDialog = dialog;
				dialog.setOnDismissListener(owner);
				break;

			case 2:
				MttSubDialog dialogDelete = new MttSubDialog(owner.context, 2);
				dialogDelete.setTitle(owner.context.getText(R.string.deletefile));
				View vpanel = LayoutInflater.from(owner.context).inflate(R.layout.delete_group_dialog_panel, null);
				dialogDelete.setPanelView(vpanel);
				((TextView)vpanel.findViewById(R.id.delete_group_dialog_title)).setText(owner.context.getText(R.string.delete_file_confirm_msg));
				// FileDeleteConfirmListener does the deletion. Cancel gets no listener.
				dialogDelete.setFirstButton(owner.context.getText(R.string.ok),new FileDeleteConfirmListener(this, dialogDelete));

				dialogDelete.setSecondButton(owner.context.getText(R.string.cancel), null);

				owner.activeDialog = dialogDelete;

				dialogDelete.show();
				break;

			default:
				break;
		}

	}

}
