/*
 * Shows the captcha step of login: it inflates its layout into itself, lets the user request a new
 * image or submit the typed code, and passes both to the QQAccountManager for the account set
 * through setVerifyAccount. showVerifyImage and resetVerifyIcon stop the VerifyIconView's frame
 * animation.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.ToolBar;

public class SynchronizeVerifyView extends LinearLayout
		implements View.OnClickListener
{
	private SynchronizeCenterView centerView;
	private VerifyIconView		verifyIcon;
	/**
	 * The account the captcha belongs to; it must be set before either button is clicked, as both
	 * requests pass it.
	 */
	private String				verifyAccount;

	public SynchronizeVerifyView(Context context, SynchronizeCenterView centerView) {
		super(context);
		this.centerView = centerView;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.synchronize_verify, this, true);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		findViewById(R.id.verify_reference).setOnClickListener(this);
		findViewById(R.id.verify_submit).setOnClickListener(this);
		verifyIcon = (VerifyIconView) findViewById(R.id.verify_icon);
	}

	/**
	 * @param verifyAccount the verifyAccount to set
	 */
	public void setVerifyAccount(String verifyAccount) {
		this.verifyAccount = verifyAccount;
	}

	/**
	 * 显示验证码图片，并清空输入框
	 * @param bitmap
	 */
	public void showVerifyImage(Bitmap bitmap) {
		verifyIcon.stopAnimation();
		// Same view as verifyIcon, looked up again by id; a null bitmap clears it, and the typed
		// code is cleared for the new image.
		ImageView verifyImage = (ImageView) findViewById(R.id.verify_icon);
		if (bitmap != null)
			verifyImage.setImageBitmap(bitmap);
		else
			verifyImage.setImageBitmap(null);

		((TextView) findViewById(R.id.verify_code_input)).setText(null);
	}

	public void resetVerifyIcon() {
		verifyIcon.stopAnimation();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.verify_reference) {
			AppEngine.getInstance().getAccountManager().refreshVerifyCode(verifyAccount, 30000);
		} else if (v.getId() == R.id.verify_submit) {
			TextView verifyEdit = (TextView) findViewById(R.id.verify_code_input);
			CharSequence txt = verifyEdit.getText();

			// A blank code returns before the keyboard is hidden; otherwise ToolBar is marked as
			// logging in before the code is sent.
			if (StringUtil.isBlank(txt.toString())) {
				return;
			}

			if (txt != null && txt.length() != 0) {
				ToolBar.setLoginInProgress(true);
				AppEngine.getInstance().getAccountManager().sendVerifyCode(verifyAccount, txt.toString(), 30000);
			}
		}
		
		// Reached after a refresh request or a submitted code, so the keyboard closes for both
		// buttons unless the code was blank.
		Utilities.hideKeyboard(this);
		
	}

	public void clearInputFocus() {
		View textView = findViewById(R.id.verify_code_input);
		textView.clearFocus();
		
	}

}
