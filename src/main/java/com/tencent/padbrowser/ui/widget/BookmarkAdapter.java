/*
 * Backs an expandable list with bookmark folders as groups. The constructor asks the bookmark
 * manager once for each folder's bookmarks and keeps them in children, a list parallel to folders
 * by index. Group and child views are inflated only when no view is passed in for reuse, and are
 * then filled from those lists. Ids are plain positions, so hasStableIds reports false.
 */
package com.tencent.padbrowser.ui.widget;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.bookmark.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Folders as groups, each with the bookmarks stored in it as children. Group rows carry their
 * Folder and child rows their Bookmark as the view tag. The root bookmarks are not rows of this
 * adapter (the panel adds them as footers) but count for isEmpty.
 */
public class BookmarkAdapter extends BaseExpandableListAdapter {
	private List rootBookmarks;
	private List folders;
	/**
	 * Holds one list per folder at the same index, filled only in the constructor from the folders
	 * present then. A folder for which the manager returns null gets an empty list, so
	 * getChildrenCount returns 0 for it.
	 */
	private List children;
	private LayoutInflater inflater;

	public BookmarkAdapter(List bookmarks, List folders, Context context) {
		this.rootBookmarks = bookmarks;
		this.folders = folders;
		this.inflater = LayoutInflater.from(context);
		children = new ArrayList();
		for (int i = 0; i < folders.size(); i++) {
			List list = AppEngine.getInstance().getBookmarkManager()
					.getBookmarksInFolder((Folder) folders.get(i));
			children.add(list != null ? list : new ArrayList());
		}
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		Bookmark bookmark = (Bookmark) getChild(groupPosition, childPosition);
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.bookmark_row, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.bookmark_icon);
		TextView text = (TextView) view.findViewById(R.id.summary);
		// Bookmarks without a favicon show the default icon, so a reused row never keeps an older
		// favicon.
		Bitmap favicon = bookmark.getFavicon();
		if (favicon != null) {
			icon.setImageBitmap(favicon);
		} else {
			icon.setImageResource(R.drawable.default_favicon);
		}
		text.setText(bookmark.getTitle());
		// The tag is set on every bind, so a recycled row never keeps the bookmark it showed
		// before.
		view.setTag(bookmark);
		return view;
	}

	public Object getGroup(int groupPosition) {
		return folders.get(groupPosition);
	}

	public int getGroupCount() {
		return folders.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		Folder folder = (Folder) folders.get(groupPosition);
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.bookmark_folder_row, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.folder);
		TextView title = (TextView) view.findViewById(R.id.title);
		icon.setImageResource(R.drawable.bookmark_folder_icon);
		title.setText(folder.title);
		view.setTag(folder);
		return view;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean isEmpty() {
		// A folder with no bookmarks still makes the adapter non-empty.
		return folders.isEmpty() && rootBookmarks.isEmpty();
	}
}
