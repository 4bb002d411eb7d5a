/*
 * An image view that, after each normal layout pass, closes its pop-up menu if one is set and
 * updates the pop-up icon's location, so neither stays anchored to an old position.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QSubImageView extends ImageView {
	
	private MttPopMenuIcon popMenuIcon;
	private MttPopMenu popMenu;
	public QSubImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public QSubImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QSubImageView(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(popMenu != null){
			popMenu.close();
		}
		if(popMenuIcon != null){
			popMenuIcon.updateLocation();
		}
	}
}
