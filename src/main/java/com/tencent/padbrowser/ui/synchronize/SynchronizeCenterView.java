/*
 * Hosts the sync centre, showing one child at a time in contentContainer: the login form, the
 * signed-in user info or the verify-code screen. The constructor inflates the layout and registers
 * this view with the user manager, the account manager and the activity's screen changes, then
 * picks the first screen. Account and sync callbacks become numbered messages to handler, or tasks
 * posted on it, so screen changes run on the handler's thread. updateUI always stops login
 * progress and drops cached child references before it shows a new child. currentView reads the
 * container's only child, which the type checks and casts rely on.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.MainActivity;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.account.QQAccountStatusListener;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.setting.UserSettingManager;
import com.tencent.padbrowser.ui.ScreenChangeListener;
import com.tencent.padbrowser.ui.synchronize.SynchronizeUserInfo;
import com.tencent.qphone.base.remote.SimpleAccount;

/**
 * 
 * @descption 同步中心
 *
 */
public class SynchronizeCenterView extends RelativeLayout implements QQAccountStatusListener, UserManager.UISyncListener, ScreenChangeListener {
	
	private RelativeLayout contentContainer;
	
	private SynchronizeWelComeView welcomeView;
	
	private SynchronizeUserInfo userInfoView;
	
	private SynchronizeLoginView loginView;	
		
	private CenterMessageHandler handler = new CenterMessageHandler(this);	
	
	/**
	 * Set from outside through setPendingSync. onLoginSuccess reads it, starts the pending sync
	 * once, then clears it.
	 */
	private boolean syncPending = false;
	
	private boolean forceRefresh = false;	
	
	
	public SynchronizeCenterView(Context context) {
		super(context);
		
		LayoutInflater.from(getContext()).inflate(R.layout.syncentercontent, this);        
        contentContainer = (RelativeLayout) findViewById(R.id.centercontent);
        
        AppEngine.getInstance().getUserManager().addUISyncListener(this);
        AppEngine.getInstance().getAccountManager().addListener(this);
        
    	// clear=true lets updateUI switch to the user-info screen if the account manager already
    	// reports a login.
    	updateUI(SynchronizeUserInfo.LOGIN_UI_MODE.LOGIN_INPUT, true);
    	
    	((MainActivity) AppEngine.getInstance().getContext()).addScreenChangeListener(this);
	}
	
	public void updateUI(SynchronizeUserInfo.LOGIN_UI_MODE uiMode, boolean clear) {
		Logger.log("SynchronizeCenterView", "updateUI uiMode = " + uiMode);
		// The login-state check runs only for LOGIN_INPUT with clear set. onLoginSuccess passes
		// false, so its explicit mode is never replaced.
		if(uiMode == SynchronizeUserInfo.LOGIN_UI_MODE.LOGIN_INPUT && clear){
			QQAccountManager qqAccountManager = AppEngine.getInstance().getAccountManager();
			if (qqAccountManager != null && qqAccountManager.isLogin()) {
				uiMode = SynchronizeUserInfo.LOGIN_UI_MODE.LOGINED_NORMAL;
			}
		}
		if(loginView != null) {
			loginView.stopProgress();
		}
		// All child references are dropped first, so the show methods below always build a fresh
		// child. Any mode other than these two leaves the old child in the container but no longer
		// referenced.
		clearViewObjects();		
		switch(uiMode) {		
			case LOGIN_INPUT:
				showLogin();
				break;			
			case LOGINED_NORMAL:
				showUserInfo();				
				break;
		}
	}
	
	private void clearViewObjects() {
		Logger.log("SynchronizeCenterView", "clearViewObjects");
		welcomeView = null;
		userInfoView = null;
		// The login form is taken out of focus and progress before it is dropped, because it may
		// still be attached until showView replaces it.
		if(loginView != null) {
			loginView.stopProgress();
			loginView.clearFocus();
			loginView.clearInputFocus();
			loginView.setFocusable(false);
			loginView = null;
		}
	}
		
	private void showUserInfo() {
		if(userInfoView == null) {
			userInfoView = new SynchronizeUserInfo(getContext(), this);
        }
		userInfoView.refresh();
		showView(userInfoView);
	}
	
	private void showLogin() {
		if(loginView == null) {
			loginView = new SynchronizeLoginView(getContext(), this);
		}
		loginView.refresh();
		showView(loginView);
	}

	
	private void showView(View v) {
		// Removing every child first keeps the container at exactly one child, which currentView's
		// getChildAt(0) relies on. It returns null when the container is empty.
		contentContainer.removeAllViews();
		contentContainer.addView(v);
	}	
	
	final View currentView() {
		return contentContainer.getChildAt(0);
	}	
			
	public void showVerify(Bitmap bmp, String verifyCodeId) {
		// A new verify view is built on every call and is never cached in a field, so later code
		// finds it only through currentView.
		SynchronizeVerifyView verifyView = new SynchronizeVerifyView(getContext(), this);
		verifyView.requestFocus();
		verifyView.setVerifyAccount(verifyCodeId);
		verifyView.showVerifyImage(bmp);
		showView(verifyView);
	}

	final void onLoginSuccess() {				
		// updateUI with LOGINED_NORMAL makes the current child a SynchronizeUserInfo, which the
		// cast below depends on.
		updateUI(SynchronizeUserInfo.LOGIN_UI_MODE.LOGINED_NORMAL, false);
		
		UserSettingManager userSettingManager = AppEngine.getInstance().getUserSettingManager();
		boolean isBookmarkSyncOn = userSettingManager.isBookmarkSyncEnabled();
		boolean isSnapshotSyncOn = userSettingManager.isSnapshotSyncEnabled();		
		boolean isSettingSyncOn = userSettingManager.isSettingSyncEnabled();
		
		// The syncing indicator is turned on only if at least one of bookmark, snapshot or setting
		// sync is enabled.
		if(isBookmarkSyncOn || isSnapshotSyncOn || isSettingSyncOn) {
			((SynchronizeUserInfo) currentView()).setSyncingState(true);
		}		
		if(syncPending) {
			AppEngine.getInstance().getMainHandler().startPendingSync();
			syncPending = false;
		}
		
	}
	
	void showSyncError(int resultCode, String msg) { 
        String errmsg = "";        
		// Code 1 uses the account-error text with msg added in brackets, for example "<account
		// error>(msg)". Code 2 uses the password-error text and drops msg. Any other code uses the
		// unknown-error text plus msg.
		if(resultCode == 1) {
			errmsg = StringUtil.getString(R.string.sn_account_error);
			if(!StringUtil.isEmpty(msg)) {
				errmsg += "(" + msg + ")";
			}            	
		}else if(resultCode == 2) {
			errmsg = StringUtil.getString(R.string.sn_password_error);
		}else{
			errmsg = StringUtil.getString(R.string.sn_unknowererror);
			if(!StringUtil.isEmpty(msg)) {
				errmsg += "(" + msg + ")";
			}	
         }                    
		
		showLoginError(errmsg);
		
		// A failed attempt from the verify screen resets its icon. Note that showLoginError has
		// just replaced the current child with the login form.
		if(currentView() instanceof SynchronizeVerifyView) {
			((SynchronizeVerifyView) currentView()).resetVerifyIcon();
		}
	}

	@Override
	public void onSyncStart(int dataType, boolean isUpload) {
		Logger.log("SynchronizeCenterView", "onSyncSuccess...");
		Message msg = handler.obtainMessage(6);
		handler.sendMessage(msg);
		if(currentView() instanceof SynchronizeUserInfo) {
			if(isUpload) {						
				// Uploads post a refresh task and downloads post a login-state task, both only
				// while the user-info screen is showing.
				handler.post(new UserInfoRefreshTask(this));
			}else{
				handler.post(new UserInfoLoginTask(this));
			}
		}
	}

	@Override
	public void onSyncSuccess(int dataType, boolean isUpload) {
		if(!isUpload) {
			if(currentView() instanceof SynchronizeUserInfo) {
				handler.post(new SyncCancelTask(this));
			}
		}
	}
	
	@Override
	public void onSyncComplete(int dataType, boolean isUpload) {
		Message msg = handler.obtainMessage(7);
		handler.sendMessage(msg);
		if(!isUpload) {
			if(currentView() instanceof SynchronizeUserInfo) {
				handler.post(new UserInfoSyncTask(this));
			}
		}
	}

	public void showLoginError(String error) {
		// Unlike showLogin, this reuses a cached login form without calling refresh, so entered
		// text survives and only the error is added.
		if(loginView == null) {
			loginView = new SynchronizeLoginView(getContext(), this);
		}
		loginView.showError(error);
		showView(loginView);
	}
	
	public void setPendingSync(boolean pending) {
		syncPending = pending;
	}
	
	public void setForceRefresh(boolean refresh) {
		forceRefresh = refresh;
	}

	
	/* start QQAccountStatusListener methods implement */

	@Override
	public void onHeadImage(String account, byte[] headImage) {
		// The raw image bytes travel to the handler unchanged as msg.obj under code 4.
		Message msg = new Message();
		msg.what = 4;
		msg.obj = headImage;
		handler.sendMessage(msg);		
	}	
	
	@Override
	public void onUinChanged(String newUin) {		
	}
		
	@Override
	public void onAccountCleared(String uin, boolean qqLogin) {		
	}
		
	@Override
	public void onLoginFailed(String account, int errCode, String errMessage) {
		Message message = handler.obtainMessage();
		message.what = 2;
		message.arg1 = errCode;
		message.obj = errMessage;
		handler.sendMessage(message);
	}
	
	@Override
	public void onLoginPassError(String account, String errMessage) {
		Message message = handler.obtainMessage();
		message.what = 2;
		// Uses the same message code as onLoginFailed, with the error code fixed at 1 instead of
		// one supplied by the caller.
		message.arg1 = 1;
		message.obj = errMessage;
		handler.sendMessage(message);
	}
	
	@Override
	public void onLoginTimeout(String account) {		
	}
	
	@Override
	public void onAccountLogin(SimpleAccount simpleaccount) {
		handler.sendEmptyMessage(1);		
	}
	
	@Override
	public void onLoginStart() {
	}
	
	@Override
	public void onLogout() {
		handler.sendEmptyMessage(5);		
	}	
	
	@Override
	public void onLoginVerifyCode(String imgs, byte[] buf, String verifyCode) {		
	}

	/* end QQAccountStatusListener methods implement */
	
	@Override
	public void onScreenChanged(int orientation, int triggerMode) {
		// loginView may still be cached while another child is displayed, so both it and a
		// displayed verify view lose focus on rotation.
		if(loginView != null) {
			loginView.clearInputFocus();
		}
		if(currentView() instanceof SynchronizeVerifyView)
			((SynchronizeVerifyView) currentView()).clearInputFocus();
	}

	@Override
	public void onScreenReset() {		
	}
}
