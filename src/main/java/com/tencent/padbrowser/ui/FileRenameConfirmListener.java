/*
 * OK-button handler of the rename dialog. It reads the typed name and checks it against a chain of
 * rules. If a rule fails, its message goes to the dialog's error line and the dialog stays open.
 * Otherwise it renames the file, updates the list and the media store, and closes the dialog. An
 * unchanged name does nothing.
 */
package com.tencent.padbrowser.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;

import java.io.File;
import java.util.Date;

class FileRenameConfirmListener implements View.OnClickListener 
{
	
	FileRenameConfirmListener(FileMenuItemListener fmil, View v, MttSubDialog d)
	{
		parent = fmil;
		view = v;
		dialog = d;
	}
	
	final FileMenuItemListener parent;
	final View view;
	final MttSubDialog dialog;
	
	public void onClick(View v) 
	{
		String newName = ((EditText)view.findViewById(R.id.rename_group_editor)).getText().toString();
		String baseName = null;
		// baseName is the part before the last dot, or null when there is no dot, so for a.b.txt
		// it is a.b.
		int dotIndex = newName.lastIndexOf('.');
		
		if( dotIndex != -1)
		{
			baseName = newName.substring(0, dotIndex);			
		}
		
		if (!parent.file.getName().equals(newName)) 
		{
			// This check heads the chain below. A name that starts with a dot skips it, so
			// ".txt" ends with the leading-dot message.
			if (baseName != null && baseName.trim().length() == 0 && !newName.startsWith(".")) 
			{
				// A blank base before the last dot, such as two spaces followed by .txt, gets this
				// message.
				TextView errTxt = (TextView)view.findViewById(R.id.error_message);
				errTxt.setVisibility(View.VISIBLE);
				errTxt.setText(parent.owner.context.getText(R.string.new_file_name_illegal_msg2));
			}
			
			else if (newName != null && newName.length() == 0) 
			{
				TextView errTxt = (TextView)view.findViewById(R.id.error_message);
				errTxt.setVisibility(View.VISIBLE);
				errTxt.setText(parent.owner.context.getText(R.string.new_file_name_empty_msg));
			}
			else if (newName != null && newName.trim().length() == 0) 
			{
				TextView errTxt = (TextView)view.findViewById(R.id.error_message);
				errTxt.setVisibility(View.VISIBLE);
				// Names made only of spaces land here, since they are not empty.
				errTxt.setText(parent.owner.context.getText(R.string.new_file_name_illegal_msg2));
			}
			else if (parent.owner.fileExistsIn(parent.file.getParentFile(), newName)) 
			{
				TextView errTxt = (TextView)view.findViewById(R.id.error_message);
				errTxt.setVisibility(View.VISIBLE);
				// fileExistsIn on the parent directory rejects a name already taken there.
				errTxt.setText(parent.owner.context.getText(R.string.new_file_name_exists_msg));
			}
			else if (!"".equals(newName) && newName != null && !newName.startsWith(".")) 
			{
				// Reached only by non-empty names not starting with a dot. The 255 limit counts
				// characters, not bytes.
				if (newName != null && newName.length() > 255) 
				{
					TextView errTxt = (TextView)view.findViewById(R.id.error_message);
					errTxt.setText(parent.owner.context.getText(R.string.new_file_name_too_long));
					errTxt.setVisibility(View.VISIBLE);
				}
				else if (!FileUtils.isValidFileName(newName)) 
				{
					TextView errTxt = (TextView)view.findViewById(R.id.error_message);
					errTxt.setText(parent.owner.context.getText(R.string.new_file_name_contain_invalid_chars));
					errTxt.setVisibility(View.VISIBLE);
				}
				else 
				{
					File nf = new File(parent.file.getParentFile(), newName);
					
					if (parent.file.renameTo(nf)) 
					{
						FileListAdapter a = (FileListAdapter)parent.owner.listView.getAdapter();
						// The renamed file replaces the old entry in the adapter, using the menu's
						// mode.
						a.replaceItem(nf, parent.mode);
						a.notifyDataSetChanged();
						
						if (nf != null) 
						{
							long newDateTaken = new Date().getTime();
							// Stamps the renamed file with the current time as its modification
							// time.
							nf.setLastModified(newDateTaken);

							// The old path's media entries are removed and a scan of the new path
							// is broadcast, so the media store follows the rename.
							parent.owner.removeMediaEntries(parent.file);
							Uri uri = Uri.parse("file://" + nf.getAbsolutePath());
							Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
							parent.owner.context.sendBroadcast(intent);
						}
						
						dialog.dismiss();
					}
					else 
					{
						TextView errTxt = (TextView)view.findViewById(R.id.error_message);
						// A failed rename keeps the dialog open with this message. The error line
						// hides on the next edit.
						errTxt.setText(R.string.rename_failed);
						errTxt.setVisibility(View.VISIBLE);
					}
				}
			}
			else 
			{
				TextView errTxt = (TextView)view.findViewById(R.id.error_message);
				// Names starting with a dot end here, for example .hidden.
				errTxt.setText(parent.owner.context.getText(R.string.new_file_name_illegal_msg));
				errTxt.setVisibility(View.VISIBLE);
			}
		}

	}

}
