/*
 * Single process-wide engine that builds, holds and hands out the browser's managers and reaches
 * the host activity through its stored context. Setup runs in steps: attachActivity stores the
 * activity as context and reads its directories; initSettings builds the settings, skin and
 * connectivity objects and, through loadSettings, the task, stat and WUP managers; init then
 * builds the rest and starts the bootstrapper on its own thread. Most getters return their field
 * as is, so they give null before their step has run, while the start page and the security,
 * update and sync managers are built on first request.
 */
package com.tencent.padbrowser.engine;

import com.tencent.padbrowser.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mtt.pad.extension.MttPluginEngine;
import com.tencent.mtt.pad.extension.PluginSettingManager;
import com.tencent.mtt.plugin.tenpay.Utils;
import com.tencent.padbrowser.MainActivity;
import com.tencent.padbrowser.common.controls.SkinChangeListener;
import com.tencent.padbrowser.common.controls.SkinManager;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.db.DBHelperManager;
import com.tencent.padbrowser.db.QQContentObserverManager;
import com.tencent.padbrowser.db.SearchKeyDBHelper;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.boot.Bootstrapper;
import com.tencent.padbrowser.engine.cache.PageManager;
import com.tencent.padbrowser.engine.cache.QImageManager;
import com.tencent.padbrowser.engine.cookie.CookieManager;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.download.UpdateManager;
import com.tencent.padbrowser.engine.history.HistoryManager;
import com.tencent.padbrowser.engine.network.NetworkChangedReceiver;
import com.tencent.padbrowser.engine.push.PushManager;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.engine.recovery.RecoverUrlManager;
import com.tencent.padbrowser.engine.recovery.Recovery;
import com.tencent.padbrowser.engine.setting.PublicSettingManager;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.setting.UserSettingManager;
import com.tencent.padbrowser.engine.snapshot.SnapShotManager;
import com.tencent.padbrowser.engine.stat.StatManager;
import com.tencent.padbrowser.engine.stat.WUPStatData;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.tab.TabControl;
import com.tencent.padbrowser.engine.task.TaskManager;
import com.tencent.padbrowser.engine.task.ThreadPoolExecutor;
import com.tencent.padbrowser.engine.wml.WmlWhiteList;
import com.tencent.padbrowser.engine.wup.UserInfo;
import com.tencent.padbrowser.engine.wup.WUPManager;
import com.tencent.padbrowser.hotwords.HotWordManager;
import com.tencent.padbrowser.ui.StartPage;
import com.tencent.padbrowser.ui.UnderLayerRightContent;
import com.tencent.padbrowser.ui.UnderLayerRightContent;
import com.tencent.padbrowser.ui.dialog.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AppEngine
  implements SkinChangeListener
{
  /**
   * Built when the class loads and never replaced, so getInstance never returns null and
   * hasInstance is always true.
   */
  private static AppEngine instance = new AppEngine();
  private File cacheDir;
  private ConnectivityManager connectivityManager;
  private Context context;
  private File filesDir;
  private boolean initialized;
  private StartPage startPage;
  private MttPluginEngine mttPluginEngine;
  private SettingManager settingManager;
  private SkinManager skinManager;
  private HistoryManager historyManager;
  private CookieManager cookieManager;
  private TabControl tabControl;
  private DialogManager dialogManager;
  private UserSettingManager userSettingManager;
  private QQAccountManager accountManager;
  private PushManager pushManager;
  private PluginSettingManager pluginSettingManager;
  private MainHandler mainHandler;
  private DBHelperManager dbHelperManager;
  private UserManager userManager;
  private BookmarkManager bookmarkManager;
  private QuickLinkManager quickLinkManager;
  private DownloadManager downloadManager;
  private QImageManager imageManager;
  private PageManager pageManager;
  private NetworkChangedReceiver networkReceiver;
  private WmlWhiteList wmlWhiteList;
  private SnapShotManager snapShotManager;
  private Bootstrapper bootstrapper;
  private RecoverUrlManager recoverUrlManager;
  private SearchKeyDBHelper searchKeyDBHelper;
  private HotWordManager hotWordManager;
  private com.tencent.padbrowser.engine.security.SecurityManager securityManager;
  private PublicSettingManager publicSettingManager;
  private StatManager statManager;
  private WUPManager wupManager;
  private TaskManager taskManager;
  private ThreadPoolExecutor taskExecutor;
  private UpdateManager updateManager;
  private boolean reservedFlag = false;
  private boolean reservedState = false;
  private boolean reservedOption = false;

  public static AppEngine getInstance()
  {
    return instance;
  }

  public static boolean hasInstance()
  {
    return instance != null;
  }

  /**
   * Built on first request; clearStartPage drops it so the next call builds a fresh page.
   */
  public StartPage getStartPage()
  {
    if (this.startPage == null)
      this.startPage = new StartPage();
    return this.startPage;
  }

  public void setInitialized(boolean initialized)
  {
    this.initialized = initialized;
  }

  public boolean isInitialized()
  {
    return this.initialized;
  }

  public MainHandler getMainHandler()
  {
    return this.mainHandler;
  }

  public UnderLayerRightContent getMainContent()
  {
    // Needs attachActivity to have stored a MainActivity as the context; any other kind of context
    // fails the cast.
    return ((MainActivity)this.context).getUnderLayerContent();
  }

  /**
   * Reads this.context, so attachActivity must run first, and it hands the bootstrapper the stat
   * and WUP managers and the user manager the user settings, which stay null unless initSettings
   * ran before. The database helper manager is set at the top because SearchKeyDBHelper's
   * constructor fetches its public helper through getInstance.
   */
  public void init(Handler handler)
  {
    SearchTextWatcher.getInstance().init(this.context);
    this.dbHelperManager = DBHelperManager.getInstance(this.context.getApplicationContext());
    this.mainHandler = new MainHandler(this.context);
    this.historyManager = new HistoryManager();
    this.cookieManager = new CookieManager();
    this.bookmarkManager = BookmarkManager.getInstance();
    this.quickLinkManager = QuickLinkManager.getInstance();
    this.imageManager = new QImageManager();
    this.pageManager = new PageManager();
    this.downloadManager = new DownloadManager();
    this.recoverUrlManager = new RecoverUrlManager(this.context);
    this.tabControl = new TabControl(this.context);
    this.dialogManager = new DialogManager(this.context);
    this.wmlWhiteList = new WmlWhiteList(this.context);
    this.bootstrapper = new Bootstrapper(handler);
    this.bootstrapper.addLoader(this.dbHelperManager.getPublicHelper());
    this.bootstrapper.addLoader(this.dbHelperManager.getUserHelper());
    this.bootstrapper.addLoader(PictureManager.getInstance());
    this.bootstrapper.addLoader(this.statManager);
    this.bootstrapper.addLoader(this.wupManager);
    this.searchKeyDBHelper = new SearchKeyDBHelper();
    this.hotWordManager = new HotWordManager();
    this.hotWordManager.ensureRequest();
    this.snapShotManager = new SnapShotManager();
    this.accountManager = new QQAccountManager(this.context);
    // From here the bootstrapper runs on its own thread, alongside the rest of this method.
    new Thread(this.bootstrapper).start();
    this.userManager = new UserManager(this.context);
    this.userManager.addRelated(this.userSettingManager);
    this.userManager.addRelated(this.dbHelperManager.getUserHelper());
    this.userManager.addRelated(this.quickLinkManager);
    this.userManager.addRelated(this.bookmarkManager);
    this.pushManager = new PushManager(this.context);
    this.pluginSettingManager = new PluginSettingManager(this.context);
  }

  /**
   * The start-up handler given to init goes on to the bootstrapper; null lets it go once the main
   * view is built.
   */
  public void setHandler(Handler handler)
  {
    if (this.bootstrapper != null)
      this.bootstrapper.setHandler(handler);
  }

  public void initDirs(Context context)
  {
    this.filesDir = context.getFilesDir();
    this.cacheDir = context.getCacheDir();
  }

  public void attachActivity(MainActivity activity)
  {
    // The activity itself, not its application context, becomes the engine's context, which the
    // activity casts elsewhere in this class depend on.
    this.context = activity;
    this.networkReceiver = new NetworkChangedReceiver();
    initDirs(activity);
    // The plugin engine is built once and kept across later attaches, while a new network receiver
    // is made on every call.
    if (this.mttPluginEngine == null)
    {
      this.mttPluginEngine = new MttPluginEngine();
    }
  }

  /**
   * Public and user settings survive repeat calls, but the setting and skin managers are rebuilt
   * each time, with the engine added as a listener to each new skin manager. The initialized flag
   * is set only after everything here, loadSettings included, has run.
   */
  public void initSettings(Context context)
  {
    if (this.publicSettingManager == null)
      this.publicSettingManager = new PublicSettingManager(context);
    if (this.userSettingManager == null)
      this.userSettingManager = new UserSettingManager(context);
    this.settingManager = new SettingManager(context);
    this.skinManager = new SkinManager(context);
    this.skinManager.addListener(this);
    this.connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
    // getInstance is this same object, since the single instance is never replaced.
    AppEngine.getInstance().loadSettings(context);
    setInitialized(true);
  }

  public ConnectivityManager getConnectivityManager()
  {
    return this.connectivityManager;
  }

  public DBHelperManager getDbHelperManager()
  {
    return this.dbHelperManager;
  }

  public TabControl getTabControl()
  {
    return this.tabControl;
  }

  public SettingManager getSettingManager()
  {
    return this.settingManager;
  }

  public SkinManager getSkinManager()
  {
    return this.skinManager;
  }

  public HistoryManager getHistoryManager()
  {
    return this.historyManager;
  }

  public CookieManager getCookieManager()
  {
    return this.cookieManager;
  }

  public DialogManager getDialogManager()
  {
    return this.dialogManager;
  }

  public QQAccountManager getAccountManager()
  {
    return this.accountManager;
  }

  public UserSettingManager getUserSettingManager()
  {
    return this.userSettingManager;
  }

  public PushManager getPushManager()
  {
    return this.pushManager;
  }

  public PluginSettingManager getPluginSettingManager()
  {
    return this.pluginSettingManager;
  }

  public Context getContext()
  {
    return this.context;
  }

  public File getCacheDir()
  {
    return this.cacheDir;
  }

  public void onMemoryLevel(int level)
  {
  }

  public UserManager getUserManager()
  {
    return this.userManager;
  }

  public BookmarkManager getBookmarkManager()
  {
    return this.bookmarkManager;
  }

  public QuickLinkManager getQuickLinkManager()
  {
    return this.quickLinkManager;
  }

  public QQContentObserverManager getContentObserverManager()
  {
    return QQContentObserverManager.getInstance();
  }

  public DownloadManager getDownloadManager()
  {
    return this.downloadManager;
  }

  public SnapShotManager getSnapShotManager()
  {
    return this.snapShotManager;
  }

  public RecoverUrlManager getRecoverUrlManager()
  {
    return this.recoverUrlManager;
  }

  public NetworkChangedReceiver getNetworkReceiver()
  {
    return this.networkReceiver;
  }

  public WmlWhiteList getWmlWhiteList()
  {
    return this.wmlWhiteList;
  }

  /**
   * Width and height are read from the default display in pixels on every call.
   */
  public int getScreenWidth()
  {
    return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
  }

  public int getScreenHeight()
  {
    return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
  }

  /**
   * The visible display frame is the area where the window's content stays visible, leaving out
   * screen decorations such as the status bar; this casts the context to an Activity.
   */
  public int getVisibleFrameHeight()
  {
    Rect frame = new Rect();
    ((Activity)this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    return frame.height();
  }

  public int getVisibleFrameTop()
  {
    Rect frame = new Rect();
    ((Activity)this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    return frame.top;
  }

  public void showQuickLinkFullToast()
  {
    Logger.log("AppEngine", "onQuickLinkIsFull(), QUICK LINK IS FULL!!!!!");
    showToast(R.string.quick_link_full, 1);
  }

  public void showNotice()
  {
    showToast(R.string.snapshot_out_of_memory, 1);
  }

  /**
   * The account's user name and the current user are read before logging out, and that user is
   * written back only when the account manager still reports a login afterwards. Then the
   * requested orientation is handed back to the system, the security cache is cleared, the
   * download manager is started, all databases are closed and the bookmark and quick-link managers
   * are reset.
   */
  public void logoutUser()
  {
    String userName = this.accountManager.getUserName();
    UserManager userManager = getInstance().getUserManager();
    String currentUser = userManager.getCurrentUser();
    this.accountManager.logout(userName, false);
    QQAccountManager qqAccountManager = getInstance().getAccountManager();
    if ((qqAccountManager != null) && (qqAccountManager.isAccountLogined()) && (userManager != null))
      userManager.persistCurrentUser(currentUser);
    ((Activity)this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    getInstance().getSecurityManager().clearCache();
    getInstance().getDownloadManager().startManager();
    getInstance().getDbHelperManager().closeAll();
    this.bookmarkManager.resetInstance();
    this.quickLinkManager.clearInstance();
  }

  /**
   * resId is a string resource id, and empty text shows no toast. Passing 1 as position
   * applies the gravity below; any other value keeps the default position.
   */
  public static void showToast(int resId, int position)
  {
    String text = getInstance().getContext().getResources().getString(resId);
    if ((text != null) && (text.length() > 0))
    {
      Context context = getInstance().getContext();
      Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
      if (position == 1)
        toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  /**
   * Same display rules as showToast; the emptiness check applies to the text after formatting.
   */
  public static void showFormattedToast(int resId, int position, Object[] formatArgs)
  {
    // The resource string is the format pattern, and formatArgs fills its placeholders.
    String text = String.format(getInstance().getContext().getResources().getString(resId), formatArgs);
    if ((text != null) && (text.length() > 0))
    {
      Context context = getInstance().getContext();
      Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
      if (position == 1)
        toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  /**
   * Blank input returns the settings search URL for type 5, and otherwise returns the input
   * unchanged (null stays null). Other input has "&amp;" turned into "&" and every space removed
   * before resolving: "a b.com/?x=1&amp;y=2" becomes "ab.com/?x=1&y=2".
   */
  public String resolveUrl(String input, byte type)
  {
    String url;
    if (isBlank(input))
    {
      if (type == 5)
        url = getInstance().getSettingManager().getSearchUrl();
      else
        url = input;
    }
    else
    {
      String unescaped = input.replaceAll("&amp;", "&");
      String withoutSpaces = unescaped.replaceAll(" ", "");
      Logger.log("AppEngine", "url is : " + withoutSpaces);
      url = UrlUtility.buildSearchUrl(withoutSpaces, type);
    }
    return url;
  }

  /**
   * True for null, empty or whitespace-only text; trim strips every character up to the space
   * code, so tabs and newlines alone also count as blank.
   */
  public final boolean isBlank(String text)
  {
    return (text == null) || (text.trim().length() == 0);
  }

  /**
   * Maps menu ids to open types: 1 and 9 both give 6, 2 gives 3, 3 gives 2, 4 gives 1, 5 gives 7,
   * 6 gives 0, 7 gives 5, 8 gives 4, and any other id gives -1.
   */
  public static int convertMenuId(int menuId)
  {
    int openType;
    switch (menuId)
    {
    case 1:
    case 9:
      AppEngine.getInstance().getController();
      openType = 6;
      break;
    case 2:
      AppEngine.getInstance().getController();
      openType = 3;
      break;
    case 3:
      AppEngine.getInstance().getController();
      openType = 2;
      break;
    case 4:
      AppEngine.getInstance().getController();
      openType = 1;
      break;
    case 5:
      AppEngine.getInstance().getController();
      openType = 7;
      break;
    case 6:
      AppEngine.getInstance().getController();
      openType = 0;
      break;
    case 7:
      AppEngine.getInstance().getController();
      openType = 5;
      break;
    case 8:
      AppEngine.getInstance().getController();
      openType = 4;
      break;
    default:
      openType = -1;
      break;
    }
    return openType;
  }

  public void openUrlWithType(String url, int menuId)
  {
    // Nothing opens for an unknown menu id or a null URL.
    int openType = convertMenuId(menuId);
    if ((openType != -1) && (url != null))
      AppEngine.getInstance().getController().openUrl(openType, -1, url);
  }

  public void resetWebEngine()
  {
    // Same effect as destroy: the databases are closed and the engine is marked uninitialized.
    destroy();
  }

  /**
   * Returns null when decoding runs out of memory, after reporting memory level 0, so callers must
   * handle a null bitmap.
   */
  public Bitmap decodeBitmap(int resId)
  {
    Bitmap bitmap;
    try
    {
      bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId);
    }
    catch (OutOfMemoryError e)
    {
      Logger.log("AppEngine", "Alert! QImage! OutOfMemoryError occured!");
      onMemoryLevel(0);
      bitmap = null;
    }
    return bitmap;
  }

  public SearchKeyDBHelper getSearchKeyDBHelper()
  {
    return this.searchKeyDBHelper;
  }

  public HotWordManager getHotWordManager()
  {
    return this.hotWordManager;
  }

  public boolean isLowDensityScreen()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    // True when the density is above 240 dpi or either side is at most 600 pixels: a 1280x800
    // screen at 160 dpi gives false, a 1024x600 one gives true.
    return (metrics.densityDpi > 240) || (getScreenHeight() <= 600) || (getScreenWidth() <= 600);
  }

  public void clearStartPage()
  {
    this.startPage = null;
  }

  public boolean isPortrait()
  {
    WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
    // Width below height means portrait; a square display counts as not portrait.
    return windowManager.getDefaultDisplay().getWidth() < windowManager.getDefaultDisplay().getHeight();
  }

  public com.tencent.padbrowser.engine.security.SecurityManager getSecurityManager()
  {
    // Built on first request.
    if (this.securityManager == null)
      this.securityManager = new com.tencent.padbrowser.engine.security.SecurityManager();
    return this.securityManager;
  }

  public void saveRecoveryUrls()
  {
    // Nothing is saved when settings or the recovery manager are missing, when image loading is
    // off, or when there is no tab control.
    if ((this.settingManager == null) || (this.recoverUrlManager == null))
      return;
    try
    {
      if (!this.settingManager.isImageLoad())
        return;
      if (this.tabControl == null)
        return;
      ArrayList recoveries = new ArrayList();
      Iterator iterator = this.tabControl.getTabs().iterator();
      while (iterator.hasNext())
      {
        Tab tab = (Tab)iterator.next();
        // Tabs without a URL or on mtt: URLs are left out.
        if ((tab != null) && (tab.getUrl() != null) && (!tab.getUrl().startsWith("mtt:")))
          recoveries.add(new Recovery(tab.getDisplayTitle(), tab.getUrl(), tab.getSnapshot()));
      }
      // Old recovery files are cleared even when no tab was kept.
      this.recoverUrlManager.clearRecoverFiles();
      this.recoverUrlManager.saveRecoveries(recoveries);
      if (recoveries.size() > 0)
      {
        // History and the page are written only when at least one tab was kept; the history call
        // asks for 10 recent entries.
        this.recoverUrlManager.saveHistory(getInstance().getHistoryManager().getRecentHistory(10));
        this.recoverUrlManager.writePage();
        return;
      }
    }
    catch (Exception e)
    {
      // Any failure while saving is printed and the rest of the save is abandoned.
      e.printStackTrace();
    }
  }

  public PublicSettingManager getPublicSettingManager()
  {
    return this.publicSettingManager;
  }

  public void dispatchTenpay(String url)
  {
    // Only URLs the tenpay Utils accepts are posted to the main handler, as message 56 with the
    // URL as its object.
    if (Utils.isPayUrl(url))
    {
      Logger.log("tenpay", "dispatchTenpay valid url=" + url);
      this.mainHandler.obtainMessage(56, url).sendToTarget();
    }
  }

  public void dispatchAlipay(String url)
  {
    // Works like dispatchTenpay for alipay secure-pay URLs, with message 57.
    if (UrlUtility.isAlipaySecurityPayUrl(url))
    {
      Logger.log("alipay", "dispatchAlipay valid url=" + url);
      this.mainHandler.obtainMessage(57, url).sendToTarget();
    }
  }

  public boolean isStartPageNull()
  {
    // Unlike getStartPage, this does not build a page.
    return this.startPage == null;
  }

  public int getDensityDpi()
  {
    WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    return metrics.densityDpi;
  }

  /**
   * Returns the result of MainActivity.showPreviewPanel; like the other view calls below, it casts
   * the context and needs attachActivity.
   */
  public boolean isMainViewVisible()
  {
    return ((MainActivity)this.context).showPreviewPanel();
  }

  public boolean isSecondaryViewVisible()
  {
    // Returns the result of MainActivity.hideWorkspaceView.
    return ((MainActivity)this.context).hideWorkspaceView();
  }

  public boolean showUnderLayer(UnderLayerRightContent.VIEW_TYPE viewType, Object... args)
  {
    // The extra arguments go on to MainActivity as one array.
    return ((MainActivity)this.context).showUnderLayerContent(viewType, args);
  }

  public boolean isRightContentShown()
  {
    // Returns the result of MainActivity.hideWorkspaceTab.
    return ((MainActivity)this.context).hideWorkspaceTab();
  }

  public void loadUrl(String url, boolean newTab)
  {
    ((MainActivity)this.context).openUnderLayerUrl(url, newTab);
  }

  public void showTab(Tab tab)
  {
    ((MainActivity)this.context).updatePreviewTab(tab);
  }

  public MainActivity getMainActivity()
  {
    return (MainActivity)this.context;
  }

  @Override
  public void onSkinChanged(int skinIndex)
  {
    // getStartPage builds a page when none exists, so this check always passes and a skin change
    // creates the start page if needed.
    if (getStartPage() != null)
      this.startPage.applyTheme(skinIndex);
  }

  public boolean isFeatureDisabled()
  {
    // Always false, so isAikanEnabled always returns true.
    return false;
  }

  public boolean isAikanEnabled()
  {
    return !isFeatureDisabled();
  }

  public boolean isWifiConnected()
  {
    // Asks the system service on each call rather than using the stored manager; true only when an
    // active network exists and is of Wi-Fi type.
    ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean connected;
    if (manager == null)
    {
      connected = false;
    }
    else
    {
      NetworkInfo info = manager.getActiveNetworkInfo();
      connected = (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }
    return connected;
  }

  /**
   * Creates the engine core: the task executor and manager, the statistics and the WUP exchange.
   * Their saved state is loaded later by the bootstrapper.
   */
  public void loadSettings(Context context)
  {
    // Each object is made only when missing, so repeat calls from initSettings keep the existing
    // ones.
    if (this.taskExecutor == null)
      this.taskExecutor = new ThreadPoolExecutor();
    if (this.taskManager == null)
      this.taskManager = new TaskManager();
    if (this.statManager == null)
    {
      this.statManager = new StatManager();
      // A new stat manager starts with fresh WUP stat data.
      this.statManager.setWupStatData(new WUPStatData());
    }
    if (this.wupManager == null)
      this.wupManager = new WUPManager();
  }

  public StatManager getStatManager()
  {
    return this.statManager;
  }

  public WUPManager getWupManager()
  {
    return this.wupManager;
  }

  /**
   * This and the next two getters return the same WUP manager as getWupManager.
   */
  public WUPManager getConfigManager()
  {
    return this.wupManager;
  }

  public WUPManager getRequestManager()
  {
    return this.wupManager;
  }

  public WUPManager getUpdateHelper()
  {
    return this.wupManager;
  }

  public UserInfo getUserInfo()
  {
    return this.wupManager.getUserInfo();
  }

  public TaskManager getTaskManager()
  {
    return this.taskManager;
  }

  public ThreadPoolExecutor getTaskExecutor()
  {
    return this.taskExecutor;
  }

  public UpdateManager getUpdateManager()
  {
    // Built on first request.
    if (this.updateManager == null)
      this.updateManager = new UpdateManager();
    return this.updateManager;
  }

  /**
   * getController and getHandler both return the main handler built in init.
   */
  public MainHandler getController()
  {
    return this.mainHandler;
  }

  public Handler getHandler()
  {
    return this.mainHandler;
  }

  /**
   * Same object as getSettingManager.
   */
  public SettingManager getSettings()
  {
    return this.settingManager;
  }

  /**
   * The settings keep the search engine that searches use.
   */
  public SettingManager getSearchManager()
  {
    return this.settingManager;
  }

  /**
   * Same object as getTabControl.
   */
  public TabControl getTabManager()
  {
    return this.tabControl;
  }

  /**
   * Same object as getPublicSettingManager.
   */
  public PublicSettingManager getStartupConfig()
  {
    return this.publicSettingManager;
  }

  private com.tencent.padbrowser.engine.synchronize.SyncManager syncManager;

  /**
   * Synchronized on the engine so concurrent first calls still build one manager, using the
   * context stored at that moment.
   */
  public synchronized com.tencent.padbrowser.engine.synchronize.SyncManager getSyncManager()
  {
    if (this.syncManager == null)
      this.syncManager = new com.tencent.padbrowser.engine.synchronize.SyncManager(this.context);
    return this.syncManager;
  }

  public PageManager getPageManager()
  {
    return this.pageManager;
  }

  /**
   * Set and read only through setCrashed and isCrashed in this class.
   */
  private boolean crashed;

  /**
   * Pauses the current page's timers while the browser is in the background, and resumes them.
   */
  public void setPaused(boolean paused)
  {
    Tab tab = this.tabControl == null ? null : this.tabControl.getCurrentTab();
    if ((tab != null) && (tab.getWebView() != null))
    {
      if (paused)
        tab.getWebView().pauseTimers();
      else
        tab.getWebView().resumeTimers();
    }
  }

  /**
   * The browser came back to the front: an update install that waited for the user's settings
   * goes on.
   */
  public void onResume()
  {
    // onResume never builds the update manager; only one already made by getUpdateManager is
    // resumed.
    if (this.updateManager != null)
      this.updateManager.resumeInstall();
  }

  /**
   * The network hint is shown only while a network is connected.
   */
  public boolean isHintAllowed()
  {
    // Uses the manager stored by initSettings; before that it is null and the hint is not allowed.
    NetworkInfo info = this.connectivityManager == null ? null : this.connectivityManager.getActiveNetworkInfo();
    return (info != null) && info.isConnected();
  }

  /**
   * Leaving without the exit dialog: the open tabs are kept for the next session and the
   * statistics are saved.
   */
  public void exit()
  {
    saveRecoveryUrls();
    saveState();
  }

  public boolean isCrashed()
  {
    return this.crashed;
  }

  public void setCrashed(boolean crashed)
  {
    this.crashed = crashed;
  }

  /**
   * Saves the statistics. The tabs' recovery snapshot is saved apart, by saveRecoveryUrls.
   */
  public void saveState()
  {
    if (this.statManager != null)
      this.statManager.saveStatData();
  }

  /**
   * Ends the engine: the databases are closed and it no longer counts as initialized.
   */
  public void destroy()
  {
    if (this.dbHelperManager != null)
      this.dbHelperManager.closeAll();
    // The flag is cleared even when no database manager was ever set.
    setInitialized(false);
  }
}
