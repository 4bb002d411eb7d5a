/*
 * Handles the long-press menu for a download item, built by DownloadListItemListener with the
 * list, the row position, the pressed view and its holder. When an item is picked, it re-reads the
 * holder from the list's current child, then pauses the task, shows its details or asks to delete
 * it.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.common.utils.Logger;

class DownloadCancelMenuListener implements MttSubDialog.PopMenuItemListener {
	
	DownloadCancelMenuListener(DownloadListItemListener v, AdapterView<?> adapterviewS, int pos, View view, DownloadItemHolder holder)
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
	
	public void onMenuItemSelected(int menuItemId) 
	{
		// getChildAt indexes the list's current child views. A null child, or the same view as at
		// long-press time, keeps the holder captured then.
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
			// Id 0 pauses only when storage is ready, then rebinds the holder so the row shows the
			// new state.
			case 0:
				if(outer.manager.isStorageReady())
				{
					outer.manager.downloadManager.pauseTask(oriHolder.task);
					outer.manager.bindTask(oriHolder);	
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
