/*
 * Dialog for showing an image with no title bar and the fullscreen window flag, styled by the
 * wallpaper_dialog theme.
 */
package com.tencent.mtt.read.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class AikanViewImageDialog extends Dialog {

	public Context context;

	public AikanViewImageDialog(Context context) {
		super(context);

		this.context = context;

		getContext().setTheme(R.style.wallpaper_dialog);

		// requestWindowFeature must come before any content is set, so it is called in the
		// constructor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

}
