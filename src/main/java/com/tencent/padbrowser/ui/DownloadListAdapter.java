/*
 * Backs the download list with two sources: the manager's list of ongoing tasks and a cursor over
 * completed tasks. Each section gets a header row, but only when that section is not empty.
 * getItemType maps a list position to a row kind, and getCount, getItem, isEnabled and getView all
 * rely on it. refresh posts a ListDataLoader, which swaps in a fresh task list and cursor and then
 * invalidates the adapter.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.task.DownloadTask;

import java.util.List;

/**
 * List item adapter for ongoing and completed download tasks
 * 
 */
class DownloadListAdapter extends BaseAdapter {

	public DownloadListAdapter(DownloadManagerView v, Context context) {
		owner = v;

		mInflater = LayoutInflater.from(context);

		// The ongoing list and the completed cursor are both taken from the AppEngine's download
		// manager.
		DownloadManager manager = AppEngine.getInstance()
				.getDownloadManager();

		mOngoingTaskList = manager.getTaskList();
		try {
			mDownloadedCursor = manager.getAllTasks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Column indexes are looked up once here. Every cursor that later replaces this one is
		// assumed to have the same column layout.
		mColumnIdIndex = mDownloadedCursor.getColumnIndexOrThrow("id");
		mColumnFileNameIndex = mDownloadedCursor
				.getColumnIndexOrThrow("filename");
		mColumnSizeIndex = mDownloadedCursor
				.getColumnIndexOrThrow("totalsize");
		mColumnFilePathIndex = mDownloadedCursor
				.getColumnIndexOrThrow("filefolderpath");
		mColumnTimestampIndex = mDownloadedCursor
				.getColumnIndexOrThrow("donedate");

	}

	public void refresh() {
		DownloadManager downloadManager = AppEngine.getInstance()
				.getDownloadManager();

		Logger.log("DownloadManagementWindow", "refreshList");
		// get a new list which contains the downloading tasks
		if (owner.listView != null) {
			// getHandler is null while the list view is not attached to a window. In that case no
			// reload is queued and the old data stays.
			if (owner.listView.getHandler() != null)
				owner.listView.getHandler().post(
						new ListDataLoader(this, downloadManager));
		}

	}
	
    @Override
    public boolean isEnabled( int position ) {
        byte type = owner.adapter.getItemType( position );
        // Only task rows and completed rows can be clicked. Header rows and unknown positions are
        // disabled.
        return ( type == ROW_TYPE_TASK ) || ( type == ROW_TYPE_DOWNLOADED );
    }

	static final byte ROW_TYPE_UNKNOWN = -1;

	static final byte ROW_TYPE_SEPARATOR_PENDING = 0;
	static final byte ROW_TYPE_TASK = 1;
	static final byte ROW_TYPE_SEPARATOR_DOWNLOADED = 2;
	static final byte ROW_TYPE_DOWNLOADED = 3;

	/**
	 * getItem returns this object for the pending header row and mRowTypeOne for the completed
	 * header row.
	 */
	private final Integer mRowTypeZero = new Integer(0);

	private final Integer mRowTypeOne = new Integer(1);

	private LayoutInflater mInflater;

	private int mColumnIdIndex;

	private int mColumnFileNameIndex;

	private int mColumnFilePathIndex;

	private int mColumnSizeIndex;

	private int mColumnTimestampIndex;

	// download task list
	List mOngoingTaskList;

	/**
	 * ListDataLoader closes and replaces this cursor, so code must not keep a reference to it
	 * across a refresh.
	 */
	Cursor mDownloadedCursor;

	final DownloadManagerView owner;

	public int getCount() {

		int result = 0;

		if (mOngoingTaskList.size() > 0)
			++result; // Separator for Downloading title
		if (mDownloadedCursor.getCount() > 0)
			++result; // Separator for Completed title

		// Example: 2 ongoing and 3 completed tasks give 1 + 1 + 2 + 3 = 7 rows. With no ongoing
		// tasks and 3 completed ones, the count is 0 + 1 + 0 + 3 = 4.
		return result + (mOngoingTaskList.size() + mDownloadedCursor.getCount());
	}

	public Object getItem(int position) {
		switch (getItemType(position)) {
		case ROW_TYPE_SEPARATOR_PENDING: {
			return mRowTypeZero;
		}

		case ROW_TYPE_TASK: {
			// Task rows start at position 1 because the pending header row is at 0.
			return mOngoingTaskList.get(position - 1); /*
														 * -1 for section
														 * separator
														 */
		}

		case ROW_TYPE_SEPARATOR_DOWNLOADED: {
			return mRowTypeOne;
		}

		case ROW_TYPE_DOWNLOADED: {
			// count is the number of rows before the completed header. With 2 ongoing tasks it is
			// 3: one header and two tasks.
			int count = mOngoingTaskList.size()
					+ ((mOngoingTaskList.size() == 0) ? 0 : 1); /*
																 * +1 for
																 * separator
																 */

			if (mDownloadedCursor.isClosed()) {
				Logger.log("DownloadManagementWindow",
						"error: mDownloadedCursor is closed");
				try {
					mDownloadedCursor = owner.downloadManager.getAllTasks();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: with 2 ongoing tasks, position 5 moves the cursor to row 5 - 3 - 1 = 1,
				// the second completed task.
				mDownloadedCursor.moveToPosition((position - count - 1));
			} else {
				mDownloadedCursor.moveToPosition((position - count - 1));
			}
			// Returns the shared cursor moved to this row. Its fields must be read before any
			// other getItem call moves it again.
			return mDownloadedCursor;
		}
		}

		return null;
	}

	final byte getItemType(int position) {
		// let the type-specific algorithm finds if position is valid
		int ongoingTaskCount = mOngoingTaskList.size();
		int downloadedTaskCount = mDownloadedCursor.getCount();
		// taskOffset is where the completed header row sits: 0 when there are no ongoing tasks,
		// otherwise the task count plus 1 for the pending header.
		int taskOffset = ongoingTaskCount + ((ongoingTaskCount == 0) ? 0 : 1); /*
																				 * +1
																				 * for
																				 * separator
																				 * item
																				 */
		byte type = ROW_TYPE_UNKNOWN;

		/*
		 * Step-by-step finding which type of row does the clicked position
		 * belong to
		 */
		if (ongoingTaskCount > 0 && position == 0) {
			type = ROW_TYPE_SEPARATOR_PENDING; /*
												 * Status Pending separator
												 */
		} else {
			// The pending header check runs first. That way, with no ongoing tasks, taskOffset is
			// 0 and position 0 falls through to the completed header.
			if (downloadedTaskCount > 0 && position == taskOffset) {
				type = ROW_TYPE_SEPARATOR_DOWNLOADED; /*
														 * Status Downloaded
														 * separator
														 */
			} else {
				if (ongoingTaskCount > 0 && position > 0
						&& position < taskOffset) {
					type = ROW_TYPE_TASK; /*
											 * This is status Pending row
											 */
				} else {
					if (downloadedTaskCount > 0 && (position > taskOffset)) {
						type = ROW_TYPE_DOWNLOADED; /*
													 * This is status Downloaded
													 * row
													 */
					} else {
						// Reached when both sources are empty, or when a position lies in a
						// section that has no rows.
						type = ROW_TYPE_UNKNOWN;
					}

				}
			}
		}

		return type;
	}

	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a task when rows are added or
		// removed above it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadItemHolder holder;
		byte viewType = getItemType(position);
		Logger.log("DownloadManagementWindow", "getView " + viewType);

		if (convertView == null) {

			// One layout serves every row kind. Each case below shows either the header part or
			// the content part, and hides the other.
			convertView = mInflater.inflate(R.layout.download_item_pad, parent,
					false);

			holder = new DownloadItemHolder();

			holder.contentView = convertView
					.findViewById(R.id.download_item_info);
			holder.headerView = convertView
					.findViewById(R.id.download_item_header);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.file_extension_icon);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.file_name);

			holder.primaryProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar_primary);

			holder.secondaryProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar_secondary);

			holder.tertiaryProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar_tertiary);
			// Only the primary progress bar loses its background, and it is the one every row uses
			// through holder.progressBar.
			holder.primaryProgressBar.setBackgroundDrawable(null);
			holder.primaryProgressBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);

			holder.progressBar = holder.primaryProgressBar;

			holder.downloadedSizeText = (TextView) convertView
					.findViewById(R.id.downloaded_count_value);

			holder.speedText = (TextView) convertView
					.findViewById(R.id.speed_value);

			holder.totalSizeText = (TextView) convertView
					.findViewById(R.id.size);

			holder.statusText = (TextView) convertView
					.findViewById(R.id.file_status);

			holder.headerTitleText = (TextView) convertView
					.findViewById(R.id.title);

			holder.countText = (TextView) convertView.findViewById(R.id.count);

			convertView.setTag(holder);
		} else {
			holder = (DownloadItemHolder) convertView.getTag();
		}

		// The background is reset on every call because a reused row view may still carry the
		// state of the row it showed before.
		convertView.setBackgroundResource(R.drawable.listview_item_bg_default);

		if (owner.listView != null) {
			owner.listView.updateSelectedView(position, convertView);
		}

		switch (viewType) {
		case ROW_TYPE_SEPARATOR_PENDING: {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.GONE);
			holder.headerTitleText.setText(owner.context
					.getString(R.string.download_pending));
			// The header count is the size of the ongoing list, so it stays right only until the
			// next refresh.
			holder.countText.setText("" + mOngoingTaskList.size());

			holder.rowType = viewType;

			break;
		}
		case ROW_TYPE_TASK: {
			holder.headerView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);

			// Visual structure fixed
			holder.downloadedSizeText.setVisibility(View.VISIBLE);
			holder.speedText.setVisibility(View.VISIBLE);

			// Row data
			DownloadTask task = (DownloadTask) getItem(position);
			byte pos = task.getState();

			holder.iconView.setImageResource(owner.getFileIconRes(task
					.getFileName()));
			holder.nameText.setText(task.getFileName());
			
			Logger.log("bug", "task.getFileName()  = " + task.getFileName());

			long downloadedSize = task.getCurrentPos();

			holder.downloadedSizeText.setText(StringUtil
					.formatSize(downloadedSize));

			long totalSize = task.getTotalSize();

			holder.totalSizeText.setText(StringUtil.formatSize(totalSize));

			// For ongoing tasks the status text shows the download speed instead of a status word.
			holder.statusText.setText(StringUtil.formatSpeed(task
					.getSpeed()));

			// Holder data
			holder.status = pos;
			// These holder fields keep the bound task, its id and its state, so later updates can
			// match and redraw the visible row without calling getView.
			holder.taskId = task.getId();
			holder.filePath = task.getDir();
			holder.timestamp = task.getCreateTime();
			holder.rowType = viewType;
			holder.task = task;

			// The literal 1 has the same value as ROW_TYPE_TASK. The completed branch passes 3,
			// which matches ROW_TYPE_DOWNLOADED.
			owner.applyStatus(holder, holder.status, (byte) 1);

			owner.setProgressLevel(holder.progressBar, holder.status, holder);

			// The progress value is worked out by the owner from the downloaded size and the total
			// size.
			holder.progressBar.setProgress(owner.computeProgress(downloadedSize,
					totalSize));

			// Always visible
			holder.progressBar.setVisibility(View.VISIBLE);

			break;
		}
		case ROW_TYPE_SEPARATOR_DOWNLOADED: {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.GONE);
			holder.headerTitleText.setText(owner.context
					.getString(R.string.download_completed));
			holder.countText.setText("" + mDownloadedCursor.getCount());

			holder.rowType = viewType;

			break;
		}
		case ROW_TYPE_DOWNLOADED: {
			holder.headerView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);

			// Completed rows hide the downloaded-size and speed fields that ongoing rows show.
			holder.downloadedSizeText.setVisibility(View.GONE);
			holder.speedText.setVisibility(View.GONE);

			// Row data
			Cursor cursor = (Cursor) getItem(position);

			holder.iconView.setImageResource(owner.getFileIconRes(cursor
					.getString(mColumnFileNameIndex)));

			holder.nameText.setText(cursor.getString(mColumnFileNameIndex));
			
			Logger.log("bug", "c.getString(mColumnFileNameIndex)  = " + cursor.getString(mColumnFileNameIndex));

			holder.totalSizeText.setText(StringUtil.formatSize(cursor
					.getLong(mColumnSizeIndex)));

			// Holder data
			holder.timestamp = cursor.getLong(mColumnTimestampIndex);
			// taskId and filePath come from the cursor's id and filefolderpath columns. The
			// timestamp comes from donedate.
			holder.taskId = cursor.getInt(mColumnIdIndex);
			holder.filePath = cursor.getString(mColumnFilePathIndex);
			holder.rowType = viewType;

			owner.applyStatus(holder, holder.status, (byte) 3);

			owner.setProgressLevel(holder.progressBar, holder.status, holder);

			// The status text of a completed row shows the owner's formatted time for its done
			// date.
			holder.statusText.setText(owner.formatElapsed(holder.timestamp));
			holder.statusText.setVisibility(View.VISIBLE);

			holder.progressBar.setVisibility(View.GONE);

			break;
		}

		}

		owner.listView.updateSelectedView(position, convertView);

		return convertView;
	}

}
