package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List view that closes its pop menu whenever it lays out.
 */
public class BookmarkListView extends MttListView {

	private MttPopMenu popMenu;

	public BookmarkListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

	public BookmarkListView(Context paramContext) {
        super(paramContext);
    }

	public BookmarkListView(Context paramContext,
                            AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * A layout pass may move rows, so an open pop menu is closed rather than left over stale
     * positions.
     */
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
            int paramInt3, int paramInt4)
    {
      super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
      if (this.popMenu != null)
        this.popMenu.close();
    }
}
