/*
 * A MttListView that closes its popMenu, when one is held, at the end of every layout pass.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;

public class BookmarkListView extends MttListView {

	private MttPopMenu popMenu;

	public BookmarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public BookmarkListView(Context context) {
        super(context);
    }

	public BookmarkListView(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onLayout(boolean changed, int left, int top,
            int right, int bottom)
    {
      // The superclass lays out the rows first; the menu is closed afterwards on every pass,
      // whether or not anything changed.
      super.onLayout(changed, left, top, right, bottom);
      if (this.popMenu != null)
        this.popMenu.close();
    }
}
