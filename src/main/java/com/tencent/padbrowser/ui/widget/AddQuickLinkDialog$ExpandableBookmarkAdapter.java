package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.bookmark.Folder;

import java.util.List;

/**
 * Two-level adapter with folders as groups and their bookmarks as children. children.get(g) must
 * be the bookmark list of group g.
 */
public class AddQuickLinkDialog$ExpandableBookmarkAdapter extends BaseExpandableListAdapter {
    private Context context;
    List children;
    List groups;
    LayoutInflater inflater;
    final AddQuickLinkDialog dialog;

    public AddQuickLinkDialog$ExpandableBookmarkAdapter(AddQuickLinkDialog dialog, Context context, List groups, List children) {
        super();
        this.dialog = dialog;
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((List)this.children.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return ((List)this.children.get(groupPosition)).size();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Bookmark bookmark = (Bookmark)((List)this.children.get(groupPosition)).get(childPosition);
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(2130903042, parent, false);
        }

        // Background and icon are set on every call, so a recycled view does not keep a previous
        // bookmark's icon.
        view.setBackgroundResource(2130837803);
        ImageView bookmarkIcon = (ImageView)view.findViewById(2131492882);
        TextView summary = (TextView)view.findViewById(2131492884);
        LinearLayout bookmarkLayout = (LinearLayout)view.findViewById(2131492883);

        bookmarkLayout.setVisibility(0);
        bookmarkIcon.setVisibility(0);

        Bitmap snapshot = bookmark.getFavicon();
        if (snapshot != null) {
            bookmarkIcon.setImageBitmap(snapshot);
        } else {
            bookmarkIcon.setImageResource(2130838052);
        }
        summary.setText(bookmark.getTitle());
        return view;
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    /**
     * Uses the same layout as the dialog's footer rows. The bookmark part is hidden and the folder
     * icon and name are shown.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Folder folderItem = (Folder)this.groups.get(groupPosition);
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(2130903053, parent, false);
        }

        view.setBackgroundResource(2130837803);

        ImageView icon = (ImageView)view.findViewById(2131492882);
        ImageView folder = (ImageView)view.findViewById(2131492958);
        LinearLayout commonlyUsedLayout = (LinearLayout)view.findViewById(2131492959);
        TextView title = (TextView)view.findViewById(2131492960);
        TextView summary = (TextView)view.findViewById(2131492884);
        LinearLayout bookmarkLayout = (LinearLayout)view.findViewById(2131492883);

        bookmarkLayout.setVisibility(8);
        icon.setVisibility(8);
        folder.setVisibility(0);
        commonlyUsedLayout.setVisibility(0);
        folder.setImageResource(2130837680);
        title.setText(folderItem.title);
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Must return true for the child click listener to receive clicks.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
