/*
 * ScrollView subclass offering the three standard view constructors, so it can be built in code or
 * inflated from XML with attributes and a default style; its onLayout only runs ScrollView's own
 * layout.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StartPageScrollView extends ScrollView {
        public StartPageScrollView(Context context) {
            super(context);
        }

        public StartPageScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StartPageScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
        }        
    }
