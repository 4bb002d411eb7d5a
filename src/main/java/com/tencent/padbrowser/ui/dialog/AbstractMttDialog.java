package com.tencent.padbrowser.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the browser's own dialogs; keeps the context they were made with.
 */
public abstract class AbstractMttDialog extends Dialog {
	protected Context context;

	public AbstractMttDialog(Context context) {
		super(context);
		this.context = context;
	}
}
