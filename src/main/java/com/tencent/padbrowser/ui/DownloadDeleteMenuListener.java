/*
 * Handles the menu for a finished download. After re-reading the holder from the list's current
 * child, id 0 removes the task, but only when storage is ready. Ids 1 and 2 show details or open
 * the delete dialog, as the other download menus do.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;

import java.io.File;

class DownloadDeleteMenuListener implements MttSubDialog.PopMenuItemListener 
{
	
	DownloadDeleteMenuListener(DownloadListItemListener v, AdapterView<?> adapterviewS, int pos, View view, DownloadItemHolder holder)
	{
		outer = v;
		list = adapterviewS;
		position = pos;
		this.view = view;
		this.holder = holder;
	}
	
	/**
	 * 清单中该位置的View可能已被替换，因此执行前要先确认当前位置的View。
	 */
	
	final DownloadListItemListener outer;
	final AdapterView<?> list;
	final int position;
	final View view;
	final DownloadItemHolder holder;
	
	public void onMenuItemSelected(int menuItemId) {
		
		
		View oriView = list.getChildAt(position);
		
		DownloadItemHolder oriHolder = null;

		// An equal or missing child keeps the holder captured at long-press time, and so does a
		// new child whose tag is not a holder.
		if(oriView != null && !oriView.equals(view))
		{
			Logger.log("DownloadManagementWindow", "New view created.");

			Object tag = oriView.getTag();

			if(tag != null && tag instanceof DownloadItemHolder)
			{
				oriHolder = (DownloadItemHolder)tag;
			}
		}
		
		if(oriHolder == null)
		{
			oriHolder = holder;
		}
		
		switch (menuItemId) {
		case 0:
			if(outer.manager.isStorageReady())
			{
				// The downloaded file is looked up as the shown name inside the holder's filePath.
				File dir = new File(oriHolder.filePath, oriHolder.nameText.getText().toString());

				// With no file on disk the task is dropped at once, and break leaves the switch so
				// no dialog appears.
				if(!dir.exists())
				{
					outer.manager.downloadManager.removeTask(oriHolder.taskId);
					outer.manager.adapter.refresh();
					break;
				}
				else
				{
					// Copied into a local before building the warning dialog, whose OK button runs
					// DownloadDeleteConfirmListener with this id. Cancel gets no listener.
					final int id = oriHolder.taskId;
					MttSubDialog dialog = new MttSubDialog(outer.manager.context);
					dialog.setTitle(outer.manager.context.getString(R.string.warning));
					dialog.setMessage(outer.manager.context.getString(R.string.download_task_file_exists));
					dialog.setFirstButton(outer.manager.context.getString(R.string.ok), new DownloadDeleteConfirmListener(
							this,
							id,
							dialog));
					dialog.setSecondButton(outer.manager.context.getString(R.string.cancel), null);
					dialog.show();
				}
			}
			break;

		case 1:
			outer.manager. showTaskDetail(oriHolder.nameText.getText(), oriHolder.filePath, oriHolder.totalSizeText.getText().toString(), oriHolder.timestamp);
			break;

		case 2:
			outer.manager. showDeleteDialog(oriHolder.taskId);

		default :
			break;
		}

	}

}
