/*
 * OK-button handler of the file delete dialog opened from FileMenuItemListener. It deletes the
 * chosen file or directory and shows a toast on failure. On success it drops the file's media
 * entries and reloads the music handler's songs. In either case it then updates the list and
 * closes the dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.pad.qq.apps.music.MusicHandler;
import com.tencent.padbrowser.common.utils.FileUtils;

import java.io.IOException;

class FileDeleteConfirmListener implements View.OnClickListener 
{
	
	FileDeleteConfirmListener(FileMenuItemListener parent, MttSubDialog d)
	{
		this.parent = parent;
		dialog = d;
	}
	
	final FileMenuItemListener parent;
	final MttSubDialog dialog;
	
	public void onClick(View v) {
		boolean deleted = true;
		
		// A directory is emptied by FileUtils.cleanDirectory first, because File.delete removes only empty
		// directories. An IOException there leaves the directory in place.
		if (parent.file.isDirectory()) 
		{
			try 
			{
				FileUtils.cleanDirectory(parent.file);
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				deleted = false;
			}
			
			if (deleted) 
			{
				deleted = parent.file.delete();
			}
		}
		else 
		{
			deleted = parent.file.delete();
		}
		
		if (!deleted) 
		{
			Toast.makeText(parent.owner.context, parent.owner.context.getString(R.string.delete_file_failed), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			parent.owner.removeMediaEntries(parent.file);
			MusicHandler daemon = MiniQQMusic.getInstance().getMusicHandler();
			
			// The music handler may be absent, in which case no reload happens.
			if(daemon != null)
			{
				daemon.reloadSongs();
			}
		}
		
		// These steps run whether or not deletion succeeded, so the entry leaves the list either
		// way.
		FileListAdapter a = (FileListAdapter)parent.owner.listView.getAdapter();
		a.remove(parent.file);
		a.notifyDataSetChanged();
		parent.owner.onDirectoryChanged();
		
		dialog.dismiss();
	}

}
