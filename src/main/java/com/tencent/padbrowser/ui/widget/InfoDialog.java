/*
 * Builds its content in code: a vertical layout padded by 16 density-independent pixels, holding a
 * full-width message text and a full-width button. The button is labelled with the system OK
 * string, and its click goes to a CloseClickListener given this dialog.
 */
package com.tencent.padbrowser.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;

/**
 * A message with one close button.
 */
public class InfoDialog extends Dialog {
	private final TextView messageView;

	public InfoDialog(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// This is 16 dp in pixels, truncated: density 1.5 gives 24 and density 1.33 gives 21.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		messageView = new TextView(context);
		content.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button closeButton = new Button(context);
		closeButton.setId(R.id.common_info_divider_left);
		closeButton.setText(android.R.string.ok);
		closeButton.setOnClickListener(new CloseClickListener(this));
		content.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
	}

	/**
	 * messageView exists from construction, so this works before or after show.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
