/*
 * Shows the login form in a ScrollView and drives login from it. A login tap checks that both
 * fields have text and that a network is up, then enters the loading state and posts
 * LoginDismissTask after 1.5 s. doLogin calls the account manager's login and stores the
 * credentials with UserManager. setLoading toggles the inputs and the progressTicker callback;
 * stopProgress only removes that callback. The register button either returns the centre view to
 * the user-info screen or asks the main handler to act, and centerView is kept for that switch.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.miniqqmusic.basic.net.ApnManager;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.qqaccount.QQAccountAdapter;
import com.tencent.padbrowser.engine.qqaccount.QQAccountInputEditText;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.ui.ToolBar;
import com.tencent.padbrowser.ui.synchronize.SynchronizeUserInfo;

/**
 * 
 * @descption 登录界面
 *
 */
public class SynchronizeLoginView extends ScrollView implements View.OnClickListener {
	
	Context context;
	EditText passwordInput;
	Button loginButton;
	TextView errorText;
	int tickCount = 0;
	/**
	 * Posted by setLoading(true) and removed by setLoading(false) or stopProgress, so the loading
	 * state must be left through one of these.
	 */
	Runnable progressTicker = new LoginDotsAnimator(this);
	private SynchronizeCenterView centerView;
	private View rootView;
	private QQAccountInputEditText accountInput;
	private Button syncButton;
	
	
	public SynchronizeLoginView(Context context, SynchronizeCenterView centerView) {
		super(context);
		this.centerView = centerView;
		this.context = context;
		initViews(this.context);
	}

	private void initViews(Context context) {
		
		// Inflated without a parent and added as the ScrollView's single child at full size. The
		// second ViewGroup.LayoutParams is what sizes it.
		rootView = LayoutInflater.from(context).inflate(R.layout.synnalogincontent, null);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addView(rootView, contentParams);    	
    	
        rootView.setClickable(true);
        // Makes the background clickable so taps on empty space reach onClick. An id matching no
        // case falls through to the final hideSoftInput.
        rootView.setOnClickListener(this);
    	
    	accountInput = (QQAccountInputEditText) rootView.findViewById(R.id.username);
    	passwordInput = (EditText) rootView.findViewById(R.id.password);
    	loginButton = (Button) rootView.findViewById(R.id.login);
    	syncButton = (Button) rootView.findViewById(R.id.register);
    	errorText = (TextView) rootView.findViewById(R.id.login_error);
    	
    	fillPassword(AppEngine.getInstance().getAccountManager().getUserName());    	
		QQAccountAdapter adapter = new QQAccountAdapter(context, accountInput);
		accountInput.setAdapter(adapter);
		accountInput.setTextReplaceListener(new LoginTextListener(this));
		loginButton.setOnClickListener(this);
		rootView.findViewById(R.id.register).setOnClickListener(this);
		rootView.findViewById(R.id.register_qq).setOnClickListener(this);
		
		// The adapter's first saved account, when non-empty, overrides whatever the account field
		// held before.
		if (adapter.getCount() > 0) {
			String account = (String) adapter.getItem(0);
			if(!StringUtil.isEmpty(account)){
				accountInput.setText(account);
			}		
		}
				
		setLoading(false);
	}
	
	public void setAccount(String account) {
		// The account value "0" is skipped, so the field keeps its current text.
		if(!"0".equals(account)) {
			accountInput.setText(account);		
		}
	}
	
	public void fillPassword(String account) {
		UserManager userManager = AppEngine.getInstance().getUserManager();
		String password = userManager.getSavedCredential(account);
		// A password is filled in only when it is marked shown for this account and is not "00",
		// compared without case. Every other case clears the field.
		if(userManager.isPasswordShown(account)) {			
			if(!"00".equalsIgnoreCase(password)) {
				passwordInput.setText(password);
			} else{
				passwordInput.setText(null);
			}
   		} else{
			passwordInput.setText(null);
		}
	}

	/* start LoginView listener implement */
	
	@Override
	public void onClick(View v) {
		Logger.log("Sycnlogin", "onClick v = " + v);
		int index = v.getId();
		switch (index) {
		case R.id.login:
			// Either field empty shows a hint and stops before the network check; both checks
			// return early, so no login task is posted.
			if (TextUtils.isEmpty(passwordInput.getText()) || TextUtils.isEmpty(accountInput.getText())) {
				showError(context.getResources().getString(R.string.sn_empty_account_hint));
				return;
			}else{
				if (!ApnManager.isNetworkAvailable(context)) {
					showError(context.getResources().getString(R.string.sn_error_network));
					return;
				}else{
					// Login is deferred by 1500 ms through a posted task, and the inputs are
					// locked at once so the values cannot change in that window.
					postDelayed(new LoginDismissTask(this), 1500);
					setLoading(true);
				}
			}
			break;
		
		case R.id.register:
			Utilities.hideSoftInput(rootView);
			QQAccountManager manager = AppEngine.getInstance().getAccountManager();
			// While a login is in flight, nothing switches screens and no handler message is sent.
			if(manager.isLoggingIn()) {
				AppEngine.getInstance().isRightContentShown();
			}else{				
				if (manager != null && manager.isLogin()) {
					centerView.updateUI(SynchronizeUserInfo.LOGIN_UI_MODE.LOGINED_NORMAL, false);
				}else{
					AppEngine.getInstance().getMainHandler().sendEmptyMessage(63);
				}			
			}			
			// This case hides the soft input itself and returns, skipping the shared hideSoftInput
			// after the switch.
			return;
		case R.id.register_qq:			
			Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);				
			msg.arg1 = 1;
			msg.obj = "http://signup.example/regsms/baseinfo.jsp";
			msg.sendToTarget();
			// The second main-handler message follows 300 ms after the first; register_qq is the
			// last case, so it goes on to the shared hideSoftInput.
			AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(63, 300);
		}
		Utilities.hideSoftInput(rootView);
	}
	
	/* end LoginView listener implement */
	
	
	final void doLogin() {
		// The toolbar flag is set before saveAccount, so it is set even when saveAccount returns
		// early on an empty field.
		ToolBar.setLoginInProgress(true);		
		saveAccount(accountInput.getText().toString(), passwordInput.getText().toString());
	}
	
	private void saveAccount(String account, String password) {
		QQAccountManager qqaManager = AppEngine.getInstance().getAccountManager();
		if(StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
			return;
		}
		qqaManager.login(account, password);
		// The credentials are handed to UserManager only after login has been requested, and never
		// when either field is empty.
		AppEngine.getInstance().getUserManager().setUser(account, password, true);	
	}

	void setLoading(boolean loading) {
		// Every state change hides the error text, so an error shown earlier vanishes on the next
		// setLoading call.
		errorText.setVisibility(View.GONE);
		if (loading) {
			passwordInput.setEnabled(false);
			accountInput.setEnabled(false);
			loginButton.setEnabled(false);
			// syncButton is the R.id.register button: its text switches between the cancel and the
			// only-sync strings to match the state.
			syncButton.setText(context.getResources().getString(R.string.login_cancel_sync));
			post(progressTicker);
		} else {
			passwordInput.setEnabled(true);
			accountInput.setEnabled(true);
			loginButton.setEnabled(true);
			syncButton.setText(context.getResources().getString(R.string.login_only_sync));
			loginButton.setText(R.string.login_btn);
			removeCallbacks(progressTicker);
		}
		// A new adapter is attached on every call, so the account suggestions are rebuilt on each
		// loading change.
		QQAccountAdapter adapter = new QQAccountAdapter(context, accountInput);
		accountInput.setAdapter(adapter);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	public void refresh() {
		setLoading(false);
		setAccount(AppEngine.getInstance().getAccountManager().getUserName());
		// The password is looked up for the account manager's user name, not for the first adapter
		// entry that initViews may have placed in the field.
		fillPassword(AppEngine.getInstance().getAccountManager().getUserName());
	}
	
	public void showError(String error) {
    	// The error is shown by a posted task, so it appears after the current message finishes
    	// rather than during this call.
    	post(new LoginErrorTask(this, error));
	}	
    
	public void clearInputFocus() {
		Logger.log("LoginView", "clearChildrenFocus");
		passwordInput.clearFocus();
		accountInput.clearFocus();
	}
	
	void stopProgress() {
		// Only the ticker stops; inputs stay locked until setLoading(false) runs, for example
		// through refresh.
		removeCallbacks(progressTicker);
	}
}
