/*
 * Receives taps and long presses on the download list of a DownloadManagerView. The adapter's item
 * type picks the branch: type 1 rows carry a task whose state is acted on, type 3 rows are opened
 * as files, and other types get no action. A tap acts on the task directly or opens the file. A
 * long press builds an MttSubDialog menu whose listener depends on the state, stores it as the
 * manager's current dialog and hands it to the list view.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.task.DownloadTask;

class DownloadListItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,  View.OnClickListener
{
	final DownloadManagerView manager;
	
	DownloadListItemListener(DownloadManagerView downloadManagerView)
	{
		manager = downloadManagerView;
	}
	
	/**
	 * Plain clicks are accepted but do nothing.
	 */
	public void onClick(View v)
	{
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		byte type = manager. adapter.getItemType(position);

		if (type == 1) 
		{
			// The row's tag is cast without a null check, so each type 1 or 3 row needs a
			// DownloadItemHolder tag.
			DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
			DownloadTask task = holder.task;

			// States 0 to 2 stop the task. States 4 to 6 queue it again, and only when storage is
			// ready. Other states are ignored.
			switch (task.getState()) 
			{
				case 0:
				case 1:
				case 2:
					manager.downloadManager.cancelTask(task.getId());
					// Rebinding after the state change refreshes the row from the holder.
					manager.bindTask(holder);	
					break;

				case 4:
				case 5:
				case 6:
					if (manager.isStorageReady()) 
					{
						manager.downloadManager.pauseTask(holder.task);
						manager.bindTask(holder);	
					}
					break;

				default:
					break;
			}
		}
		else if (type == 3) 
		{
			DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
			//open download file
			manager. openFile(holder.filePath, holder.nameText.getText().toString());
		}
	}

	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		Object tagObj = view.getTag();

		// A row without a tag returns false, leaving the long press unconsumed.
		if (tagObj == null)
		{
			return false;
		}

		byte type = manager.adapter.getItemType(position);

		if (type == 1) 
		{
			DownloadItemHolder holder = (DownloadItemHolder) tagObj;

			// Long press reads holder.status rather than task.getState(), which the tap uses: 0 to
			// 2 gets the remove menu, 4 to 6 the pause menu, other values no menu.
			switch (holder.status) 
			{
				case 0:
				case 1:
				case 2:
					MttSubDialog pop = new MttSubDialog(manager.context);

					pop.setMenuItems(R.menu.download_task_item, new DownloadRemoveMenuListener(this, adapterView, position, view, holder));

					// Both the manager and the list view get a reference to the open menu.
					manager. currentDialog = pop;

					manager.  listView.setSubDialog(manager.currentDialog);
					pop.show();
					break;

				case 4:
				case 5:
				case 6:
					pop = new MttSubDialog(manager.context);
					pop.setMenuItems(R.menu.download_task_download_item, new DownloadCancelMenuListener(this, adapterView, position, view, holder));
					manager.currentDialog = pop;
					manager.listView.setSubDialog(manager.currentDialog);
					pop.show();
					break;

				default:
					break;
			}
		}
		else if (type == 3) 
		{
			DownloadItemHolder holder = (DownloadItemHolder) tagObj;

			MttSubDialog pop = new MttSubDialog(manager.context);
			pop.setMenuItems(R.menu.download_task_downloaded_item, new DownloadDeleteMenuListener(this, adapterView, position, view, holder));
			manager.currentDialog = pop;
			manager.listView.setSubDialog(manager.currentDialog);
			pop.show();
		}

		// Consumes the long press so the item click does not also fire.
		return true;
	}

}
