/*
 * Builds the logged-in page of the sync screen: it inflates a layout into a scroll view, shows the
 * QQ account's nickname, user name, icon, last sync time and auto-sync state, and drives the
 * manual sync button. A sync runs in order: startSync asks UserManager to sync and shows progress,
 * UserInfoLoginTask, UserInfoRefreshTask or UserInfoSyncTask call scheduleSync, which posts
 * UserInfoUpdateTask, whose onSyncResult shows the outcome before fadeOutSyncButton calls refresh.
 * refresh reads everything from the AppEngine managers on each call, so it can be called again at
 * any time to redraw the page.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.setting.SyncUserInfo;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.setting.UserSettingManager;
import com.tencent.padbrowser.ui.MttSubDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// 同步页面下的registerUserInfo
public class SynchronizeUserInfo extends ScrollView
			implements View.OnClickListener
{

	private ImageView	userIcon;
	private TextView	userNameText, userAccountText, syncTimeText, syncStatusText, syncInfoText;
	private View		loginButton, logoutButton, autoSyncToggle;
	private View		helpButton, instructionButton;
	/**
	 * Manual sync button; hidden while auto-sync is on or no non-default user exists, and disabled
	 * between a sync result and the next refresh.
	 */
	private SynchronizeButton	syncButton;
	private RelativeLayout	expandHeader;
	private LinearLayout	detailsPanel;
	private Context	 context;
	/**
	 * Owner that switches between pages; used by cancelSync and the login button.
	 */
	private SynchronizeCenterView centerView;

	public SynchronizeUserInfo(Context context, SynchronizeCenterView centerView) {
		super(context);

		this.centerView = centerView;
		this.context = context;
		
		initView(context);
	}

	/**
	 * 初始化view
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		addView(inflater.inflate(R.layout.synchronize_userinfo, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		//初始化view对象
		userIcon = (ImageView) findViewById(R.id.user_icon);
		userNameText = (TextView) findViewById(R.id.user_name);
		userAccountText = (TextView) findViewById(R.id.user_account);
		loginButton = findViewById(R.id.user_login_button);
		loginButton.setOnClickListener(this);
		logoutButton = findViewById(R.id.user_logout_button);
		logoutButton.setOnClickListener(this);
		syncTimeText = (TextView) findViewById(R.id.user_last_sync);
		syncInfoText = (TextView) findViewById(R.id.user_sync_info);
		syncStatusText = (TextView) findViewById(R.id.user_auto_sync_info);
		
		syncButton = (SynchronizeButton) findViewById(R.id.user_manual_sync_button);
		syncButton.setOnClickListener(this);
		// Starting label only; the refresh below replaces it through updateSyncButton when a
		// non-default user exists.
		String str = context.getString(R.string.autosync_off);
		syncButton.setLabel(str);
		
		autoSyncToggle = findViewById(R.id.auto_sync_toggle); 
		autoSyncToggle.setOnClickListener(this);
		
		instructionButton = findViewById(R.id.sync_instruction_button); 
		instructionButton.setOnClickListener(this);
		
		helpButton =  findViewById(R.id.sync_help_button);
		helpButton.setOnClickListener(this);
		
		expandHeader = (RelativeLayout)findViewById(R.id.sync_list_header);
		expandHeader.setOnClickListener(this);
		  
		detailsPanel = (LinearLayout)  findViewById(R.id.list_details_panel);
		
		// 调用refresh()更新UserInfo内显示数据	
		Logger.log("SynchronizeView", "init,updateUI");
		// Runs after every view is bound, since refresh writes to all of them.
		refresh();
	}
	
	/**
	 * 刷新UI数据
	 */
	public void refresh() {
		UserManager userManager = AppEngine.getInstance().getUserManager();

		// 是否开启了自动同步
		boolean isAutoSync = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
		//获取Account Manager
		QQAccountManager qq = AppEngine.getInstance().getAccountManager();
		//设置昵称
		userNameText.setText(qq.getNickName());
		//设置用户账户: (QQ用户名)
		userAccountText.setText("(" + qq.getUserName() + ")" );
		//根据QQ用户名，获取userinfo信息
		SyncUserInfo syncAccount =userManager.getUserInfo(qq.getUserName());
		
		// The icon falls back to the default drawable both when no SyncUserInfo exists for the
		// user name and when no icon is stored for its uin.
		if (syncAccount != null) {
			// 有user信息
			Bitmap	 bitmap = userManager.getUserIcon(syncAccount.uin);
			
			if (bitmap != null) {
				Logger.log("SynchronizeView", "icon.getWidth() = " + bitmap.getWidth());
				Logger.log("SynchronizeView", "icon.getHeight() = " + bitmap.getHeight());
				userIcon.setImageBitmap(bitmap);
			} else {
				userIcon.setImageResource(R.drawable.default_userinfo);
			}
		} else {
			//设置默认图标for user icon
			userIcon.setImageResource(R.drawable.default_userinfo);
		}

		// 根据当前设定结果，刷新同步按钮界面   更新同步info信息 
		updateSyncButton();//同步按钮label更新
		updateInfoText();//同步信息,时间等

		// 有本地数据且没有开启自动同步时，同步按钮进入同步中状态
		boolean hasData = AppEngine.getInstance().getSyncManager().hasLocalData();
		// With local data and auto-sync off the button enters its syncing state;
		// setSyncingState(false) returns early only under auto-sync, which this condition already
		// excludes.
		if (hasData && !isAutoSync) {
			setSyncingState(false);

		}

	}
	

	/**
	 * 同步信息的UI显示 更新
	 */
	public void updateInfoText() {
		
		UserManager userManager = AppEngine.getInstance().getUserManager();
		Resources res = getResources();
		long timestamp = userManager.getLastSyncTime();
		boolean isAutoSync = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
		autoSyncToggle.setSelected(isAutoSync);
		int timeStringId;
		if (isAutoSync) {
			timeStringId = R.string.autosync_on;
		}else {
			timeStringId = R.string.autosync_off;
		}

		String text;

		// 更新infoText, 进行最后一次更新时间获取，
		String statusText = "";
		// e.g. a timestamp of 0 yields the never_sync text inside sync_last_update; any other
		// value is formatted with time_format_default in GMT+8, whatever the device's time zone.
		if (timestamp != 0) {
			String formatString = res.getString(R.string.time_format_default);
			Date d = new java.util.Date();
			d.setTime(timestamp);
			SimpleDateFormat sdf = new java.text.SimpleDateFormat(formatString);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String updateTimeText = sdf.format(d);
			text = res.getString(R.string.sync_last_update, updateTimeText);
		} else {
			String never = res.getString(R.string.never_sync);
			text = res.getString(R.string.sync_last_update, never);
		}
		
		String autoSyncText = res.getString(R.string.autosync_status);
		// The status line is the autosync_status prefix followed by the on or off text chosen
		// above.
		statusText += autoSyncText +res.getString(timeStringId);
		
		syncStatusText.setText(statusText);
		syncTimeText.setText(text);
	}

	/**
	 * 添加用户信息时，刷新和同步按钮显示用 SynchronizeButton   
	 * @return    是否开启了自动同步
	 */
	public boolean updateSyncButton() {
		// 检测是否是自动同步模式
		UserManager userManager = AppEngine.getInstance().getUserManager();
		boolean isAutoSync = false;
		
		// Both branches read the auto-sync setting, so the return value is that setting either
		// way; only the non-default-user branch shows, relabels and re-enables the button.
		if (userManager.isNonDefaultUser()) {
			// 检测有效用户数据时，显示同步按钮，初始状态
			isAutoSync = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
			// e.g. auto-sync on hides the button but keeps its space, since INVISIBLE is used
			// rather than GONE.
			int visibility = (isAutoSync == true) ? View.INVISIBLE : View.VISIBLE;
			syncButton.setVisibility(visibility);

			Resources res = getResources();
			String label = res.getString(R.string.manual_sync_button_sync);
			syncButton.setLabel(label);

			syncButton.setEnabled(true);
		} else {
			isAutoSync = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
			syncButton.setVisibility(View.INVISIBLE);
		}
		return isAutoSync;
	}

	/**
	 * 同步结束时，syncing cancel，刷新按钮，以及UserInfo内同步信息
	 * 
	 */
	public void cancelSync() {
		resetSyncButton();
		Logger.log("SynchronizeView", "syncCancel,updateUI");
		// The reset comes first so the button is idle before the page switches to the logged-in
		// mode.
		centerView.updateUI(LOGIN_UI_MODE.LOGINED_NORMAL, false);
	}

	/**
	 * 延时显示同步结果；hasSuccessfulData 为 true 时先显示快速同步文字，1500ms 后显示结果
	 * 
	 * @param hasSuccessfulData
	 * @param n
	 */
	public void scheduleSync(boolean hasSuccessfulData, int n) {
		// An n of -1 marks a failed bookmark count, so the quick label and fast mode are skipped
		// even for a success; onSyncResult reads the count again and then shows the resync label.
		if (hasSuccessfulData && n != -1) {
			String syncingText = getResources().getString(R.string.manual_sync_button_syncing_quick);
			syncButton.setLabel(syncingText);
			syncButton.setFastMode(true);
		}
		
		//再次更新页面内数据，然后进行后续更新
		long delay = (hasSuccessfulData) ? 1500 : 0;
		postDelayed(new UserInfoUpdateTask(this, hasSuccessfulData), delay);

	}

	/**
	 * 更新用户图标
	 * 
	 * @param bytes
	 */
	public void updateUserIcon(byte[] bytes) {

		Bitmap bitmap = null;
		try {
			// Null bytes leave the current icon unchanged; bytes BitmapFactory cannot decode give
			// a null bitmap, which clears the image.
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				ImageView imageView = (ImageView) findViewById(R.id.user_icon);
				imageView.setImageBitmap(bitmap);
			}
		} catch (OutOfMemoryError oom) {
			Logger.log("SynchronizeView", "oom when updateUserIcon");
		}

	}
	
	@Override
	public void onClick(View v) {
		// Only an enabled button starts a sync, so clicks between a result and the next refresh
		// are ignored.
		if (v.getId() == R.id.user_manual_sync_button) {
			//非自动同步，手动同步push按钮
			if (syncButton.isEnabled())
				startSync();
		} else if (v.getId() == R.id.user_login_button) {
			centerView.updateUI(LOGIN_UI_MODE.LOGIN_INPUT, false);
		} else if (v.getId() == R.id.user_logout_button) {
			showLogoutDialog();
		} else if (v.getId() == R.id.auto_sync_toggle) {
			//自动同步点击button
			autoSyncToggle.setSelected(!autoSyncToggle.isSelected());
			AppEngine.getInstance().getUserSettingManager().setAutoSyncEnabled(!autoSyncToggle.isSelected());
			
			// The stored setting ends matching the toggle's new selected state, and the button is
			// hidden while auto-sync is on.
			if (autoSyncToggle.isSelected()) {
				syncButton.setVisibility(View.INVISIBLE);
				AppEngine.getInstance().getUserSettingManager().setAutoSyncEnabled(true);
			} else {
				syncButton.setVisibility(View.VISIBLE);
				AppEngine.getInstance().getUserSettingManager().setAutoSyncEnabled(false);
			}
			
			//更新页面的同步按钮等等,所有按钮 
			refresh();
		} else if (v.getId() == R.id.sync_help_button) {
			// Posts message 1001 with the synchelp string and arg1 1 to the main handler, then
			// message 63 300 ms later; the instruction button below does the same with its own
			// string.
			Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.obj = "mtt:synchelp";
			msg.arg1 = 1;
			msg.sendToTarget();
			AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(63, 300);
		} else if (v.getId() == R.id.sync_instruction_button) {
			Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.obj = "mtt:syncinstruction";
			msg.arg1 = 1;
			msg.sendToTarget();
			AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(63, 300);
		} else if (v.getId() == R.id.sync_list_header) {
			// A header click toggles the details panel between VISIBLE and GONE.
			if (detailsPanel.getVisibility() == View.VISIBLE)
				detailsPanel.setVisibility(View.GONE);
			else {
				detailsPanel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * 同步按钮进入同步中状态；自动同步开启且 active 为 false 时不处理
	 * @param active
	 */
	public void setSyncingState(boolean active) {
		// Skips only when auto-sync is on and active is false; startSync passes false, so a call
		// under auto-sync returns without touching the button.
		boolean isAutoSync = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
		if (!active && isAutoSync)
			return;

		Resources res = getResources();
		String label = res.getString(R.string.manual_sync_button_syncing);
		syncButton.setVisibility(View.VISIBLE);

		syncButton.setLabel(label);
		// The retry count starts from zero each time progress starts.
		syncButton.setRetryCount(0);
		syncButton.startProgress();
	}

	/**
	 * 复位同步按钮状态
	 */
	public void resetSyncButton() {
		// Under auto-sync the button keeps its label and progress; only manual mode is reset.
		if (!AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled()) {
			Resources res = getResources();
			String mainLabel = res.getString(R.string.manual_sync_button_sync);
			syncButton.setLabel(mainLabel);
			syncButton.stopProgress();
		}
		
	}
	
	/**
	 * 更新同步收到的结果，同步结果整理
	 */
	final void onSyncResult(boolean success) {

		String label;
		String infoText;

		if (success) {
			// A count of -1 is treated as a failed read: the button offers a resync and the info
			// line shows the sync error text.
			int n = AppEngine.getInstance().getSyncManager().getBookmarkCount();

			if (n == -1) {
				label = getResources().getString(R.string.manual_sync_button_resync);
				infoText = getResources().getString(R.string.toolbar_msg_sync_error);
			} else {
				String dataOkText = getResources().getString(R.string.manual_sync_button_dataOK);
				String dataSizeText = getResources().getString(R.string.manual_sync_button_data_size);
				// e.g. a data size of 2560 gives 2.5 and is shown as 2.50KB.
				float size = (float) (AppEngine.getInstance().getSyncManager().getDataSize()) / 1024.0F;

				String sizeText = new DecimalFormat("##0.00").format(size) + "KB";
				label = dataOkText + dataSizeText + sizeText;

				infoText = getResources().getString(R.string.toolbar_msg_sync_finished, n);

			}
		} else {
			label = StringUtil.getString(R.string.manual_sync_button_error);
			infoText = getResources().getString(R.string.toolbar_msg_sync_error);
		}

		// The button is disabled after any result; updateSyncButton in the later refresh enables
		// it again for a non-default user.
		syncButton.stopProgress();
		syncButton.setLabel(label);
		syncButton.setEnabled(false);

		syncInfoText.setText(infoText);
		fadeOutSyncButton();

	}
	
	/**
	 * 自动同步状态下，读取显示,画面消失动画效果
	 */
	private void fadeOutSyncButton() {
		boolean isAutoSync = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
		
		// Under auto-sync the button fades out over 1500 ms and refresh runs when the fade ends;
		// in manual mode refresh runs at once.
		if (isAutoSync) {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(1500);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					refresh();// 显示自动同步结果
				}
			});

			syncButton.startAnimation(anim);

		} else {
			refresh();// 更新当前内容数据
		}
	}
	

	/**
	 * 点击注销时，弹出确认对话框
	 */
	private void showLogoutDialog() {
		MttSubDialog dialog = new MttSubDialog(context);
		dialog.setTitle(context.getString(R.string.user_logout));
		dialog.setMessage(context.getString(R.string.user_logout_info));
		// OK runs LogoutClickListener, which also dismisses the dialog; Cancel has no listener.
		dialog.setFirstButton(context.getString(R.string.ok), new LogoutClickListener(this, dialog));
		dialog.setSecondButton(context.getString(R.string.cancel), null);
		dialog.show();
	}

	/**
	 * 按键push,进入同步
	 */
	private void startSync() {
		UserSettingManager setting = AppEngine.getInstance().getUserSettingManager();
		boolean favorites = setting.isBookmarkSyncEnabled();
		boolean tabstrip = setting.isSnapshotSyncEnabled();
		boolean settings = setting.isSettingSyncEnabled();
		// If bookmark, snapshot and setting sync are all disabled, a toast explains it and no sync
		// starts.
		if (!favorites && !tabstrip && !settings) {
			String message = StringUtil.getString(R.string.sync_disabled);
			Toast.makeText(context, message, 2000).show();
			return;
		}

		// false starts a manual sync; the button then shows progress until scheduleSync posts a
		// result.
		AppEngine.getInstance().getUserManager().startSync(false);//手动同步
		setSyncingState(false);
	}

	//登录界面的状态
	public enum LOGIN_UI_MODE
	{
		WELCOME,
		LOGIN_INPUT,				//login 到账户
		LOGINED_NORMAL, 	//login 成功
		LOGINED_SWITCH_USER;

	     /**
	      * copy parameter value
	      * @return
	      */
			public static LOGIN_UI_MODE[] copyValues(){
				// Returns a separate array, so a caller may change it without affecting other
				// callers.
				return LOGIN_UI_MODE.values().clone();
			}

	}
}
