/*
 * Handles the long-press menu for a download task in states 0 to 2. It re-reads the holder from
 * the list's current child, then id 0 cancels the task by its id, id 1 shows its details and id 2
 * opens the delete dialog.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.common.utils.Logger;

class DownloadRemoveMenuListener implements MttSubDialog.PopMenuItemListener 
{
	
	DownloadRemoveMenuListener(DownloadListItemListener downloadListItemListener, AdapterView<?> adapterview, int pos, View v, DownloadItemHolder holder)
	{
		outer = downloadListItemListener;
		list = adapterview;
		position = pos;
		view = v;
		this.holder = holder;
	}
	
	/**
	 * 清单中该位置的View可能已被替换，因此执行前要先确认当前位置的View。
	 */
	
	final DownloadListItemListener  outer;
	final AdapterView<?> list;
	final int position;
	final View view;
	final DownloadItemHolder holder;
	
	public void onMenuItemSelected(int menuItemId) 
	{
		// getChildAt counts the list's child views. A null or unchanged child keeps the captured
		// holder.
		View oriView = list.getChildAt(position);
		
		DownloadItemHolder oriHolder = null;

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
		
		switch (menuItemId) 
		{
			case 0:
				// Unlike the pause path, this does not check storage or rebind the holder.
				outer. manager.downloadManager.cancelTask(oriHolder.taskId);
				break;

			case 1:
				outer.manager. showTaskDetail(oriHolder.nameText.getText(), oriHolder.filePath, oriHolder.totalSizeText.getText().toString(), oriHolder. timestamp);
				break;

			case 2:
				outer.manager. showDeleteDialog(oriHolder.taskId);

			default :
				break;
		}
	}

}
