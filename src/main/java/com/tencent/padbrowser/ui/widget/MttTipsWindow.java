/*
 * A borderless dialog on the application context from AppEngine that shows contentView at a fixed
 * size over a popup background. onCreate sets up the window once: no title, top-left gravity so x
 * and y act as absolute offsets, no dimming, and dismissal on an outside touch. Each onStart then
 * moves the window to the shared static position.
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

public class MttTipsWindow extends Dialog {

	/**
	 * Static, so every instance shares one position, and it must be set before the dialog is
	 * shown.
	 */
	private static Point position = new Point();

	private int windowWidth, windowHeight;

	private ViewGroup contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework rejects it.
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
		Logger.log("MttTipsWindow", "onstart");
		getWindow().getAttributes().x = position.x;
		getWindow().getAttributes().y = position.y;
	}

	protected MttTipsWindow() {
		super(AppEngine.getInstance().getContext());
	}
}
