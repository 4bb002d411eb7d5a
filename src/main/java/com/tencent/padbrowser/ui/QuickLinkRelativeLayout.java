/*
 * Lays out its children exactly as RelativeLayout does, with constructors that pass straight
 * through to the matching RelativeLayout constructors so the view can be created in code or
 * inflated from XML, with or without a default style.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QuickLinkRelativeLayout extends RelativeLayout {
    private MttSubDialog subDialog; 
    
    public QuickLinkRelativeLayout(Context context) {
        super(context);
    }
    
    public QuickLinkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public QuickLinkRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (subDialog != null) {
        }
    }
}
