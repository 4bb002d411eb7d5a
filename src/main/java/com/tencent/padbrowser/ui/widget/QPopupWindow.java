/*
 * Base for popups that are inflated from a layout and shown below an anchor over an arrow
 * background. The constructor inflates the content and measures it once to size the window.
 * showAtPosition takes the anchor's rectangle and chooses one of three arrow backgrounds by how
 * close the anchor's centre is to a screen edge. It then shifts the popup so the arrow sits under
 * that centre.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;

public abstract class QPopupWindow extends PopupWindow {

	protected int posX, posY;
	protected int anchorWidth, anchorHeight;
	protected final View anchorView;
	protected final Context context;
	protected View contentView;
	private int measuredWidth, measuredHeight;

	public QPopupWindow(View anchor, int layoutResId) {
		super(anchor.getContext());
		anchorView = anchor;
		this.context = anchor.getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutResId, null);
		setContentView(contentView);

		try{
		// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the content's natural size;
		// if measuring throws, the window keeps its default size.
		contentView.measure(0, 0);
        measuredWidth = contentView.getMeasuredWidth();
        measuredHeight = contentView.getMeasuredHeight();
		setWidth(measuredWidth);
		setHeight(measuredHeight);
        Logger.log("QPopupWindow", "width: " + measuredWidth + " height: " + measuredHeight);
		} catch(Exception exc) {/*ignore*/}
		
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(android.R.style.Animation_Dialog );
	}

	public void showAtPosition(int x, int y, int width, int height) {
		Log.i("HHHHHH", "posX: " + x + " posY: " + y + " width: " + width
				+ " height: " + height);
		posX = x;
		posY = y;
		anchorWidth = width;
		anchorHeight = height;
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		final int mainWidth = metrics.widthPixels;
		// The target point is the anchor's horizontal centre, one pixel below its bottom edge.
		int dialogPosX = posX + anchorWidth / 2;
		int dialogPosY = posY + anchorHeight + 1;
		Log.i("QPopupWindow", "mainWidth: " + mainWidth + " dialogPosX: "
				+ dialogPosX + " dialogPosY: " + dialogPosY);
		final Resources resources = context.getResources();
		final Drawable d;
		final int offset;
		// For a 300-pixel-wide popup on a 1280-pixel screen: a centre at 100 is within 150 of the
		// left edge, so offset 35 puts the left edge at 65. A centre at 1200 is within 150 of the
		// right edge, so offset 265 puts it at 935. A centre at 640 gives offset 150 and a left
		// edge at 490.
		if (getWidth() / 2 > dialogPosX) {
			offset = 35;
			d = resources.getDrawable(R.drawable.popup_arrow_in);
		} else if (getWidth() / 2 > mainWidth - dialogPosX) {
			offset = getWidth() - 35;
			d = resources.getDrawable(R.drawable.popup_arrow_out);
		} else {
			offset = getWidth() / 2;
			d = resources.getDrawable(R.drawable.popup_arrow);
		}
		setBackgroundDrawable(d);
		dialogPosX -= offset;
		dialogPosY -= 0;
		Log.i("QPopupWindow", "dialogPosX: " + dialogPosX + " dialogPosY: "
				+ dialogPosY);
		update();
		// TOP|LEFT gravity makes dialogPosX and dialogPosY offsets from the top-left of the
		// anchor's window.
		showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, dialogPosX,
				dialogPosY);
	}
}
