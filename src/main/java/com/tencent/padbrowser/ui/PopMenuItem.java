/*
 * One row of a pop-up menu: a padded, vertically centered TextView inside a clickable LinearLayout
 * with a state background. A click reports the row's index to the listener and then dismisses the
 * owning dialog.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;

public class PopMenuItem extends LinearLayout implements View.OnClickListener {

	MttSubDialog dialog;
	MttSubDialog.PopMenuItemListener listener;
	int index;

	/**
	 * This XML constructor sets no listener, dialog or title, so clicks on such an item do
	 * nothing.
	 */
	public PopMenuItem(Context context, AttributeSet set) {
		super(context, set);
	}

	public PopMenuItem(Context context, int index, String title,
			MttSubDialog.PopMenuItemListener listener, MttSubDialog dialog) {
		super(context);

		this.dialog = dialog;
		this.listener = listener;
		this.index = index;

		Resources res = context.getResources();

		TextView titleView = new TextView(context);
		// The row height comes from the layout params, set from a resource below, not from the
		// TextView.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);

		titleView.setPadding((int) res.getDimension(R.dimen.hint_dialog_text_padding_left), 0, 0, 0);
		lparams.height = (int) res
				.getDimension(R.dimen.dialog_menu_item_height);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res
				.getDimension(R.dimen.hint_dialog_text_size_1));
		// Sharing the parent's state lets the text color list follow the row's pressed state.
		titleView.setDuplicateParentStateEnabled(true);
		titleView.setTextColor(res.getColorStateList(R.color.textcolor));
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER_VERTICAL);

		setClickable(true);
		setOnClickListener(this);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_background_drawable));
		
		addView(titleView, lparams);
	}

	@Override
	public void onClick(View v) {
		// A disabled row skips the listener but still closes the dialog.
		if (listener != null && isEnabled())
			listener.onMenuItemSelected(index);

		if (dialog != null) {
			// Clearing the listener and the dialog after the first dismissal makes any later click
			// do nothing.
			listener = null;
			dialog.dismiss();
			dialog = null;
		}
	}

}
