package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tencent.padbrowser.engine.IUIControl;

/**
 * List view that keeps one row marked selected across layout passes and row recycling.
 */
public class MttListView extends ListView implements IUIControl {
	private View selectedView = null;
	private int selectedPosition = -1;
	private MttSubDialog subDialog;

	public MttListView(Context context) {
		super(context);
	}

	public MttListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MttListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The view must not be null.
	 */
	public void setSelectedItem(int position, View view) {
		selectedView = view;
		selectedPosition = position;
		selectedView.setSelected(true);
	}

	/**
	 * Follows the selected position onto whichever view now shows it after recycling.
	 */
	public void updateSelectedView(int position, View view) {
		if (position == selectedPosition && selectedView != view) {
			selectedView = view;
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cleared before layout, since rows may be recycled. A call made during the layout pass,
		// such as updateSelectedView, sets it again; a row the list reuses without asking the
		// adapter is found by the selected position.
		if (selectedView != null) {
			selectedView.setSelected(false);
			selectedView = null;
		}
		super.onLayout(changed, l, t, r, b);
		if (selectedView == null && selectedPosition >= getFirstVisiblePosition()) {
			selectedView = getChildAt(selectedPosition - getFirstVisiblePosition());
		}
		if (selectedView != null) {
			selectedView.setSelected(true);
		}
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining window focus drops the selection entirely.
		if (hasWindowFocus && selectedView != null && selectedView.isSelected()) {
			selectedView.setSelected(false);
			selectedView = null;
			selectedPosition = -1;
		}
	}

	public void setSubDialog(MttSubDialog dialog) {
		subDialog = dialog;
	}
}
