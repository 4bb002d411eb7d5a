/*
 * Any click on a view using this listener opens the bookmark-and-history view's folder popup,
 * anchored on the layout given at construction, whichever view was clicked.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.widget.RelativeLayout;

class BookmarkHistoryClickListener implements View.OnClickListener{

	final BookmarkAndHistoryView view;
	final RelativeLayout layout;
	
	BookmarkHistoryClickListener(BookmarkAndHistoryView view, RelativeLayout layout){
		this.view = view;
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		view.showFolderPopup(layout);
	}
	
}
