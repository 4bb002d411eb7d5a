/*
 * Abstract linear layout for the detail dialog's content; it takes new data lists, resets, follows
 * orientation changes and reports its current position.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

public abstract class AikanDetailViewer extends LinearLayout {

	public AikanDetailViewer(Context context) {
		super(context);
	}
	public abstract void onOrientationChange(int orientation) ;
	public abstract void setData(List datas);
	public abstract void reset();
	public abstract int getCurrentPosition();

}
