/*
 * Builds the rows of a file-browser list from an array of File objects, each row showing an icon
 * and a name. getView decides for each position whether the row is the parent-directory entry, a
 * folder or a file. It then alternates the background and reports the row view to the owning list.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class FileListAdapter extends ArrayAdapter {
    final FileSystemView fileSystemView;
    private LayoutInflater inflater;

    FileListAdapter(FileSystemView parentView, Context context, File files[]) {
        // The array is copied into a new ArrayList because the list from Arrays.asList has a fixed
        // size. The adapter's remove and insert, used by replaceItem, would fail on it with
        // UnsupportedOperationException.
        super(
                context,
                R.layout.file_list_item,
                new ArrayList(Arrays.asList(((Object []) (files)))));
        fileSystemView = parentView;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
    	 View newView = null;
        File file = (File)getItem(i);
        ImageView imageview;
        TextView textview;
        // A recycled row is reused only if it still holds the label view; any other view passed in
        // is ignored and a fresh row is inflated.
        if (view == null || view.findViewById(R.id.file_list_item_label) == null) {
        	newView = inflater.inflate(R.layout.file_list_item, viewgroup, false);
        	imageview = (ImageView)newView.findViewById(R.id.file_list_item_icon);
        	textview = (TextView)newView.findViewById(R.id.file_list_item_label);
        	view=newView;
        } else {
        	imageview = (ImageView)view.findViewById(R.id.file_list_item_icon);
        	textview = (TextView)view.findViewById(R.id.file_list_item_label);
        }
        // The parent-directory check comes before the null test, so that row gets its icon and
        // text even when the item at i is null.
        if (fileSystemView.canNavigateUp(fileSystemView.currentDir, i)) {
            imageview.setImageResource(R.drawable.ic_parent_folder);
            imageview.setVisibility(View.VISIBLE);
            textview.setText(fileSystemView.context.getString(R.string.parent_directory));
        } else if (file == null) {
            // A null file returns the row as it is, skipping the background and selection updates
            // below.
            return view;
        } else {
            if (file.isDirectory()) {
                imageview.setVisibility(View.VISIBLE);
                imageview.setImageResource(R.drawable.ic_folder);
            } else {
                imageview.setVisibility(View.VISIBLE);
                imageview.setImageResource(FileUtils.getFileIconRes(file.getName()));
            }
            textview.setText(file.getName());
        }
        // Row 3 gets the odd background, while rows 0, 2 and 4 get the even one.
        if (i % 2 == 1) {
            view.setBackgroundResource(R.drawable.odd_list_item_bg);
        } else {
            view.setBackgroundResource(R.drawable.even_list_item_bg);
        }
        fileSystemView.listView.updateSelectedView(i, view);
        return view;
    }

    public void replaceItem(File file, int i) {
        // remove works by equality, so it takes out the first element equal to the one at i before
        // the new file goes into that slot.
        remove((File)getItem(i));
        insert(file, i);
    }
}
