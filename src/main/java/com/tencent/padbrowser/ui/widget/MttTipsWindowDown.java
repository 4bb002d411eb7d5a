/*
 * A borderless dialog like MttTipsWindow, except that it places itself so its bottom edge sits at
 * the shared position. onCreate fixes the size, top-left gravity, no dimming, the popup background
 * and dismissal on an outside touch. onStart subtracts windowHeight from position.y: for example,
 * y 500 with a height of 120 puts the top edge at 380.
 */
package com.tencent.padbrowser.ui.widget;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class MttTipsWindowDown extends Dialog {

    /**
     * Static, so one anchor point is shared by every instance and must be set before the dialog is
     * shown.
     */
    private static Point position = new Point();

    private int windowWidth, windowHeight;

    private ViewGroup contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        getWindow().getAttributes().dimAmount = 0.0f;
        getWindow().getAttributes().width = windowWidth;
        getWindow().getAttributes().height = windowHeight;
        getWindow().setBackgroundDrawableResource(R.drawable.popup_bg);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
    	Logger.log("MttTipsWindowDown", "onstart");
        getWindow().getAttributes().x = position.x;
        getWindow().getAttributes().y = position.y - windowHeight;
    }

    protected MttTipsWindowDown() {
        super(AppEngine.getInstance().getContext());
    }
}
