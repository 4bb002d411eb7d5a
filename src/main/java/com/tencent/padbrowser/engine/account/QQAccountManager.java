/*
 * Keeps one account's login state and persisted credentials, and fans account events out to
 * registered QQAccountStatusListener objects. The constructor wires three service helpers, each
 * with a listener from this package. LoginHelper drives login, verification codes and the
 * post-login signature request. BusinessHelper backs FriendListHelper, which fetches head-image
 * URLs. Those listeners write directly into the package-visible fields here (loggedIn, loggingIn,
 * uin, sid, sigBytes, headImage). User name, password, nickname and the isAccountLogined flag live
 * in a private SharedPreferences file, and the auto-login flag lives in the app's setting manager.
 */
package com.tencent.padbrowser.engine.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import com.tencent.padbrowser.QQPadBrowserApp;
import com.tencent.padbrowser.common.utils.Base64Utils;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Md5;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.ToolBar;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.BusinessHelper;
import com.tencent.qphone.base.util.LoginHelper;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.friendListHelper.FriendListHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 管理qq账号信息
 */
public class QQAccountManager {
	private Context context;
	private BusinessHelper m_Helper;
	LoginHelper loginHelper;
	private SharedPreferences prefs;
	private FriendListHelper friendListHelper;
	private static File cacheDir;

	public QQAccountManager(Context ctx) {
		this.context = ctx;
		// cacheDir is static, so every new instance repoints the shared directory that
		// saveIntoDisk writes into.
		cacheDir = FileUtils.getPictureCacheDir();

		prefs = this.context.getSharedPreferences(
				"com.tencent.padbrowser.ac", Context.MODE_PRIVATE);
		Logger.log("QQAccountManager1", "QQAccountManager mPref " + prefs);

		loginHelper = new LoginHelper(context, QQPadBrowserApp.appId,
				new AccountLoginListener(this));
		m_Helper = new BusinessHelper(context, QQPadBrowserApp.appId,
				businessListener);
		// FriendListHelper shares the BusinessHelper created just above, so head-URL requests
		// travel through it.
		friendListHelper = FriendListHelper.getHelper(QQPadBrowserApp.appId,
				new HeadUrlListener(this), m_Helper);
	}

	/**
	 * Notification order is registration order, and this class never removes a listener. A null
	 * can be added once; every notification loop skips nulls.
	 */
	ArrayList<QQAccountStatusListener> listeners = new ArrayList<QQAccountStatusListener>();

	public void addListener(QQAccountStatusListener listener) {
		if (!listeners.contains(listener)) {
			Logger.log("QQAccountManager1", "addObserver " + listener);
			listeners.add(listener);
		}
	}

	public void loadHeadUrl(String qqId) {
		// Does nothing for an empty id. The id is passed as both arguments to GetHeadUrl, and the
		// reply arrives at HeadUrlListener.
		if (friendListHelper != null && !StringUtil.isEmpty(qqId)) {
			try {
				Logger.log("QQAccountManager1", "GetHeadUrl");
				friendListHelper.GetHeadUrl(qqId, qqId);
			} catch (Exception e) {
				Logger.log("QQAccountManager1", "get header url error");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the last trimmed password that login() sent without an exception, re-persisted by
	 * onLoginSucc. It starts as the same "00" that getPassword falls back to.
	 */
	String password = "00";
	String verifyToken = "";

	boolean loggingIn = false;

	public void login(String userName, String pwd) {
		// A call while loggingIn is true is dropped, so only one attempt runs at a time. The flag
		// is cleared by the login listener's timeout, failure, wrong-password and success
		// callbacks, or below if the request throws.
		if (loggingIn) {
			return;
		}
		loggingIn = true;
		try {
			// The password is cut to 16 characters, sent as MD5 bytes with a 30000 ms timeout.
			// Listeners hear onLoginStart only after LoginHelper accepted the request without
			// throwing.
			pwd = trimPassword(pwd);
			loginHelper.login(userName, MD5.toMD5Byte(pwd), 30000);

			Logger.log("QQAccountManager1", "login mQQAccountListeners.size(): "
					+ listeners.size());
			if (listeners.size() != 0) {
				for (QQAccountStatusListener l : listeners) {
					Logger.log("QQAccountManager1", "login account listener: "
							+ l);
					if (l != null) {
						l.onLoginStart();
					}
				}
			}
			// Set only when no exception occurred above, so a throwing attempt keeps the previous
			// value.
			password = pwd;
		} catch (Exception e) {
			loggingIn = false;
			Logger.log("QQAccountManager1", e.getMessage());
		}
	}

	/**
	 * For example, a 20-character password keeps its first 16 characters; null or shorter input is
	 * returned unchanged.
	 */
	private String trimPassword(String password) {
		if (password != null && password.length() > 16) {
			password = password.substring(0, 16);
		}
		return password;
	}

	/**
	 * Removes the user from LoginHelper and clears the in-memory login flag; loggingIn and the
	 * persisted isAccountLogined flag are left as they are. With clearData, the stored password
	 * reverts to "00", the user record is cleared and the account-cleared setting is set, all
	 * before listeners get onLogout.
	 */
	public void logout(String uin, boolean clearData) {
		loginHelper.delUser(uin);
		setLogin(false);
		if (clearData) {
			setPassword("00");
			AppEngine.getInstance().getUserManager().clearUser(uin);
			AppEngine.getInstance().getPublicSettingManager().setAccountCleared(true);
		}

		if (listeners.size() != 0) {
			for (QQAccountStatusListener l : listeners) {
				if (l != null) {
					l.onLogout();
				}
			}
		}
	}

	public void sendVerifyCode(String userName, String verifyCode, int extra) {
		// Helper exceptions are logged and not rethrown, so the caller gets no failure signal.
		try {
			loginHelper.sendLoginVerifyCode(userName, verifyCode, extra);
		} catch (Exception e) {
			Logger.logException("QQAccountManager1", e);
		}
	}

	public void refreshVerifyCode(String userName, int extra) {
		// As with sendVerifyCode, exceptions are only logged.
		try {
			loginHelper.referLoginVerifyCode(userName, extra);
		} catch (Exception e) {
			Logger.logException("QQAccountManager1", e);
		}
	}

	boolean loggedIn = false;

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * "0" and "00" are what getAccountIds returns until onLoginSucc stores real values.
	 */
	String uin = "0";
	String sid = "00";

	public String[] getAccountIds() {
		// Builds a new array {uin, sid} each call; onLoginSucc parses index 0 as a number.
		String[] infos = { "" + uin, sid };
		return infos;
	}

	byte[] sigBytes;

	public String getSigString() {
		// Returns an empty string until onChangeTokenSucc stores a type-8 signature.
		if (sigBytes == null) {
			return "";
		}
		return StringUtil.bytesToString(sigBytes);
	}

	Bitmap headImage = null;

	PictureTaskObserver pictureObserver = new PictureTaskObserver(this);

	public void setNickName(String nickName) {
		// commit() writes synchronously and returns only after the preference file is saved.
		prefs.edit().putString("nickName", nickName).commit();
	}

	public String getNickName() {
		String model = Build.MODEL;
		// With no saved nickname, the device model is returned with spaces, slashes, underscores,
		// ampersands and '|' removed; for example, "Pad X_1" becomes "PadX1".
		model = model.replaceAll("[ |\\/|\\_|\\&|\\|]", "");
		return prefs.getString("nickName", model);
	}

	public void setAutoLogin(boolean autoLogin) {
		Logger.log("QQAccountManager1", "setAutoLogin " + autoLogin);
		AppEngine.getInstance().getSettingManager().setAutoLogin(autoLogin);
	}

	public boolean isAutoLogin() {
		Logger.log("QQAccountManager1", "getAutoLogin ");
		return AppEngine.getInstance().getSettingManager().isAutoLogin();
	}

	/**
	 * Persists the flag, unlike setLogin, which changes memory only; onLoginSucc calls both.
	 */
	public void setAccountLogined(boolean logined) {
		Logger.log("QQAccountManager1", "setAutoLogin " + logined);
		prefs.edit().putBoolean("isAccountLogined", logined).commit();
	}

	public boolean isAccountLogined() {
		Logger.log("QQAccountManager1", "getIsAccountLogined ");
		return prefs.getBoolean("isAccountLogined", false);
	}

	public void setLogin(boolean login) {
		Logger.log("QQAccountManager1", "setIsLogin " + login);
		loggedIn = login;
	}

	public boolean isLogin() {
		Logger.log("QQAccountManager1", "getIsLogin ");
		// Returns the same field as isLoggedIn().
		return loggedIn;
	}

	public void setUserName(String userName) {
		Logger.log("QQAccountManager1", "setUserName " + userName);
		prefs.edit().putString("username", userName).commit();
	}

	public String getUserName() {
		Logger.log("QQAccountManager1", "getUserName ");
		return prefs.getString("username", "0");
	}

	public void setPassword(String psw) {
		Logger.log("QQAccountManager1", "setPassword ");
		// Stored Base64-encoded. getPassword decodes it and returns "00" when nothing was saved.
		prefs.edit().putString("password", Base64Utils.encode(psw)).commit();
	}

	public String getPassword() {
		Logger.log("QQAccountManager1", "getPassword ");
		return Base64Utils.decode(prefs.getString("password",
				Base64Utils.encode("00")));
	}

	void saveIntoDisk(String url, byte[] imageData) {
		Logger.log("QQAccountManager1", "++saveIntoDisk : " + url);

		// The file name is the MD5 of the URL, so fetching the same URL again overwrites the same
		// cache file.
		String urlHash = Md5.getMd5(url);
		File file = new File(cacheDir, urlHash);
		// Any exception, including one from null imageData, is printed and swallowed; the finally
		// block closes the stream even when the write fails.
		try {
			file.createNewFile();
			final FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(imageData, 0, imageData.length);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLoggingIn() {
		return loggingIn;
	}

	boolean needsRelogin = false;

	public boolean needsRelogin() {
		// Only stored and returned; this class never sets it on its own.
		return needsRelogin;
	}

	public void setNeedsRelogin(boolean needed) {
		needsRelogin = needed;
	}

	/**
	 * The saved account, which the auto-login at start signs in with.
	 */
	public String getUin() {
		// Reads the persisted user name (default "0"), not the in-memory uin field.
		return getUserName();
	}

	public void setToolBar(ToolBar toolBar) {
		addListener(toolBar);
	}

	public void setBrowserController(Object controller) {
		// Objects that do not implement QQAccountStatusListener are ignored without notice.
		if (controller instanceof QQAccountStatusListener) {
			addListener((QQAccountStatusListener) controller);
		}
	}

	public void notifyUin(String uin) {
		if (listeners.size() != 0) {
			for (QQAccountStatusListener l : listeners) {
				if (l != null) {
					l.onUinChanged(uin);
				}
			}
		}
	}

	public void notifyLoginStatus(String msg, boolean result) {
		if (listeners.size() != 0) {
			for (QQAccountStatusListener l : listeners) {
				if (l != null) {
					// Forwards msg and result to onAccountCleared on each non-null listener.
					l.onAccountCleared(msg, result);
				}
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructor passes it to BusinessHelper.
	 */
	BusinessActionListener businessListener = new AccountBusinessListener(this);
}
