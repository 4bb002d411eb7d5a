/*
 * A dialog based on AbstractMttDialog that also acts as a click listener and UI control; its click
 * handler ignores every click.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.view.View;

import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.ui.dialog.AbstractMttDialog;

public class SettingDialog extends AbstractMttDialog implements View.OnClickListener, IUIControl {
	
	public SettingDialog(Context context) {
		super(context);
	}

	public void onClick(View v) {
	}
}
