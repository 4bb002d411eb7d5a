/*
 * Draws a fixed-height title bar: a background drawable across the current width, with the
 * optional title text on top. The height is read from a dimension resource at construction, and
 * the width is set only through setWidth. The bar has no button and no layout step, and it reports
 * every touch as unhandled.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.padbrowser.engine.AppEngine;

public class ClientRenderTitle extends ClientRenderObject
{
	public String title;

	public ClientRenderTitle()
	{
		height = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(
				R.dimen.appcenter_title_height);
	}

	@Override
	public void draw(GraphicsContextImpl gc, int y)
	{
		int batchX = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(
				R.dimen.appcenter_detail_left_bound);
		int hei = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(
				R.dimen.appcenter_title_height);
		Drawable drawable = null;

		drawable = AppEngine.getInstance().getContext().getResources().getDrawable(
				R.drawable.app_title_bar_bg);
		// The background's bounds use the title-height dimension on each draw, not the height
		// field, and start at the origin. The translate by y moves the background into place, and
		// save/restore undoes the translate for whatever is drawn next.
		drawable.setBounds(0, 0, width, hei);
		gc.canvas.save();
		gc.canvas.translate(0, y);
		drawable.draw(gc.canvas);
		gc.canvas.restore();

		// draw title text
		if (title != null)
		{
			gc.setColor(0xff138ec7);
			int oldSize = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(
					R.dimen.appcenter_body_text_size);
			gc.setTextSize(oldSize);

			// The vertical offset is half the gap between bar height and text size: for example, a
			// 48px bar with 20px text draws at y + 14.
			gc.drawText(batchX, (hei - oldSize) / 2 + y, title);
		}
	}

	@Override
	public ClientRenderButton getButton()
	{
		return null;
	}

	@Override
	public void layout()
	{
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public void setWidth(int width, int divWidth)
	{
		this.width = width;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, int x, int y)
	{

		// Returning false reports the touch as not handled.
		return false;
	}


}
