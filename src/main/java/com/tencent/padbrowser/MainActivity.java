/*
 * Runs the browser's main screen: on a cold launch that is not a VIEW intent it shows a splash
 * view and defers building the UI to onSplashFinished, otherwise it builds the UI at once in
 * initMainView. initMainView wires the inflated layout into the AppEngine singleton and opens the
 * start page, a restored session or the intent URL by sending messages to the engine's main
 * handler. It also restores settings and downloads and may log in a saved account. Lifecycle, key
 * and orientation callbacks are forwarded to the engine, tab manager and home workspace. The
 * activity registers itself as a screen-change listener on that workspace to drive the tab preview
 * and the under-layer panel, and engineReady, set partway through initMainView, gates back-key and
 * orientation handling.
 */
package com.tencent.padbrowser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.feedback.eup.ExceptionUpload;
import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.mtt.plugin.alipay.AlipayInstallReceiver;
import com.tencent.mtt.plugin.tenpay.TenpayInstallReceiver;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;
import com.tencent.padbrowser.engine.stat.StatManager;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.ui.AppBarView;
import com.tencent.padbrowser.ui.CustomSkinRecListener;
import com.tencent.padbrowser.ui.DetectSoftKeyboard;
import com.tencent.padbrowser.ui.MainHomeWorkspace;
import com.tencent.padbrowser.ui.MainPanel;
import com.tencent.padbrowser.ui.MttSubDialog;
import com.tencent.padbrowser.ui.PreviewView;
import com.tencent.padbrowser.ui.ScreenChangeListener;
import com.tencent.padbrowser.ui.SplashView;
import com.tencent.padbrowser.ui.SplashView;
import com.tencent.padbrowser.ui.ToolBar;
import com.tencent.padbrowser.ui.UnderLayerRightContent;
import com.tencent.padbrowser.ui.UnderLayerRightContent;
import com.tencent.padbrowser.ui.UserGuideScrollView;
import com.tencent.padbrowser.ui.widget.InfoDialog;
import com.tencent.padplugins.aikan.AikanInstance;

import java.util.ArrayList;

/**
 * Implements SplashObserver so the splash can trigger the deferred setup, and ScreenChangeListener
 * so workspace page changes reach onScreenChanged and onScreenReset.
 */
public class MainActivity extends Activity implements ScreenChangeListener, SplashView.SplashObserver {

	/**
	 * Static and public so code outside the activity can set it; onActivityResult answers it for
	 * request code 1 and then clears it, so each stored callback receives at most one value.
	 */
	public static ValueCallback<Uri> fileChooserCallback;
	private PreviewView previewView;
	ViewGroup mainView;
	private MainPanel mainPanel;
	/**
	 * Written only in onCreate from the active network at that moment; it keeps its default false
	 * when there is no active network.
	 */
	private boolean networkAvailable;
	/**
	 * Built once in onCreate and used on every onResume to register the engine's network receiver,
	 * which onPause unregisters, so the two calls stay paired.
	 */
	private IntentFilter networkFilter;
	private AlipayInstallReceiver alipayInstallReceiver;
	private TenpayInstallReceiver tenpayInstallReceiver;
	/**
	 * Non-null only while the splash is in use; onSplashFinished clears it, and initMainView
	 * checks it to decide whether to set the engine's pause flag.
	 */
	private SplashView splashView;
	/**
	 * Set when the launch intent carries a URL, so initMainView skips opening the start page and
	 * the restored session.
	 */
	private boolean intentHandled = false;
	/**
	 * Last rotation read from the default display; -1 until onResume, a configuration change or
	 * lockPortraitIfSmall reads it.
	 */
	private int orientation = -1;

	private boolean splashInitDone = false;

	/**
	 * Stays false until initMainView has built the workspace and panels; while false,
	 * onBackPressed kills the process and onConfigurationChanged skips the panel updates.
	 */
	private boolean engineReady = false;

	private ViewGroup guideFirstPage, guideSecondPage;
	/**
	 * Tracks the custom skin guide, separate from guideVisible, which tracks the first-run user
	 * guide.
	 */
	private boolean guideShowing = false;
	ImageView guideBackgroundImage;
	private View guideHintView;
	ViewGroup guideContainer;
	ImageView guideImage;
	UserGuideScrollView userGuideScrollView;
	/**
	 * True while the first-run user guide is on screen; the back key hides the guide first, and
	 * configuration changes reload its image.
	 */
	boolean guideVisible = false;

	private boolean previewPending = false;
	private BroadcastReceiver connectivityReceiver = null;
	/**
	 * Together with firstStopTime, makes onStop on a first boot record the time of the first stop
	 * only once per activity instance.
	 */
	private boolean firstUseStatPending = true;
	/**
	 * Stays 0 if onStop never ran, so onDestroy's elapsed-time check then sees a large difference
	 * and sends the first-use stats at once.
	 */
	private long firstStopTime;
	MainHomeWorkspace homeWorkspace = null;
	RelativeLayout previewContainer = null;
	UnderLayerRightContent underLayerContent = null;
	private boolean dialogPending = false;
	/**
	 * Receives activity results for request codes 3 and 4 when set through setCustomSkinListener.
	 */
	private CustomSkinRecListener customSkinListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyleUtils.init(this);
		engineReady = false;
		boolean isEupUsed = true;
		// Crash reporting is registered, with MyUncaughtExceptionHandler handed to it, before any
		// engine or UI work in the rest of onCreate.
		ExceptionUpload.setIsUseEup(isEupUsed, getApplication());
		ExceptionUpload.setEupParams("", 100);
		ExceptionUpload.register();
		MyUncaughtExceptionHandler handler = new MyUncaughtExceptionHandler(this);
		ExceptionUpload.setYourUncaughtExceptionHandler(handler);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo extra = cm.getActiveNetworkInfo(); // 设置初始网络状态
		// With no active network, networkAvailable keeps its default false.
		if (extra != null) {
			networkAvailable = extra.isAvailable();
		}
		networkFilter = new IntentFilter();
		networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		AppEngine.getInstance().attachActivity(this); // 建立引擎唯一的的 context

		// An engine that is already initialized lets the UI be built immediately, with no splash.
		if (AppEngine.getInstance().isInitialized()) {
			initMainView();
		} else {

			// A launch with either VIEW action skips the splash: settings and the engine are
			// initialized here, in that order, and the UI is built at once. Any other action shows
			// the splash and returns, leaving initMainView to onSplashFinished.
			if (!"com.tencent.QQBrowserHD.action.VIEW".equals(getIntent().getAction())
					&& !"android.intent.action.VIEW".equals(getIntent().getAction())) {
				splashView = new SplashView(this);
				// Must come after the SplashView is created, because on small screens it calls
				// splashView.setSkipped.
				this.lockPortraitIfSmall();
				// In landscape the logo is reset; in portrait it is raised unless the splash was
				// marked skipped, which lockPortraitIfSmall does on small screens.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (splashView != null) {
						splashView.resetLogo();
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (splashView != null && !splashView.isSkipped()) {
						splashView.raiseLogo();
					}
				}

				splashView.setObserver(this);
				FrameLayout.LayoutParams args = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				setContentView(splashView, args);
				// The two package-install receivers are registered only on the splash path;
				// onDestroy unregisters each one only if it is non-null.
				registerAlipayReceiver();
				registerTenpayReceiver();
				return;
			} else {
				AppEngine.getInstance().initSettings(this);
				AppEngine.getInstance().init(new Handler());
				initMainView();
			}
		}
	}

	/**
	 * Builds the main UI and runs the startup work, once per activity, either from onCreate or
	 * from onSplashFinished. Most engine getters here are dereferenced without null checks, so the
	 * engine and its managers must already be initialized.
	 */
	private void initMainView() {
		Intent intent;
		String url = null;

		AppEngine.getInstance().setHandler((Handler) null);

		// On first boot the search engine list is loaded and the default engine becomes both the
		// stored setting and the search manager's current engine.
		if (AppEngine.getInstance().getStartupConfig().isFirstBoot()) {
			SettingManager lManager = AppEngine.getInstance().getSettingManager();
			lManager.loadSearchEngines();
			lManager.setSearchEngine(Integer.valueOf(lManager.getDefaultSearchEngineId()).intValue());
			AppEngine.getInstance().getSearchManager().setCurrentEngine(lManager.getSearchEngine());
		}

		adjustScreenBrightness();
		mainView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.main, null);
		AppEngine.getInstance().getSettingManager().setShowSearchEngineTips(false);
		intent = getIntent();
		// Both VIEW actions take the URL from the intent data and set intentHandled; the MainPanel
		// is created the same way in every branch.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			url = intent.getDataString();
			mainPanel = new MainPanel(mainView, this);
			intentHandled = true;
		} else if ("com.tencent.QQBrowserHD.action.VIEW".equals(intent.getAction())) {
			url = intent.getDataString();
			mainPanel = new MainPanel(mainView, this);
			intentHandled = true;
		} else {
			mainPanel = new MainPanel(mainView, this);
		}

		// The content view must be set before the findViewById calls below, which search the
		// activity's window.
		setContentView(mainView);
		DetectSoftKeyboard lKeyboardDetector = (DetectSoftKeyboard) findViewById(R.id.main_panel);
		RelativeLayout lToolbar = (RelativeLayout) findViewById(R.id.toolbar);
		AppEngine.getInstance().getMainHandler().setKeyboardDetector(lKeyboardDetector);
		AppEngine.getInstance().getMainHandler().setToolbarLayout(lToolbar);

		// Message 67 carries SCREEN_ORIENTATION_UNSPECIFIED as arg1; onConfigurationChanged sends
		// the same message again on every configuration change.
		AppEngine.getInstance().getMainHandler()
				.obtainMessage(67, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 0)
				.sendToTarget();

		// Obtained here but sent only on the session-restore branch below.
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
		ArrayList mTabs = AppEngine.getInstance().getRecoverUrlManager().loadRecoveries();

		if (!intentHandled) {
			// With no intent URL, the start page always opens in mode 1. When restore is enabled,
			// at least one recovery exists and the session was not discarded, message 1001 follows
			// with obj "mtt:recovery", arg1 3 and arg2 -1. For example, restore on, two saved tabs
			// and no discard give the start page plus the recovery message; an empty recovery list
			// gives the start page only.
			if (AppEngine.getInstance().getSettingManager().isRestoreSessionEnabled() && mTabs.size() != 0
					&& !AppEngine.getInstance().getSettingManager().isSessionDiscarded()) { // 恢复最后一次会话页面
				AppEngine.getInstance().getMainHandler().openUrl(1, -1, "mtt:start");

				msg.obj = "mtt:recovery";
				msg.arg1 = 3;
				msg.arg2 = -1;
				msg.sendToTarget();
			} else {
				AppEngine.getInstance().getMainHandler().openUrl(1, -1, "mtt:start");
			}
			intentHandled = false;
		}
		if (url != null) {
			// Only the presence of the "open_as_new_tab" extra matters, not its value: present
			// selects mode 1, absent selects mode 5.
			if (intent.hasExtra("open_as_new_tab")) {
				AppEngine.getInstance().getMainHandler().openUrl(1, -1, url);
			} else {
				AppEngine.getInstance().getMainHandler().openUrl(5, -1, url);
			}
		}

		if (AppEngine.getInstance().getStartupConfig().isFirstBoot() && 0 != 0) {
			String msgText = getResources().getString(R.string.sim_absent_msg);
			InfoDialog lDialog = new InfoDialog(this);
			lDialog.setMessage(msgText);
			lDialog.show();
		}
		// The engine stays paused until onResume clears the flag. On the splash path onResume has
		// already run, so the flag is left as it is.
		if (splashView == null) {
			AppEngine.getInstance().setPaused(true);
		}

		// The display metrics are read only to be written to the debug log.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Log.d("MainActivity", "density:" + metric.density);
		Log.d("MainActivity", "densityDpi:" + metric.densityDpi);
		Log.d("MainActivity", "heightPixels:" + metric.heightPixels);
		Log.d("MainActivity", "widthPixels:" + metric.widthPixels);
		Log.d("MainActivity", "scaledDensity:" + metric.scaledDensity);
		Log.d("MainActivity", "xdpi:" + metric.xdpi);
		Log.d("MainActivity", "ydpi:" + metric.ydpi);

		// Icons are stored in the app's private "icons" directory; onDestroy closes this database.
		WebIconDatabase.getInstance().open(getDir("icons", Context.MODE_PRIVATE).getPath());

		if (!AppEngine.getInstance().getStartupConfig().isShortcutInstalled()) {
			// The flag is stored before the broadcast, so the shortcut request goes out only while
			// the stored flag is unset.
			AppEngine.getInstance().getStartupConfig().setShortcutInstalled(true);
			// 首次安装，创建桌面快捷方式
			createShortcut();
		}
		// A first boot enables the settings change listener; later boots reload settings from
		// external storage instead.
		if (AppEngine.getInstance().getStartupConfig().isFirstBoot()) {
			AppEngine.getInstance().getSettingManager().enableChangeListener();
		} else {
			AppEngine.getInstance().getSettingManager().restoreSettingsFromSd();
		}

		// The CookieSyncManager instance is created before the CookieManager calls; expired and
		// session cookies are dropped at each start.
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager.getInstance().removeExpiredCookie();
		CookieManager.getInstance().removeSessionCookie();

		// Set only after the views, settings and cookies above are ready, so onBackPressed and
		// onConfigurationChanged can use them from here on.
		engineReady = true;
		AppEngine.getInstance().getDownloadManager().restoreTasks();
		QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();
		accountManager.setBrowserController(AppEngine.getInstance().getStartPage());
		accountManager.setToolBar(AppEngine.getInstance().getMainHandler().getToolBar());
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// With a connected network, a saved account logs in when auto-login is on or a relogin is
		// pending; the pending flag is cleared first, so it causes only one attempt. A uin of "0"
		// or a password of "00" skips the login. Without a connection, only a toast is shown.
		if (info != null && info.isConnected()) {
			if (accountManager.isAutoLogin() || accountManager.needsRelogin()) {
				if (accountManager.needsRelogin()) {
					accountManager.setNeedsRelogin(false);
				}
				String qqUsername = accountManager.getUin();
				String qqPass = accountManager.getPassword();
				if (!"0".equalsIgnoreCase(qqUsername) && !"00".equalsIgnoreCase(qqPass)) {
					accountManager.login(qqUsername, qqPass);
					AppEngine.getInstance().getUserManager().setUser(qqUsername, qqPass, true);
				}
			}
		} else {
			Toast.makeText(this, R.string.preload_next_no_network, Toast.LENGTH_SHORT).show();
		}
		previewPending = false;
		if (previewPending && !AppEngine.getInstance().getStartupConfig().isFirstBoot()) {
		}

		// Mode 0 lets the sensor decide, 2 locks portrait and 1 locks landscape; any other value
		// leaves the requested orientation unchanged.
		int mode = AppEngine.getInstance().getSettingManager().getStartupMode();

		if (mode == 0) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (mode == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (mode == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// show user guide
		if (!AppEngine.getInstance().getStartupConfig().isUserGuideShown()) {
			showUserGuide();
		}
		if (AppEngine.getInstance().getSettingManager().isFullscreen()) {
			AppEngine.getInstance().getMainHandler().setFullScreen(true);
		}

		// The workspace lookups must come before addScreenChangeListener, which goes through
		// homeWorkspace, and before any back, menu or preview handling that uses these fields.
		homeWorkspace = (MainHomeWorkspace) mainView.findViewById(R.id.workspace);
		homeWorkspace.setTabGuidePanel((ViewGroup) mainView.findViewById(R.id.tab_guide_panel));
		previewContainer = homeWorkspace.getPreviewContainer();
		underLayerContent = homeWorkspace.getUnderLayerContent();
		underLayerContent.init();

		addScreenChangeListener(AppEngine.getInstance().getMainHandler().getToolBar());
		addScreenChangeListener(MainActivity.this);

		// Hardware volume keys then adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onResume() {
		// Clears the engine's pause flag and re-registers the network receiver that onPause
		// unregisters. Platform notifications are enabled only on devices with a phone radio, and
		// any exception while checking is logged and ignored.
		super.onResume();
		AppEngine.getInstance().onResume();
		try {
			TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (tpm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				WebView.enablePlatformNotifications();
			}
		} catch (Exception e) {
			Logger.log("MainActivity", "error in onResume " + e);
		}

		MiniQQMusic.getInstance().registerReceivers();

		orientation = this.getWindowManager().getDefaultDisplay().getOrientation();
		AppEngine.getInstance().setPaused(false);

		registerReceiver(AppEngine.getInstance().getNetworkReceiver(), networkFilter); // 注册网络监听广播

		if (AppEngine.getInstance().getTabManager() != null) {
			AppEngine.getInstance().getTabManager().onResume();
		}

		if (AppEngine.getInstance().getMainHandler() != null) {
			AppEngine.getInstance().getMainHandler().onResume();
		}
	}

	/**
	 * Recovery URLs are saved only when the activity is not finishing and the engine is not
	 * flagged as crashed, which MyUncaughtExceptionHandler sets. On API 14 and later the current
	 * tab's web view is also paused.
	 */
	protected void onPause() {
		super.onPause();
		if (this.isFinishing() == false) {
			if (AppEngine.getInstance().isCrashed()) {
				// 发生崩溃,将不会储存快照信息
			} else {
				AppEngine.getInstance().saveRecoveryUrls();
			}
		}
		// Relies on onResume having registered the same receiver; the two run as a pair on every
		// resume and pause.
		this.unregisterReceiver(AppEngine.getInstance().getNetworkReceiver());
		if (AppEngine.getInstance().getTabManager() != null) {
			AppEngine.getInstance().getTabManager().onPause();
		}
		AppEngine.getInstance().saveState();
		if (Build.VERSION.SDK_INT >= 14) {
			if (AppEngine.getInstance().getTabManager() != null) {
				Tab tab = AppEngine.getInstance().getTabManager().getCurrentTab();
				if (tab != null) {
					if (tab.getWebView() != null) {
						tab.getWebView().pause();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		Logger.log("MainActivity", "onDestroy");
		super.onDestroy();
		AppEngine.getInstance().getStatManager().saveStatData();
		if (AppBarView.getMusicInitialized()) {
			MiniQQMusic.getInstance().stop();
			MiniQQMusic.getInstance().unregisterReceivers();
			AppBarView.setMusicInitialized(false);
		}
		AppEngine.getInstance().setPaused(true);
		// 清理其他功能对象
		AppEngine.getInstance().getStatManager().destroy();
		AppEngine.getInstance().destroy();
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		if (alipayInstallReceiver != null) {
			unregisterReceiver(alipayInstallReceiver);
			alipayInstallReceiver = null;
		}

		if (tenpayInstallReceiver != null) {
			unregisterReceiver(tenpayInstallReceiver);
			tenpayInstallReceiver = null;
		}

		WebIconDatabase.getInstance().close();

		// On first boot the flag is cleared, then the first-use stats are sent at once when more
		// than 1500 ms have passed since the first onStop, otherwise message 29 is posted with a
		// 3000 ms delay. Example: first stop at 10000 ms and destroy at 10800 ms give 800 ms, so
		// the delayed message is used. On later boots the process is killed here instead.
		if (AppEngine.getInstance().getStartupConfig().isFirstBoot()) {
			AppEngine.getInstance().getStartupConfig().setFirstBoot(false); // set it false once sent
			if (System.currentTimeMillis() - firstStopTime > 1500) {
				AppEngine.getInstance().getWupManager().sendStat(true);
				Logger.log("MainActivity", "onDestroy,doStatFirstUse");
			} else {
				AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(29, 3000);
			}
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("MainActivity", "ON LOW MEMORY!!!");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (engineReady) {
			orientation = this.getWindowManager().getDefaultDisplay().getOrientation();
			mainPanel.onOrientationChanged(orientation);
			AppEngine.getInstance().getStartPage().onOrientationChanged(orientation);
			AppEngine.getInstance().getMainHandler().onOrientationChanged();
			if (underLayerContent != null) {
				underLayerContent.onOrientationChanged();
			}
		}

		if (splashView != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (splashView != null) {
					splashView.resetLogo();
				}
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (splashView != null && !splashView.isSkipped()) {
					splashView.raiseLogo();
				}
			}

		}

		if (guideVisible) {
			refreshGuideImage();
		}

		if (AikanInstance.hasInstance()) {
			AikanInstance.get(this).onConfigurationChanged(newConfig);
		}

		// Guarded with hasInstance, unlike the rest of the method, so that message 67 is sent only
		// when an engine instance and its main handler exist.
		if (AppEngine.hasInstance()) {
			if (AppEngine.getInstance().getMainHandler() != null)
				AppEngine.getInstance().getMainHandler()
						.obtainMessage(67, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 0)
						.sendToTarget();
		}

	}

	protected void onRestart() {
		Logger.log("MainActivity", "onRestart");
		super.onRestart();
	}

	/**
	 * Before the engine is initialized the setting manager is null, so brightness and the
	 * foreground stat are skipped on that first start.
	 */
	protected void onStart() {
		super.onStart();
		Logger.log("MainActivity", "onStart");
		if (AppEngine.getInstance().getSettingManager() != null) {
			adjustScreenBrightness();
			AppEngine.getInstance().getStatManager().onAppToForeground();
		}
	}

	protected void onStop() {
		super.onStop();
		AppEngine.getInstance().getStatManager().onAppToBackground();
		// On first boot, only the first stop per activity records its time and, with an available
		// network, starts a WebEngineRunner; later stops skip this block.
		if (AppEngine.getInstance().getStartupConfig().isFirstBoot()) {
			if (firstUseStatPending) {
				firstUseStatPending = false;
				firstStopTime = System.currentTimeMillis();
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo extra = cm.getActiveNetworkInfo();
				if (extra != null && extra.isAvailable()) {
					WebEngineRunner engineRunner = new WebEngineRunner(this);
					engineRunner.start();
				}
				Logger.log("MainActivity", "onStop,doStatFirstUse");
			}
		}
		Logger.log("MainActivity", "onStop");
		// Mirrors onResume: platform notifications are disabled only on devices with a phone
		// radio, and any error is logged.
		try {
			TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (tpm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				WebView.disablePlatformNotifications();
			}
		} catch (Exception e) {
			Logger.log("MainActivity", "error in onStop" + e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		Logger.log("MainActivity", "onNewIntent - " + action);
		if (AppEngine.getInstance().getMainHandler() != null) {
			if ("com.tencent.padbrowser.action.SHOWDOWNLOAD".equalsIgnoreCase(action)) {
				Logger.log("MainActivity", "send MSG_OPEN_DOWNLOAD");
				Message message = AppEngine.getInstance().getMainHandler().obtainMessage(19);
				AppEngine.getInstance().getMainHandler().sendEmptyMessage(19);
			} else if (Intent.ACTION_VIEW.equals(action)) {
				Logger.log("MainActivity", "send MSG_DIRECT_GO_URL");
				Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
				msg.arg2 = -1;
				msg.arg1 = 5;
				msg.obj = intent.getDataString();
				msg.sendToTarget();
				if (AppEngine.getInstance().getStatManager() != null) {
					AppEngine.getInstance().getStatManager().recordThirdUse(intent.getDataString(), true);
				}
			}
			else if ("com.tencent.QQBrowserHD.action.VIEW".equals(action)) {
				Message message = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
				message.arg2 = -1;
				if (intent.hasExtra("open_as_new_tab")) {
					Tab tab = AppEngine.getInstance().getTabManager().getCurrentTab();
					if (tab != null && !tab.isBlank()) {
						message.arg1 = 1;
					}
				} else {
					message.arg1 = 5;
				}

				message.obj = intent.getDataString();

				message.sendToTarget();
			}

			// Runs after any of the branches above: a playing video is torn down whenever a new
			// intent arrives.
			if (AppEngine.getInstance().getMainHandler().isVideoPlaying()) {
				AppEngine.getInstance().getMainHandler().destroyVideoPlayer();
			}
		}

	}

	/**
	 * Asks the launcher to add a home-screen shortcut named after the app, with "duplicate" set to
	 * false, that starts SplashActivity in a new task.
	 */
	private void createShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		Intent shortcutIntent = new Intent();
		shortcutIntent.setClass(this, SplashActivity.class);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.logo);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}

	public void onBackPressed() {
		if (engineReady) // 如果在初始化时点触返回按钮，直接结束程序
		{
			// Checks run in this order: guide, preview, under layer, video, the web view's own
			// back handling (API 14 and later), preview again, navigation to the start page, and
			// last the exit request.
			if (guideVisible) { // 如果引导正在显示，隐藏引导
				hideUserGuide();
			} else if (homeWorkspace.isPreviewShowing()) {
				homeWorkspace.hidePreview();
			} else if (homeWorkspace.isUnderLayerShowing()) {
				homeWorkspace.hideUnderLayer();
			} else if (AppEngine.getInstance().getMainHandler().isVideoPlaying()) {
				AikanInstance.get(this).handleBack();
			} else {

				if (Build.VERSION.SDK_INT >= 14) {
					/**
					 * 优先把back键事件抛给webview进行处理
					 */
					if (AppEngine.getInstance().getTabManager() != null) {
						Tab tab = AppEngine.getInstance().getTabManager().getCurrentTab();
						if (tab != null) {
							if (tab.getWebView() != null) {
								boolean result = tab.getWebView().handleBack();
								if (result) {
									return;
								}
							}
						}
					}
				}

				if (homeWorkspace.isPreviewShowing()) {
					AppEngine.getInstance().getStatManager().recordUserBehavior(37);
					AppEngine.getInstance().getMainHandler().sendEmptyMessage(1003);
				} else if (!goBackInWebView()) {
					if (AppEngine.getInstance().getSettingManager().isExitPromptEnabled()) {
						AppEngine.getInstance().getMainHandler().requestExit(true);
						AppEngine.getInstance().getStatManager().recordUserBehavior(36);
					} else {
						AppEngine.getInstance().getMainHandler().requestExit(false);
						AppEngine.getInstance().getStatManager().recordUserBehavior(36);
					}
				}
			}
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Returns true after sending message 1001 that opens "mtt:start" in mode 2 when the current
	 * tab's web view is still loading or shows any other page. Returns false when there is no tab,
	 * no web view, or the loaded page is already the start page.
	 */
	private boolean goBackInWebView() {
		Tab tab = AppEngine.getInstance().getTabManager().getCurrentTab();
		if (tab != null) {
			MttWebView wv = tab.getWebView();
			if (wv != null && (!wv.isPageLoaded() || !"mtt:start".equals(MttPage.getNameByUrl(wv.getUrl())))) {
				Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);

				msg.obj = "mtt:start";
				msg.arg1 = 2;
				msg.arg2 = -1;
				msg.sendToTarget();
				return true;
			}
		}

		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("MainActivity", "onKeyDown getCurrentFocus() = " + getCurrentFocus());
		// Volume keys are redirected only when the focused view is an EditText with non-empty
		// text: up becomes DPAD right and down becomes DPAD left, both consumed, so the keys move
		// the cursor instead of the volume.
		boolean mCanControlVelume = false;
		View currentFocus = getCurrentFocus();
		if (currentFocus instanceof EditText) {
			EditText editText = (EditText) currentFocus;
			String keyword = editText.getText().toString();
			if (!TextUtils.isEmpty(keyword)) {
				mCanControlVelume = true;
			}
		}

		if (mCanControlVelume) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP :
					sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT, this);
					return true;
				case KeyEvent.KEYCODE_VOLUME_DOWN :
					sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT, this);
					return true;
			}
		}

		// The menu key acts only on its first down event (repeat count 0). An open under layer is
		// closed and the key consumed; otherwise the toolbar menu is toggled and the event still
		// goes on to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					// 菜单键
					if (AppEngine.getInstance().getMainHandler() == null) {
						return super.onKeyDown(keyCode, event);
					}
					ToolBar toolbar = AppEngine.getInstance().getMainHandler().getToolBar();
					if (toolbar == null) {
						return super.onKeyDown(keyCode, event);
					}

					if (homeWorkspace.isUnderLayerShowing()) {
						homeWorkspace.hideUnderLayer();
						return true;
					}
					if (toolbar.isMenuShowing()) {
						toolbar.hideMenu();
					} else {
						toolbar.showMenu(false);
						AppEngine.getInstance().getStatManager().recordUserBehavior(35);
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns the system brightness (0 to 255, 255 when unreadable) into a 0 to 1 fraction, so 128
	 * becomes about 0.502. If "key_enable_light" is set, the stored "key_light" value (defaulting
	 * to that fraction) is applied. Otherwise automatic mode applies -1, which leaves the window
	 * following the system, and manual mode applies the setting manager's lightness. Both applied
	 * values below 0.1 become 0.12.
	 */
	private void adjustScreenBrightness() {
		int iCurBrightness = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
		if (iCurBrightness == -1) {
			iCurBrightness = 255;
		}
		float fCurBrightness = iCurBrightness / 255f;
		SharedPreferences prefs = this.getSharedPreferences("com.tencent.mtt.engine.k.a", MODE_PRIVATE);
		boolean bAdjustBrightness = prefs.getBoolean("key_enable_light", false);
		float brightness = 1F;
		boolean autoBrightness = false;
		try {
			// If the brightness mode setting is missing, the exception is printed and
			// autoBrightness stays false.
			autoBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		if (bAdjustBrightness == true) {
			brightness = prefs.getFloat("key_light", fCurBrightness);
			if (brightness < 0.1F) // 要调节的屏幕亮度小于10%，要修改为12%
			{
				brightness = 0.12F;
			}
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.screenBrightness = brightness;
			this.getWindow().setAttributes(lp);
		} else {
			if (autoBrightness) // 自动设置屏幕亮度
			{
				WindowManager.LayoutParams lp = this.getWindow().getAttributes();
				lp.screenBrightness = -1f;
				this.getWindow().setAttributes(lp);
			} else {
				SettingManager setManager = AppEngine.getInstance().getSettingManager();
				fCurBrightness = setManager.getLightness();
				setManager.setLightness(fCurBrightness);

				// 设置的亮度值小于10%，直接定为12%，防止由于屏幕太暗而导致用户以为屏幕是黑屏的
				if (fCurBrightness < 0.1F) {
					fCurBrightness = 0.12F;
				}
				// In this branch the window that changes belongs to the engine's context, which
				// must be an Activity for the cast to work, rather than to this activity directly.
				Activity activity = (Activity) AppEngine.getInstance().getContext();
				WindowManager.LayoutParams lp1 = (activity).getWindow().getAttributes();
				lp1.screenBrightness = fCurBrightness;
				Activity activity2 = (Activity) AppEngine.getInstance().getContext();
				(activity2).getWindow().setAttributes(lp1);
			}
		}
	}

	/**
	 * Prefills the username and password fields when they are given. A null title is built from
	 * the sign_in string by replacing "%s1" with the host and "%s2" with the realm; for host "h"
	 * and realm "r", "%s1 at %s2" becomes "h at r". A nonzero focus is a view id looked up in the
	 * dialog; zero focuses the username field. Focus is requested after show().
	 */
	public void showHttpAuthDialog(final HttpAuthHandler handler, final String host, final String realm, String title,
			String name, String password, int focus) {
		View v = LayoutInflater.from(this).inflate(R.layout.http_auth, null);
		if (name != null) {
			((EditText) v.findViewById(R.id.usrEdit)).setText(name);
		}
		if (password != null) {
			((EditText) v.findViewById(R.id.pwdEdit)).setText(password);
		}
		if (title == null) {
			title = getText(R.string.sign_in).toString().replace("%s1", host).replace("%s2", realm);
		}
		final MttSubDialog auth = new MttSubDialog(this);
		auth.setPanelView(v);
		auth.setTitle(title);
		auth.setFirstButton(getString(R.string.log_in), new HttpAuthLoginListener(this, v, host, realm, handler, auth));
		auth.setSecondButton(getString(R.string.cancel), new HttpAuthCancelListener(this, handler, auth));

		auth.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		auth.show();

		if (focus != 0) {
			auth.findViewById(focus).requestFocus();
		} else {
			v.findViewById(R.id.usrEdit).requestFocus();
		}
	}

	/**
	 * Stores the credentials for this host and realm in the current tab's web view; it does
	 * nothing when there is no tab or web view.
	 */
	public void setHttpAuthCredentials(String host, String realm, String username, String password) {
		Tab tab = AppEngine.getInstance().getTabManager().getCurrentTab();
		if (tab != null) {
			WebView wv = tab.getWebView();
			if (wv != null) {
				wv.setHttpAuthUsernamePassword(host, realm, username, password);
			}
		}
	}

	/**
	 * Does nothing when the tab manager has no current tab.
	 */
	void stopCurrentTab() {
		Tab tab = AppEngine.getInstance().getTabManager().getCurrentTab();
		if (tab != null) {
			tab.stopLoading();
		}
	}

	@Override
	public void onSplashFinished() {
		initMainView();
		adjustScreenBrightness();
		splashView.recycleImage();
		splashView = null;
	}

	/**
	 * Only lock orientation to portrait if the screen is small.
	 */
	public void lockPortraitIfSmall() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		// A screen counts as small when either side is at most 600 px, so 1024x600 locks portrait
		// while 1280x800 does not. The splash is then marked skipped, and splashView must already
		// exist.
		if (dm.widthPixels <= 600 || dm.heightPixels <= 600) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientation = this.getWindowManager().getDefaultDisplay().getOrientation();
			splashView.setSkipped(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Request 1 passes the chosen URI to the file chooser callback on RESULT_OK with a
		// non-null intent, and null otherwise. Requests 3 and 4 share the skin listener, and other
		// codes are ignored.
		switch (requestCode) {
			case 1 :
				if (null != fileChooserCallback) {
					Uri result = null;
					if (intent != null && resultCode == RESULT_OK) {
						result = intent.getData();
					}
					fileChooserCallback.onReceiveValue(result);
					fileChooserCallback = null;
				}
				break;
			case 3 :

			case 4 :
				if (customSkinListener != null) {
					customSkinListener.onActivityResult(requestCode, resultCode, intent);
				}
				break;
		}

	}

	/**
	 * Shows the scrolling guide, hides the background image, loads the guide image and attaches a
	 * close handler; guideVisible then makes back and configuration changes aware of the guide.
	 */
	private void showUserGuide() {
		guideVisible = true;

		userGuideScrollView = (UserGuideScrollView) findViewById(R.id.user_guide_scrollview);
		guideBackgroundImage = (ImageView) findViewById(R.id.user_guide_container);
		View close = findViewById(R.id.close_user_guide);
		userGuideScrollView.setVisibility(View.VISIBLE);
		guideBackgroundImage.setVisibility(View.GONE);
		guideImage = (ImageView) findViewById(R.id.user_guide_scrollview_img);
		refreshGuideImage();
		close.setOnClickListener(new TogglePageListener(this));

	}

	public void hideUserGuide() {
		// The guide is stored as shown even when it is not visible, so it will not appear on later
		// starts; the two 2000 ms fades run only when it is visible.
		AppEngine.getInstance().getStartupConfig().setUserGuideShown(true);
		if (guideVisible) {
			guideVisible = false;
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(2000);
			animation.setAnimationListener(new OverlayAnimationListener(this));

			AlphaAnimation bgAnimation = new AlphaAnimation(1.0f, 0.0f);
			bgAnimation.setDuration(2000);
			bgAnimation.setAnimationListener(new GuideFadeListener(this));

			userGuideScrollView.startAnimation(animation);
			guideBackgroundImage.startAnimation(bgAnimation);
		}
	}

	/**
	 * Does nothing until showUserGuide has found the image view; otherwise it reloads the same
	 * drawable each time.
	 */
	private void refreshGuideImage() {
		if (guideImage != null) {
			guideImage.setImageResource(R.drawable.user_guide_img_2);
		}
	}

	/**
	 * PACKAGE_ADDED broadcasts carry "package:" data URIs, so the filter needs the "package"
	 * scheme to match them.
	 */
	private void registerAlipayReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		alipayInstallReceiver = new AlipayInstallReceiver();
		registerReceiver(alipayInstallReceiver, filter);
	}

	private void registerTenpayReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		tenpayInstallReceiver = new TenpayInstallReceiver();
		registerReceiver(tenpayInstallReceiver, filter);
	}

	/**
	 * Sends a down and then an up event through the activity's normal dispatch. The DPAD codes
	 * used do not match the volume cases in onKeyDown, so this does not recurse.
	 */
	private void sendKeyPress(int key, Activity activity) {
		dispatchKeyToActivity(new KeyEvent(KeyEvent.ACTION_DOWN, key), activity);
		dispatchKeyToActivity(new KeyEvent(KeyEvent.ACTION_UP, key), activity);
	}

	private void dispatchKeyToActivity(KeyEvent key, Activity activity) {
		activity.dispatchKeyEvent(key);
	}

	/**
	 * Records behavior 109, slides the workspace to the preview and then creates or shows the
	 * PreviewView; it always returns true.
	 */
	public boolean showPreviewPanel() {
		AppEngine.getInstance().getStatManager().recordUserBehavior(109);
		homeWorkspace.showPreview();
		showPreview();
		return true;
	}

	public boolean hideWorkspaceView() {
		return homeWorkspace.hidePreview();
	}

	/**
	 * Slides in the under layer and then shows the requested view type with the given arguments in
	 * its right content.
	 */
	public boolean showUnderLayerContent(UnderLayerRightContent.VIEW_TYPE viewType, Object... args) {
		homeWorkspace.showUnderLayer();
		underLayerContent.show(viewType, args);
		return true;
	}

	public boolean hideWorkspaceTab() {
		return homeWorkspace.hideUnderLayer();
	}

	public UnderLayerRightContent getUnderLayerContent() {
		return underLayerContent;
	}

	public void openUnderLayerUrl(String url, boolean newTab) {
		underLayerContent.openUrl(url, newTab);
	}

	public void addScreenChangeListener(ScreenChangeListener l) {
		homeWorkspace.addScreenChangeListener(l);
	}

	@Override
	public void onScreenChanged(int state, int page) {
		// The workspace passes the old screen, then the new one. Leaving screen 0 hides the preview
		// and the custom skin guide.
		if (state == 0) {
			if (previewView != null) {
				previewView.hide();
				hideCustomSkinGuide();
			}
		}

		// The under layer is told it is shown only when it slides in from the home screen.
		if (page == 2 && state == 1) {
			underLayerContent.onShown();
		}
	}

	@Override
	public void onScreenReset() {
		// Called when the workspace resets its screens; it shows the preview, creating it on first
		// use.
		showPreview();
	}

	public void updatePreviewTab(Tab tab) {
		if (previewView != null) {
			previewView.updateTab(tab);
		}
	}

	/**
	 * The PreviewView is created only once: on creation it is registered as a tab-change listener
	 * and added to the container, and later calls only show it. previewContainer must already be
	 * set by initMainView.
	 */
	private void showPreview() {
		if (previewView == null) {
			previewView = new PreviewView(this);
			AppEngine.getInstance().getTabManager().addTabsChangeListener(previewView);
			previewContainer.addView(previewView);
		}
		previewView.show();
	}

	/**
	 * Runs the stat recording and saving before the platform finishes the activity.
	 */
	public void finish() {
		Logger.log("MainActivity", "finish");
		cleanupBeforeFinish();
		super.finish();

	}

	/**
	 * Records the UI style, SDK level and user stats, then saves skin data and settings.
	 */
	public void cleanupBeforeFinish() {
		statUiStyle();
		statSdkVersion();
		reportLaunchSource();
		SkinsDataManager.getInstance().save();
		AppEngine.getInstance().getSettingManager().save();
	}

	private void reportLaunchSource() {
		String userName = AppEngine.getInstance().getUserManager().getCurrentUser();
		StatManager statManager = AppEngine.getInstance().getStatManager();
		// Records behavior 511 with value 16 for the default user and 15 for any other current
		// user.
		if (UserManager.defaultUser.equals(userName)) {
			statManager.setUserBehavior(511, 16);
		} else {
			statManager.setUserBehavior(511, 15);
		}

	}

	private void statUiStyle() {
		StatManager statManager = AppEngine.getInstance().getStatManager();
		// A layout offset of 0 records value 0 and 1000 records value 1; any other offset records
		// nothing.
		switch (UIStyleUtils.getPhoneLayoutOffset()) {
			case 0 :
				statManager.setUserBehavior(2001, 0);
				break;
			case 1000 :
				statManager.setUserBehavior(2001, 1);
				break;
			default :
				break;
		}
	}

	private void statSdkVersion() {
		StatManager statManager = AppEngine.getInstance().getStatManager();
		// API levels 7 to 10 record 0, 11 to 13 record 1 and 14 to 17 record 2; for example API 15
		// records 2, while any other level records nothing.
		switch (Build.VERSION.SDK_INT) {
			case Build.VERSION_CODES.ECLAIR_MR1 :
			case Build.VERSION_CODES.FROYO :
			case Build.VERSION_CODES.GINGERBREAD :
			case 10 :
				statManager.setUserBehavior(507, 0);
				break;
			case 11 :
			case Build.VERSION_CODES.HONEYCOMB_MR1 :
			case 13 :
				statManager.setUserBehavior(507, 1);
				break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH :
			case 15 :
			case Build.VERSION_CODES.JELLY_BEAN :
			case 17 :
				statManager.setUserBehavior(507, 2);
				break;
		}
	}

	public void setCustomSkinListener(CustomSkinRecListener l) {
		customSkinListener = l;
	}

	/**
	 * Inflates the guide panel into the tip container on each call, shows its first page, hides
	 * the second and attaches the close handler; guideShowing lets hideCustomSkinGuide act.
	 */
	public void showCustomSkinGuide() {
		guideShowing = true;
		guideContainer = (ViewGroup) findViewById(R.id.tip_container);
		guideContainer.setVisibility(View.VISIBLE);
		ViewGroup guide = (ViewGroup) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_skin_guide_panel, null);
		guideContainer.addView(guide);
		View button = guide.findViewById(R.id.custom_skin_guide_close_button);
		guideHintView = guide.findViewById(R.id.custom_skin_guide_hint);
		guideFirstPage = (ViewGroup) guide.findViewById(R.id.custom_skin_guide_panel_first_page);
		guideSecondPage = (ViewGroup) guide.findViewById(R.id.custom_skin_guide_panel_second_page);
		guideFirstPage.setVisibility(View.VISIBLE);
		guideSecondPage.setVisibility(View.GONE);
		button.setOnClickListener(new MainActivityClickListener(this));
	}

	/**
	 * Acts only when the guide is showing and its pages were inflated: it switches to the second
	 * page and hides the hint, then after 2000 ms starts a 2000 ms fade. The Handler binds to the
	 * calling thread's Looper, so this must run on a Looper thread.
	 */
	public void hideCustomSkinGuide() {
		if (guideShowing) {
			if (guideFirstPage != null) {
				guideShowing = false;
				guideFirstPage.setVisibility(View.GONE);
				guideHintView.setVisibility(View.GONE);

				guideSecondPage.setVisibility(View.VISIBLE);

				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(2000);
				animation.setAnimationListener(new SkinGuideFadeListener(this));
				Handler handler = new Handler();
				handler.postDelayed(new StartAnimationRunnable(this, animation), 2000);
			}
		}

	}

	/**
	 * Hides the tip container and releases the four guide images; showCustomSkinGuide must have
	 * run first, or guideContainer is null.
	 */
	public void clearGuideImages() {
		guideContainer.setVisibility(View.GONE);
		ImageView homeImage = (ImageView) guideContainer.findViewById(R.id.custom_skin_home_guide_image);
		ImageView applistImage = (ImageView) guideContainer.findViewById(R.id.custom_skin_applist_guide_image);
		ImageView desktopSearchImage = (ImageView) guideContainer.findViewById(R.id.custom_skin_desktop_search_image);
		ImageView toolbarImage = (ImageView) guideContainer.findViewById(R.id.custom_skin_toolbar_image);
		Utilities.releaseView(homeImage);
		Utilities.releaseView(applistImage);
		Utilities.releaseView(desktopSearchImage);
		Utilities.releaseView(toolbarImage);
	}

	/**
	 * Marks the engine as crashed, so onPause will skip saving recovery URLs, then saves engine
	 * state and destroys the engine; the stored activity is not used in this handler.
	 */
	public static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		final MainActivity activity;

		MyUncaughtExceptionHandler(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			AppEngine.getInstance().setCrashed(true);
			AppEngine.getInstance().saveState();
			AppEngine.getInstance().destroy();
		}

	}

}
