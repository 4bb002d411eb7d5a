/*
 * Feeds a list view with Folder rows: getView inflates the folder row layout only when no recycled
 * view is given, then sets the icon and the folder's title. Item ids are positions.
 */
package com.tencent.padbrowser.ui.widget;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.engine.bookmark.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the folder picker: one per bookmark folder, with the folder icon and its title. A null
 * list counts as empty.
 */
public class FolderAdapter extends BaseAdapter {
	private List folders;
	private LayoutInflater inflater;

	public FolderAdapter(List folders, Context context) {
		// Replacing null here lets getCount return 0 instead of failing.
		this.folders = folders != null ? folders : new ArrayList();
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return folders.size();
	}

	public Folder getItem(int position) {
		return (Folder) folders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.bookmark_folder_row, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.folder);
		TextView title = (TextView) view.findViewById(R.id.title);
		icon.setImageResource(R.drawable.bookmark_folder_icon);
		// getItem casts, so every element of the list must be a Folder. Unlike BookmarkAdapter
		// rows, these rows get no tag.
		title.setText(getItem(position).title);
		return view;
	}
}
