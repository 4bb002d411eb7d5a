/*
 * Abstract linear layout for a content page; subclasses bind a summary, report its id, refresh,
 * and rebuild themselves on orientation change.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.mtt.read.ReadSummaryData;

public abstract class AikanContentView extends LinearLayout{

	public AikanContentView(Context context) {
		super(context);
	}
	public abstract void onOrientationChange(int orientation) ;
	public abstract void bindSummary(ReadSummaryData summaryData);
	public abstract long getSummaryId();
	public abstract void refresh();

}
