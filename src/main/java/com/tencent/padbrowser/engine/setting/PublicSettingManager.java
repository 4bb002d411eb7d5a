package com.tencent.padbrowser.engine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class PublicSettingManager {
	private Context context;
	private SharedPreferences prefs;
	private static String PREFS_FILE_NAME = "public_settings";
	public PublicSettingManager(Context context) {
		this.context = context;
		File file = new File(UserManager.getUserDataDir(context), PREFS_FILE_NAME);
		prefs = UserSharedPreferences.getSharedPreferences(context, file, Context.MODE_PRIVATE);
		PackageManager pm = this.context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(this.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String version = "0";
		if(info != null)
			version = info.versionName;
		
		if(!version.equals(this.getAppVersion())) {
			resetForNewVersion(version);
		}
	}
	
	private void resetForNewVersion(String newVersion) {
		this.setFirstBoot(true);
		this.setUserGuideShown(false);
		
		//update the version number
		this.setAppVersion(newVersion);
	}
	
	public boolean isFirstBoot() {
		return prefs.getBoolean("key_is_first_boot", true);
	}
	
	public void setFirstBoot(boolean isFirstBoot) {
		prefs.edit().putBoolean("key_is_first_boot", isFirstBoot).commit();
	}
	
	/**
	 * set whether the volume key is used to move the cursor 
	 * @param isCameraMovesCursor
	 */
	public void setVolumeKeyMovesCursor(boolean isCameraMovesCursor) {
		prefs.edit().putBoolean("key_volume_key_move_cursor", isCameraMovesCursor).commit();
	}
	
	/**
	 * judge if the volume key is the cursor mover
	 * @return
	 */
	public boolean isVolumeKeyMovesCursor() {
		return prefs.getBoolean("key_volume_key_move_cursor", false);
	}
        
	/**
	 * main ui setter user guide shown flag
	 * @param isUserGuideShown
	 */
	public void setUserGuideShown(boolean isUserGuideShown) {
		prefs.edit().putBoolean("user_guide", isUserGuideShown).commit();
	}
	
	/**
	 * judge if the user guide activity is shown
	 * @return
	 */
	public boolean isUserGuideShown() {
		return prefs.getBoolean("user_guide", false);
	}
	
	public void setWelcomeShown(boolean isWelcomeShown) {
		prefs.edit().putBoolean("key_welcome_shown", isWelcomeShown).commit();
	}

	public boolean isWelcomeShown() {
		return prefs.getBoolean("key_welcome_shown", false);
	}

	/**
	 * set the shortcut installed
	 * @param shortcutInstalled
	 */
	public void setShortcutInstalled(boolean shortcutInstalled) {
		prefs.edit().putBoolean("key_install_shotcut", shortcutInstalled).commit();
	}
	
	/**
	 * Judge if the shortcut installed
	 * @return
	 */
	public boolean isShortcutInstalled() {
		return prefs.getBoolean("key_install_shotcut", false);
	}
	
	/**
	 * set the quicklink first added
	 * @param isFirstAdded
	 */
	public void setFirstAddQuickLink(boolean isFirstAdded) {
		prefs.edit().putBoolean("key_first_add_quicklink", isFirstAdded).commit();
	}
	
	/**
	 * judge if the quicklink is first to be added
	 * @return
	 */
	public boolean isFirstAddQuickLink() {
		return prefs.getBoolean("key_first_add_quicklink", true);
	}
	
	/**
	 * set first login success flag
	 * @param isFisrtLoginSuccess
	 */
	public void setFirstLoginSuccess(boolean isFisrtLoginSuccess) {
		prefs.edit().putBoolean("key_is_first_login_success", isFisrtLoginSuccess).commit();
	}
	
	/**
	 * Judge if is the first Login SUccess
	 * @return
	 */
	public boolean isFirstLoginSuccess() {
		return prefs.getBoolean("key_is_first_login_success", true);
	}

	public void setAccountCleared(boolean cleared) {
		prefs.edit().putBoolean("key_account_cleared", cleared).commit();
	}
	
	/**
	 * set the app version
	 * @param version
	 */
	public void setAppVersion(String version) {
		prefs.edit().putString("key_app_version", version).commit();
	}
	
	/**
	 * get the saved app version
	 * @return
	 */
	public String getAppVersion() {
		return prefs.getString("key_app_version", "0");
	}
}
