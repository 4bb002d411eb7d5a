/*
 * Builds a popup window whose width comes from a dimension resource and whose content is a
 * relative layout inflated from a layout resource. The constructor also reads a config value from
 * the app engine and keeps a child view and a second dimension in fields.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.engine.AppEngine;

public class AiKanSummaryPopWindow extends PopupWindow {
	protected final Context context;

	private RelativeLayout contentView;
	private int popWidth;
	private View anchorView;
	private int popHeight;
	private int engineValue;

	public AiKanSummaryPopWindow(Context context) {
		super(context);
		this.context = context;

		popWidth = (int) context.getResources().getDimension(
				2131296921);
		setWidth(popWidth);

		engineValue = AppEngine.getInstance().getConfigValue();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (RelativeLayout) inflater.inflate(
				2130903051, null);
		anchorView = contentView.findViewById(2131492943);
		popHeight = (int) context.getResources().getDimension(
				2131296836);

		setBackgroundDrawable(this.context.getResources().getDrawable(
				2130838175));
		update();
		setContentView(contentView);
		// With a background drawable set and outside touch enabled, a tap outside the focusable
		// popup dismisses it; animation style 0 turns off the show and hide animation.
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);

		setAnimationStyle(0);
	}
}
