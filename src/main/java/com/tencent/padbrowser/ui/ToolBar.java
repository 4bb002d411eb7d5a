/*
 * Runs the browser's toolbar and the title or navigation bar beside it. The constructor finds each
 * button and both address fields in the four containers it receives, sets this object as their
 * click, item, focus and text listener, and registers with the engine's network, skin, hot-word,
 * database and content-provider notifiers. Most user actions become numbered messages posted to a
 * ToolBarActionHandler or to the engine's main handler. Page events from the current Tab come back
 * through refreshTitleBar, onPageLoadStart and onPageTitleUpdated, which reset the button states.
 * isWideLayout, set in updateLayoutMode, decides which of each paired plain and Alt control an
 * update touches. The static blurred bitmaps are shared by every instance.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.controls.SkinChangeListener;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.db.DataChangedListener;
import com.tencent.padbrowser.db.QQProviderDataChangedListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.TitleBarActionInterface;
import com.tencent.padbrowser.engine.ToolBarActionHandler;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.account.QQAccountStatusListener;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.history.HistoryManager;
import com.tencent.padbrowser.engine.network.OnNetworkChangedListener;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.engine.security.SecurityManager.SecurityLevel;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.hotwords.HotWordsObserver;
import com.tencent.padbrowser.ui.widget.BottomHintBar;
import com.tencent.padbrowser.ui.widget.MttTipsWindow;
import com.tencent.padbrowser.ui.widget.SearchSelectWindow;
import com.tencent.padplugins.aikan.AikanInstance;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.LinkedList;

public final class ToolBar
      implements View.OnClickListener, AdapterView.OnItemClickListener, SkinChangeListener, DataChangedListener,
      QQProviderDataChangedListener, IUIControl, TitleBarActionInterface, QQAccountStatusListener,
      OnNetworkChangedListener, HotWordsObserver, ScreenChangeListener, SlideDialogObserver
{

   /**
    * Anchors for the popup menu. showMenu uses the title bar's button in the narrow layout and the
    * navigation bar's Alt button in the wide layout.
    */
   QSubImageView menuPopupButton;
   QSubImageView menuPopupButtonAlt;

   /**
    * The title bar's menu button is hidden at construction. Its selected flag is set through
    * setMenuSelected, setMenuUnselected, setUpdateIndicator and onScreenChanged.
    */
   private ImageView menuButton;
   private ImageView menuButtonAlt;

   /**
    * Back, forward, refresh and stop come in pairs. The plain view is found in the toolbar and the
    * Alt view in the navigation bar's left group, and isWideLayout decides which view of a pair
    * the set methods update.
    */
   private ImageView backButton;
   private ImageView backButtonAlt;
   private ImageView searchButtonAlt;
   private ImageView forwardButton;
   private ImageView forwardButtonAlt;
   private ImageView refreshButton;
   private ImageView refreshButtonAlt;
   ImageView stopButton;
   private ImageView stopButtonAlt;
   /**
    * Bookmark panel toggle in the navigation bar's right group. onClick flips its selected state
    * and sends the same message in both cases.
    */
   private ImageView bookmarkToggle;
   private ImageView clearAddressButton;
   private ImageView clearSideButton;
   private ImageView searchButton;
   private ViewGroup urlContainer;
   View urlUnderline;
   private ImageView sideMoreButton;
   private FrameLayout actionFrame;
   private ImageView securityIcon;
   /**
    * The Tab buttons are found in the root container. They are updated in both layouts, together
    * with whichever back, forward, refresh or stop control is active.
    */
   private ImageView tabBackButton;
   private ImageView tabForwardButton;
   private ImageView tabRefreshButton;
   private ImageView tabStopButton;
   ImageView goButton;
   /**
    * Takes focus at construction and in focusAddressBar, so neither edit field keeps it. It is
    * also the view passed when the soft keyboard is hidden.
    */
   LinearLayout addressBarLayout;
   private ViewGroup addressClearContainer;
   /**
    * In the narrow layout its width is subtracted from the screen width when sideBarWidth is
    * computed. Before the first layout pass, getWidth returns 0, so the side bar gets a quarter of
    * the full width.
    */
   private final ViewGroup addressSideGroup;
   private View divider;
   private ImageView urlTypeIcon;
   View separator;
   ImageView favoriteButton;
   private ImageView progressIcon;

   private InputMethodManager inputMethodManager;

   /**
    * Tab height plus the auto-hidden strip, in pixels. toolbarPadding holds the strip alone.
    */
   private int toolbarHeight;
   private int toolbarPadding;

   /**
    * True only when the UI style is 2. Set by updateLayoutMode and read by nearly every visibility
    * and enable method.
    */
   private boolean isWideLayout;
   private final ToolBarActionHandler actionHandler;
   /**
    * Width given to the search box when it is not expanded. Recomputed on each updateLayoutMode.
    */
   private int sideBarWidth;
   /**
    * Null until showMenuAt runs the first time. Each later showMenu call replaces it with a new
    * menu.
    */
   MttPopMenuNew popupMenu;
   /**
    * Created fresh each time the engine chooser opens. Set back to null when it is dismissed on an
    * orientation or skin change.
    */
   private SearchSelectWindow searchWindow;
   private static MttTipsWindow sharedTipsWindow = null;
   private MttTipsWindow tipsWindow;
   /**
    * Both edit fields share urlAdapter, so a refill of the adapter changes the suggestions in
    * both.
    */
   AutoCompleteEditText addressEdit;
   AutoCompleteEditText sideAddressEdit;
   /**
    * Set only by onTabChanged. refreshTitleBar does nothing while it is null. onPageLoadStart,
    * refreshNavigation and onPageTitleUpdated read it without a null check, so they need
    * onTabChanged to have run first.
    */
   private Tab currentTab;

   final Context context;
   private final ViewGroup toolBarView;
   private ViewGroup rootContainer;

   private final ViewGroup navBarContainer;
   private final ViewGroup leftButtonGroup;
   private final ViewGroup rightButtonGroup;

   private final ViewGroup titleBarContainer;

   /**
    * Holds the last network-access value seen by onNetworkChanged. It starts false, so the first
    * call that reports access runs the reconnect path.
    */
   private boolean isLoggedIn;
   /**
    * The connection-failure dialog. It is kept so that only one is shown at a time and so it can
    * be cancelled when the network returns.
    */
   MttSubDialog loginDialog;

   private View contentView;
   /**
    * While either flag is true, applyToolBarState and applyStyleVisibility do not hide the
    * toolbar.
    */
   private boolean isPinned = false;
   private boolean isFloating = false;
   /**
    * Set at construction from the search-engine-tips setting and later by setFullScreen.
    */
   boolean isFullScreen = false;
   /**
    * -1 means nothing is pending. scheduleAutoHide resets it to -1, and applyToolBarState stores
    * the caller's value.
    */
   int pendingState = -1;
   /**
    * Counts scheduleAutoHide calls. Each call also posts its own hide runnable, so this counts how
    * many have been scheduled.
    */
   int hideCounter = 0;
   /**
    * Set true by onPageLoadStart, recomputed by refreshTitleBar from canNavigateBackInWebView, and
    * cleared by resetLoadingFlag.
    */
   private boolean isTabBarVisible = false;
   /**
    * History entry that navigateTo creates and onPageTitleUpdated completes, once a page whose URL
    * contains the entry's text reports a title.
    */
   private History pendingHistory;
   /**
    * Indexed by the search engine setting, so that setting must be 0 to 4. Any other value throws
    * ArrayIndexOutOfBoundsException in the constructor and in onSkinChanged().
    */
   public static final int[] iconResIds = { R.drawable.icon_nav_search_baidu_useable, R.drawable.icon_search_google,
         R.drawable.icon_search_bing, R.drawable.icon_nav_search_baidu_useable, R.drawable.icon_search_bing };

   /**
    * Shared by all instances. refreshSkinBackground cuts the toolbar strip out of the skin into
    * blurredBitmap and moves the prior strip to previousBitmap. applySkinBackground recycles that
    * prior strip once the new one is applied.
    */
   public static Drawable blurredDrawable = null;
   public static Bitmap blurredBitmap = null;
   public static Bitmap previousBitmap = null;
   private final Resources resources;
   /**
    * Decides whether item 5 of the popup menu is shown each time the menu opens.
    */
   private boolean isMenuExpanded = false;
   /**
    * Static, so it is shared by every toolbar. setLoginInProgress sets it, and the login failure,
    * password error and timeout callbacks clear it. showMenuAt reads it to choose the menu's
    * state.
    */
   static boolean loginInProgress = false;
   /**
    * Background kept while the toolbar is transparent or in full screen.
    * setBackgroundTransparent(false) and onTabChanged restore it.
    */
   private BitmapDrawable savedBackground;
   private UrlAutoCompleteAdapter urlAdapter;
   private SettingManager settingManager;

   /**
    * Every view looked up below must exist in the container it is read from. A missing id leaves a
    * null, and the very next call on it throws NullPointerException, so layout changes must keep
    * these ids in place.
    */
   public ToolBar(ViewGroup pTitleBarContainer, ViewGroup pNavigationBarContainer, ViewGroup pToolBarView,
         ViewGroup pRootContainer, View pContentContainer, Context pContext)
   {
      super();
      context = pContext;
      resources = context.getResources();
      rootContainer = pRootContainer;
      titleBarContainer = pTitleBarContainer;
      navBarContainer = pNavigationBarContainer;
      leftButtonGroup = (ViewGroup) navBarContainer.findViewById(R.id.viewLeftButtons);
      rightButtonGroup = (ViewGroup) navBarContainer.findViewById(R.id.rightOprThemeFour);

      toolBarView = pToolBarView;

      contentView = pContentContainer;
      progressIcon = (ImageView) toolBarView.findViewById(R.id.progressbar);
      progressIcon.setOnClickListener(this);

      addressSideGroup = (ViewGroup) toolBarView.findViewById(R.id.address_side_group);

      actionHandler = new ToolBarActionHandler(this, pContext);
      // For example, with tab_height at 48 px and toolbar_autohidden_size at 6 px, toolbarHeight
      // is 54 and toolbarPadding is 6.
      toolbarHeight = resources.getDimensionPixelSize(R.dimen.tab_height) + resources.getDimensionPixelSize(
            R.dimen.toolbar_autohidden_size);
      toolbarPadding = resources.getDimensionPixelSize(R.dimen.toolbar_autohidden_size);
      inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

      AppEngine.getInstance().getNetworkReceiver().addNetworkListener(this);

      backButton = (ImageView) toolBarView.findViewById(R.id.iv_back);
      backButton.setOnClickListener(this);
      // Back and forward start disabled until setBackForwardEnabled reports history for a tab.
      backButton.setEnabled(false);

      backButtonAlt = (ImageView) leftButtonGroup.findViewById(R.id.iv_back);
      backButtonAlt.setOnClickListener(this);
      backButtonAlt.setEnabled(false);

      forwardButton = (ImageView) toolBarView.findViewById(R.id.iv_forward);
      forwardButton.setOnClickListener(this);
      forwardButton.setEnabled(false);

      forwardButtonAlt = (ImageView) leftButtonGroup.findViewById(R.id.iv_forward);
      forwardButtonAlt.setOnClickListener(this);
      forwardButtonAlt.setEnabled(false);

      goButton = (ImageView) toolBarView.findViewById(R.id.go);
      goButton.setOnClickListener(this);
      // Go stays disabled until applyToolBarState sees non-empty text that is not an internal URL.
      goButton.setEnabled(false);

      urlTypeIcon = (ImageView) toolBarView.findViewById(R.id.url_type_icon);
      separator = toolBarView.findViewById(R.id.separator);
      divider = toolBarView.findViewById(R.id.divider);
      favoriteButton = (ImageView) toolBarView.findViewById(R.id.fav);
      favoriteButton.setOnClickListener(this);
      favoriteButton.setSelected(false);

      refreshButton = (ImageView) toolBarView.findViewById(R.id.iv_refresh);
      refreshButton.setEnabled(true);

      stopButton = (ImageView) toolBarView.findViewById(R.id.iv_stop);

      refreshButton.setOnClickListener(this);
      stopButton.setOnClickListener(this);

      // A single adapter serves both edit fields. It is seeded with user-entered history and
      // stored search keys, and onDataChanged, onProviderChanged and onPageTitleUpdated refill it
      // later.
      urlAdapter = new UrlAutoCompleteAdapter(context, R.layout.autocompleted, R.id.tvTitle, R.id.tvUrl,
            R.id.autocompleted_icon, null);
      urlAdapter.addInputHistory(AppEngine.getInstance().getHistoryManager().getUserEntered());
      urlAdapter.addSearchKeys(AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys());

      AppEngine.getInstance().getHotWordManager().addHotWordsObserver(this);
      AppEngine.getInstance().getSkinManager().addListener(this);

      AppEngine.getInstance().getDbHelperManager().getUserHelper().addListener("bookmarks", this);
      AppEngine.getInstance().getDbHelperManager().getPublicHelper().addListener("searchkey", this);
      AppEngine.getInstance().getDbHelperManager().getPublicHelper().addListener("historys", this);
      AppEngine.getInstance().getContentObserverManager()
            .registerObserver(this, QuickLinkManager.contentUri);

      actionFrame = (FrameLayout) leftButtonGroup.findViewById(R.id.divider);

      addressBarLayout = (LinearLayout) toolBarView.findViewById(R.id.address_bar_layout);
      // Focus starts on the layout rather than on a field, so no keyboard opens at startup.
      addressBarLayout.requestFocus();
      addressClearContainer = (ViewGroup) toolBarView.findViewById(R.id.address_bar_container);

      addressEdit = (AutoCompleteEditText) toolBarView.findViewById(R.id.et_address);
      addressEdit.setAutoFilterOnSetAdapter(true);
      addressEdit.setAdapter(urlAdapter);
      addressEdit.setOnItemClickListener(this);

      addressEdit.setOnFocusChangeListener(new UrlBarFocusListener(this));
      addressEdit.setOnEditorActionListener(new UrlBarEditorActionListener(this));
      addressEdit.addTextChangedListener(new UrlBarTextWatcher(this));
      addressEdit.setAnchorView(addressEdit);

      refreshButtonAlt = (ImageView) leftButtonGroup.findViewById(R.id.iv_refresh);
      refreshButtonAlt.setOnClickListener(this);
      refreshButtonAlt.setEnabled(true);

      stopButtonAlt = (ImageView) leftButtonGroup.findViewById(R.id.iv_stop);
      stopButtonAlt.setOnClickListener(this);
      stopButtonAlt.setEnabled(false);

      clearAddressButton = (ImageView) toolBarView.findViewById(R.id.clear);
      clearAddressButton.setOnClickListener(this);

      securityIcon = (ImageView) toolBarView.findViewById(R.id.security);

      bookmarkToggle = (ImageView) rightButtonGroup.findViewById(R.id.iv_bookmark);
      bookmarkToggle.setOnClickListener(this);
      bookmarkToggle.setImageResource(R.drawable.icon_nav_bookmark);
      menuButton = (ImageView) titleBarContainer.findViewById(R.id.iv_menu);
      menuButton.setVisibility(View.GONE);
      menuButton.setOnClickListener(this);
      menuButtonAlt = (ImageView) rightButtonGroup.findViewById(R.id.iv_menu);
      menuButtonAlt.setOnClickListener(this);

      Logger.log(ToolBar.class.getSimpleName(), "ivMenuSetting ");

      menuPopupButton = (QSubImageView) titleBarContainer.findViewById(R.id.iv_menu_config);
      menuPopupButton.setOnClickListener(this);
      menuPopupButtonAlt = (QSubImageView) rightButtonGroup.findViewById(R.id.iv_menu_config);
      menuPopupButtonAlt.setOnClickListener(this);

      searchButton = (ImageView) toolBarView.findViewById(R.id.ivSearchEngine);
      searchButtonAlt = (ImageView) toolBarView.findViewById(R.id.luoseasearch);
      searchButton.setImageResource(iconResIds[AppEngine.getInstance().getSettingManager()
            .getSearchEngine()]);
      searchButton.setOnClickListener(this);
      searchButtonAlt.setOnClickListener(this);

      ViewGroup parent = (ViewGroup) pTitleBarContainer.getParent();

      Logger.log(ToolBar.class.getSimpleName(), "parent " + parent);

      // The touch listener goes on the title bar container's parent, so touches anywhere in that
      // parent reach ToolBarTouchListener. The title bar container must already be attached, or
      // the call throws.
      parent.setOnTouchListener(new ToolBarTouchListener(this));

      tabBackButton = (ImageView) rootContainer.findViewById(R.id.iv_back_tab);
      tabForwardButton = (ImageView) rootContainer.findViewById(R.id.iv_forward_tab);
      tabRefreshButton = (ImageView) rootContainer.findViewById(R.id.iv_refresh_tab);
      tabStopButton = (ImageView) rootContainer.findViewById(R.id.iv_stop_tab);

      tabBackButton.setOnClickListener(this);
      tabForwardButton.setOnClickListener(this);
      tabRefreshButton.setOnClickListener(this);
      tabStopButton.setOnClickListener(this);

      urlContainer = (ViewGroup) toolBarView.findViewById(R.id.search_box);
      urlUnderline = toolBarView.findViewById(R.id.search_bottom_line);
      clearSideButton = (ImageView) toolBarView.findViewById(R.id.ib_clear_txt);
      clearSideButton.setOnClickListener(this);
      clearSideButton.setVisibility(View.GONE);
      sideAddressEdit = (AutoCompleteEditText) urlContainer.findViewById(R.id.txtUrl);
      sideAddressEdit.setAutoFilterOnSetAdapter(true);
      sideAddressEdit.setAdapter(urlAdapter);
      sideAddressEdit.setOnItemClickListener(this);
      sideAddressEdit.setOnFocusChangeListener(new SearchBoxFocusListener(this));
      sideAddressEdit.setOnEditorActionListener(new SearchBoxEditorActionListener(this));
      sideAddressEdit.addTextChangedListener(new SearchBoxTextWatcher(this));
      // Suggestions for the side field drop down from its underline view, while the address field
      // anchors to itself.
      sideAddressEdit.setAnchorView(urlUnderline);

      sideMoreButton = (ImageView) toolBarView.findViewById(R.id.ib_more);
      sideMoreButton.setOnClickListener(new SearchBoxClearClickListener(this));

      // Runs only after every view is found, because refreshLayout changes groups, the action
      // frame and urlContainer's layout params.
      updateLayoutMode();

      settingManager = AppEngine.getInstance().getSettingManager();
      // The progress icon also marks privacy mode. It shows when privacy mode is on at startup,
      // and a tap on it turns the mode off in onClick.
      setProgressVisible(settingManager.isPrivacyMode());
      // Arms the first auto-hide two seconds after construction.
      scheduleAutoHide();

      isFullScreen = AppEngine.getInstance().getSettingManager().isShowSearchEngineTips();

      backButton.setBackgroundResource(R.drawable.tool_button_background);
      forwardButton.setBackgroundResource(R.drawable.tool_button_background);
      refreshButton.setBackgroundResource(R.drawable.tool_button_background);
      stopButton.setBackgroundResource(R.drawable.tool_button_background);

      menuButton.setBackgroundResource(R.drawable.tool_button_background);

      menuPopupButton.setBackgroundResource(R.drawable.tool_button_background);
      sideMoreButton.setBackgroundResource(R.drawable.tool_button_background);
      goButton.setBackgroundResource(R.drawable.tool_button_background);

      // These icons match the index 0 case of onSkinChanged(int). Keep the two in step when icons
      // change.
      backButtonAlt.setImageResource(R.drawable.icon_back);
      forwardButtonAlt.setImageResource(R.drawable.icon_forward_night);
      refreshButtonAlt.setImageResource(R.drawable.icon_refresh_night);
      stopButtonAlt.setImageResource(R.drawable.icon_stop_night);

      menuButtonAlt.setImageResource(R.drawable.icon_menu_normal);
      menuButtonAlt.setVisibility(View.GONE);
      menuPopupButtonAlt.setImageResource(R.drawable.icon_tabbar_setting);

      backButtonAlt.setBackgroundResource(R.drawable.title_bar_right_button);
      forwardButtonAlt.setBackgroundResource(R.drawable.title_bar_right_button);
      actionFrame.setBackgroundResource(R.drawable.title_bar_right_button);

      menuButtonAlt.setBackgroundResource(R.drawable.title_bar_right_button);
      menuPopupButtonAlt.setBackgroundResource(R.drawable.title_bar_right_button);

   }

   /**
    * Resets any pending state and posts a ToolBarHideRunnable to the action handler with a 2000 ms
    * delay. Earlier posts are not removed, so several quick calls leave several runnables queued;
    * hideCounter counts them.
    */
   public void scheduleAutoHide()
   {
      this.setPendingState(-1);
      hideCounter++;
      actionHandler.postDelayed(new ToolBarHideRunnable(this), 2000);
   }

   /**
    * Hides the keyboard, then goes through applyToolBarState, so the pin and float checks there
    * still apply. pendingState ends at -1.
    */
   public void hideToolBarIfVisible()
   {
      if (this.getToolBarVisibility() == View.VISIBLE)
      {
         Utilities.hideInputMethod(addressBarLayout);
         applyToolBarState(View.GONE, -1);
      }
   }

   /**
    * Unlike hideToolBarIfVisible, this sets the visibility directly, so it hides even a pinned or
    * floating toolbar and leaves pendingState alone.
    */
   public void hideBarIfVisible()
   {
      if (this.getToolBarVisibility() == View.VISIBLE)
      {
         setToolBarVisibility(View.GONE);
      }
   }

   public void setPendingState(int state)
   {
      this.pendingState = state;

   }

   public void applyToolBarState(int show_hide, int pState)
   {

      // VISIBLE always applies. GONE or INVISIBLE is dropped while the toolbar is pinned or
      // floating, yet pendingState below is still stored.
      if (show_hide != View.GONE && show_hide != View.INVISIBLE)
      {
         setToolBarVisibility(show_hide);
      }
      else if (!isPinned && !isFloating)
      {
         setToolBarVisibility(show_hide);

      }
      this.pendingState = pState;

      // The keyboard is hidden here only on API levels above 10.
      if (Build.VERSION.SDK_INT > 10)
      {
         Utilities.hideInputMethod(addressBarLayout);
      }

      // The text is read before setAddressText may replace it, so the bookmark and go checks below
      // test what was typed, not the tab's URL.
      String url = addressEdit.getText().toString();

      updateBookmarkState(url);

      // On show, the same text is written back, which setAddressText skips as unchanged. On GONE,
      // the field reverts to the current tab's URL. INVISIBLE leaves the text as it is.
      if (show_hide == View.VISIBLE)
      {
         setAddressText(url);
      }
      else if (show_hide == View.GONE)
      {
         if (currentTab != null)
         {
            setAddressText(currentTab.getUrl());
         }
      }

      // For example, typed text "abc" enables go, while an empty field or an internal page URL
      // disables it.
      if (!TextUtils.isEmpty(url)
            && !MttPage.isInternalUrl(url))
      {
         goButton.setEnabled(true);
      }
      else
      {
         goButton.setEnabled(false);
      }

   }

   /**
    * favoriteButton's selected state records whether the bookmark manager already holds this exact
    * URL. Null or empty text always clears it. onClick reads that state to choose between adding a
    * bookmark and asking to delete it.
    */
   public void updateBookmarkState(String pUrl)
   {
      if (!TextUtils.isEmpty(pUrl))
      {
         boolean isBookmark = AppEngine.getInstance().getBookmarkManager().containsUrl(pUrl);
         if (isBookmark)
         {
            favoriteButton.setSelected(true);
         }
         else
         {
            favoriteButton.setSelected(false);
         }
      }
      else
      {
         favoriteButton.setSelected(false);
      }
   }

   public int getToolBarVisibility()
   {
      return toolBarView.getVisibility();
   }

   public int getClearButtonVisibility()
   {
      return clearAddressButton.getVisibility();
   }

   public int getClearButtonWidth()
   {
      return clearAddressButton.getWidth();
   }

   /**
    * Switches containers between two layouts. The wide layout shows the navigation bar with its
    * left and right groups in place of the title bar; the narrow layout shows the title bar and
    * the side group. The full-screen check keeps the bar that would appear hidden while the main
    * handler is in full screen.
    */
   private void refreshLayout()
   {
      if (this.isWideLayout)
      {
         titleBarContainer.setVisibility(View.GONE);
         addressSideGroup.setVisibility(View.GONE);
         if (!AppEngine.getInstance().getMainHandler().isFullScreen())
         {
            navBarContainer.setVisibility(View.VISIBLE);
         }

         leftButtonGroup.setVisibility(View.VISIBLE);
         rightButtonGroup.setVisibility(View.VISIBLE);

         if (isTabBarVisible)
         {
            actionFrame.setVisibility(View.VISIBLE);
         }
         else
         {
            actionFrame.setVisibility(View.VISIBLE);
         }

         // The params object is changed in place without a layout request, so the new width takes
         // effect on the next layout pass.
         ViewGroup.LayoutParams sideBarParam = urlContainer.getLayoutParams();
         sideBarParam.width = this.sideBarWidth;
      }
      else
      {
         if(!AppEngine.getInstance().getMainHandler().isFullScreen())
         {
            titleBarContainer.setVisibility(View.VISIBLE);
         }
         navBarContainer.setVisibility(View.GONE);

         leftButtonGroup.setVisibility(View.GONE);
         rightButtonGroup.setVisibility(View.GONE);
         bookmarkToggle.setVisibility(View.GONE);
         actionFrame.setVisibility(View.GONE);

         addressSideGroup.setVisibility(View.VISIBLE);

         ViewGroup.LayoutParams sideBarParam = urlContainer.getLayoutParams();
         sideBarParam.width = this.sideBarWidth;
      }

      // A focused search box has its layout reapplied first. Only when it lacks focus is a focused
      // address container checked. With neither focused, nothing more happens.
      if (urlContainer.hasFocus())
      {
         setAddressFocusLayout(urlContainer.hasFocus());
      }
      else if (addressClearContainer.hasFocus())
      {
         setRightSectionVisible(addressClearContainer.hasFocus());
      }
   }

   @Override
   public void onClick(View v)
   {
      // Any control other than the two edit fields, the two clear buttons and the search engine
      // icon first drops focus and the keyboard. Typing survives a tap only on those controls.
      int id = v.getId();
      if (id != R.id.et_address && id != R.id.clear && id != R.id.txtUrl && id != R.id.ib_clear_txt
            && id != R.id.ivSearchEngine)
      {
         resetFocusState(102);
      }
      Message msg = null;
      switch (v.getId())
      {
         // The tab-bar buttons check their own enabled flag before acting; the tab stop button
         // below sends regardless.
         case R.id.iv_refresh_tab:
            if (tabRefreshButton.isEnabled())
            {
               msg = actionHandler.obtainMessage(3);
               actionHandler.sendMessage(msg);
               Logger.log("ToolBar", "Refresh the web page");
               AppEngine.getInstance().getStatManager()
                     .recordUserBehavior(71);
               // Refresh swaps itself for stop at once, before any load-start callback arrives.
               setRefreshVisibility(true, View.INVISIBLE);
               setStopVisibility(View.VISIBLE);
            }

            break;
         case R.id.iv_forward_tab:
            if (tabForwardButton.isEnabled())
            {
               msg = actionHandler.obtainMessage(2);
               actionHandler.sendMessage(msg);
               AppEngine.getInstance().getStatManager()
                     .recordUserBehavior(70);
            }
            break;

         // Tab stop notifies both handlers: message 44 to the main handler and 6 to the action
         // handler.
         case R.id.iv_stop_tab:
            AppEngine
                  .getInstance()
                  .getMainHandler()
                  .sendEmptyMessage(44);
            msg = actionHandler.obtainMessage(6);
            actionHandler.sendMessage(msg);
            AppEngine.getInstance().getStatManager()
                  .recordUserBehavior(72);
            break;
         case R.id.iv_back_tab:
            if (tabBackButton.isEnabled())
            {
               actionHandler
                     .sendEmptyMessage(1003);
               AppEngine.getInstance().getStatManager()
                     .recordUserBehavior(69);
            }
            break;

         case R.id.go:
            // Typed text goes through navigateTo with navigation type 4, the same type used for
            // picked suggestions.
            navigateTo(addressEdit.getText().toString(), (byte) 4);
            break;
         case R.id.ivSearchEngine:
         case R.id.luoseasearch:
            showSearchSelectWindow();
            break;
         case R.id.ib_clear_txt:
            sideAddressEdit.setText("");
            this.clearSideButton.setVisibility(View.INVISIBLE);

            break;
         case R.id.progressbar:
            setProgressVisible(false);
            AppEngine.getInstance().getMainHandler().getTitlebarView().setMenuButtonVisible(false);
            // The menu exists only once it has been opened; a start with privacy mode on shows
            // this icon before that. As the title bar's icon does, privacy mode ends either way.
            if (this.popupMenu != null)
            {
               this.popupMenu.togglePrivacyMode();
            }
            settingManager.setPrivacyMode(false);
            settingManager.setFullscreen(false);
            AppEngine.showToast(R.string.privacy_mode_off_toast, 1);
            break;
         case R.id.fav:
            // An unselected star means the page is not bookmarked (see updateBookmarkState), so a
            // tap sends the add request. A selected star first asks in a dialog, and
            // ToolBarMenuClickListener receives the yes choice together with that dialog.
            if (!v.isSelected())
            {
               AppEngine.getInstance().getMainHandler()
                     .sendEmptyMessage(28);
               AppEngine.getInstance().getStatManager().recordUserBehavior(40);
            }
            else
            {
               MttSubDialog temp = new MttSubDialog(context, 2);
               temp.setTitle(context.getString(R.string.del_fav_dialog_title));
               temp.setMessage(context.getString(R.string.del_fav_dialog_message));
               temp.setFirstButton(context.getString(R.string.yes), new ToolBarMenuClickListener(this, temp));
               temp.setSecondButton(context.getString(R.string.no), null);
               temp.show();

            }
            break;
         case R.id.clear:
            addressEdit.setText("");
            clearAddressButton.setVisibility(View.INVISIBLE);
            break;
         case R.id.iv_back:
         {
            // Both controls of the pair are disabled before the message goes out. A second tap
            // before setBackForwardEnabled re-enables them therefore sends nothing.
            if (backButton.isEnabled() || backButtonAlt.isEnabled())
            {
               // disable the back button and alternative
               if (backButton.isEnabled())
               {
                  backButton.setEnabled(false);
               }

               if (backButtonAlt.isEnabled())
               {
                  backButtonAlt.setEnabled(false);
               }

               actionHandler
                     .sendEmptyMessage(1003);
               AppEngine.getInstance().getStatManager().recordUserBehavior(38);
            }
         }
            break;
         case R.id.iv_forward:
         {
            // Same guard as back: both forward controls are disabled before message 2 is sent,
            // which blocks repeated taps during navigation.
            if (forwardButton.isEnabled() || forwardButtonAlt.isEnabled())
            {
               // disable the forward button and alternative
               if (forwardButton.isEnabled())
               {
                  forwardButton.setEnabled(false);
               }

               if (forwardButtonAlt.isEnabled())
               {
                  forwardButtonAlt.setEnabled(false);
               }

               msg = actionHandler.obtainMessage(2);
               actionHandler.sendMessage(msg);
               AppEngine.getInstance().getStatManager().recordUserBehavior(39);
            }
         }
            break;

         case R.id.iv_refresh:
         {
            // Refresh needs a current tab from the tab control, not currentTab. Internal pages are
            // never reloaded from here.
            if ((refreshButton.isEnabled() || refreshButtonAlt.isEnabled()) && AppEngine.getInstance().getTabControl().getCurrentTab() != null)
            {
               if (!MttPage.isInternalUrl(AppEngine.getInstance().getTabControl().getCurrentTab().getUrl()))
               {
                  msg = actionHandler.obtainMessage(3);
                  actionHandler.sendMessage(msg);
                  Logger.log("ToolBar", "Refresh the web page");
                  setRefreshVisibility(true, View.INVISIBLE);
                  setStopVisibility(View.VISIBLE);
               }
            }
         }
            break;
         case R.id.iv_stop:
         {
            // Unlike the tab stop button, this sends only the action-handler message, without one
            // to the main handler.
            msg = actionHandler.obtainMessage(6);
            actionHandler.sendMessage(msg);
         }
            break;
         case R.id.iv_bookmark:
         {
            // The selected state flips locally. Both branches send message 24, so only the log
            // line and the selected state differ.
            bookmarkToggle.setSelected(!bookmarkToggle.isSelected());
            if (bookmarkToggle.isSelected())
            {
               Logger.log("ToolBar", "Expand bookmark");
               AppEngine.getInstance().getMainHandler().sendEmptyMessage(24);
            }
            else
            {
               Logger.log("ToolBar", "Dismiss bookmark");
               AppEngine.getInstance().getMainHandler().sendEmptyMessage(24);
            }
            break;
         }
         case R.id.iv_menu:
         {
            AppEngine.getInstance().getMainHandler().sendEmptyMessage(26);
            AppEngine.getInstance().getStatManager().recordUserBehavior(41);
         }
            break;
         case R.id.iv_menu_config:
            showMenu(false);
            AppEngine.getInstance().getStatManager().recordUserBehavior(43);
            break;
         default:
            break;
      }
   }

   public MttPopMenuNew getPopupMenu()
   {
      return popupMenu;
   }

   /**
    * Anchors the menu to the button of whichever bar is showing: the navigation bar's in the wide
    * layout, the title bar's otherwise.
    */
   public void showMenu(boolean pIsExpanded)
   {
      if (this.isWideLayout)
      {
         showMenuAt(menuPopupButtonAlt, pIsExpanded);
      }
      else
      {
         showMenuAt(menuPopupButton, pIsExpanded);
      }

   }

   /**
    * Marks the menu button while a new version waits to be installed.
    */
   public void setUpdateIndicator(boolean show)
   {
      if (menuButton != null)
      {
         menuButton.setSelected(show);
      }
   }

   /**
    * Safe to call before any menu exists; it does nothing then.
    */
   public void hideMenu()
   {
      if (popupMenu != null)
      {
         popupMenu.dismiss();
      }
   }

   /**
    * Returns false until a menu has been created.
    */
   public boolean isMenuShowing()
   {
      if (popupMenu != null)
      {
         return popupMenu.isShowing();
      }
      else
      {
         return false;
      }
   }

   @Override
   public void onItemClick(AdapterView pParent, View pAnchorView, int position, long id)
   {
      if (pAnchorView != null)
      {
         UrlAutoCompleteAdapter.AutoCompleteHistory history = (UrlAutoCompleteAdapter.AutoCompleteHistory) pAnchorView
               .getTag();

         if (history != null && (history.url != null) && (history.url.length() != 0))
         {
            navigateTo(history.url.trim(), (byte) 4);
         }
         else
         {
            navigateTo(addressEdit.getText().toString().trim(), (byte) 4);
         }
      }

   }

   @Override
   public void onNetworkChanged(boolean networkAccess)
   {

      if (networkAccess != isLoggedIn)
      {

         if (networkAccess)
         {
            this.isLoggedIn = true;

            if (this.loginDialog != null)
            {
               this.loginDialog.cancel();
               this.loginDialog = null;
            }

            QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();

            if (accountManager.isAccountLogined() && !accountManager.isLogin())
            {
               String uin = accountManager.getUserName();
               String pwd = accountManager.getPassword();
               // When the stored user name is "0" or the password "00", ignoring case, the login
               // is skipped.
               if (!"0".equalsIgnoreCase(uin) && !"00".equalsIgnoreCase(pwd))
               {
                  accountManager.login(uin, pwd);
                  AppEngine.getInstance().getUserManager().setUser(uin, pwd, true);
               }
            }

            // Refresh Aikan
            if (AikanInstance.isInstanceSet())
            {
               AikanInstance.getInstance(context).refresh();
            }
         }
         else
         {
            this.isLoggedIn = false;

            if (this.currentTab != null && this.currentTab.canNavigateBackInWebView())
            {
               showLoginPrompt();
            }
         }

      }

   }

   /**
    * Creates and shows the dialog only while the field is null, so calls while it exists do
    * nothing. onNetworkChanged clears the field when access returns.
    */
   private void showLoginPrompt()
   {

      if (this.loginDialog == null)
      {
         loginDialog = new MttSubDialog(context);
         loginDialog.setMessage(context.getString(R.string.pad_login_message));
         loginDialog.setTitle(R.string.connect_fail);

         loginDialog.setFirstButton(context.getString(R.string.simple_ok), new ToolBarDismissClickListener(this));

         loginDialog.show();
      }
   }

   /**
    * Resolves the text through the engine and sends it to the action handler as message 1001, with
    * the navigation type in arg2. It then drops focus and the keyboard.
    */
   void navigateTo(String pUrl, byte pNavigationType)
   {
      if (UrlUtility.normalizeUrl(pUrl) != null && pUrl != null
            && !AppEngine.getInstance().getSettingManager().isPrivacyMode())
      {
         // The history entry is created from the text as typed, before resolveUrl rewrites it. It
         // starts with an empty title and a placeholder icon, and onPageTitleUpdated fills both in
         // later. No entry is recorded while privacy mode is on or when the text does
         // not normalize to a URL.
         pendingHistory = AppEngine.getInstance().getHistoryManager()
               .addUserEntered("", pUrl, BitmapUtils.decodeResource(resources, R.drawable.history_sohu));
      }

      pUrl = AppEngine.getInstance().resolveUrl(pUrl, pNavigationType);

      Message msg = actionHandler.obtainMessage(1001);
      msg.obj = pUrl;
      msg.arg2 = pNavigationType;
      Logger.log("ToolBar", "Go to : " + (String) msg.obj);
      actionHandler.sendMessage(msg);
      resetFocusState(102);

   }

   /**
    * The same handler also receives the delayed hide runnables from scheduleAutoHide.
    */
   public Handler getHandler()
   {
      return this.actionHandler;
   }

   public Tab getCurrentTab()
   {
      return currentTab != null ? currentTab : null;
   }

   /********************************************************************************
    * 
    * Handle events from the web page.
    * 
    ********************************************************************************/

   public void setBackForwardEnabled(boolean pCanGoBack, boolean pCanGoForward)
   {
      Logger.log(ToolBar.class.getSimpleName(), "refreshBackAndForwardKey in the toolbar");

      if (this.isWideLayout)
      {
         backButtonAlt.setEnabled(pCanGoBack);
         forwardButtonAlt.setEnabled(pCanGoForward);
      }
      else
      {
         backButton.setEnabled(pCanGoBack);
         forwardButton.setEnabled(pCanGoForward);
      }

      tabBackButton.setEnabled(pCanGoBack);
      tabForwardButton.setEnabled(pCanGoForward);

      Logger.log("navtrace", "back and forward 1");
      if (getCurrentTab() != null && getCurrentTab().isInternalPage())
      {
         Logger.log("navtrace", "back and forward 2");
         backButtonAlt.setEnabled(false);
         forwardButtonAlt.setEnabled(false);

         backButton.setEnabled(false);
         forwardButton.setEnabled(false);

         tabBackButton.setEnabled(false);
         tabForwardButton.setEnabled(false);
      }

   }

   /**
    * Updates the enabled state and visibility of the refresh buttons.
    */
   public void setRefreshVisibility(boolean pEnabled, int pVisibility)
   {
      Logger.log("ToolBar", "updateRefreshBtn enable? " + pEnabled +
            " visible? " + pVisibility);
      // The tab refresh button follows in both layouts. The refresh control of the other layout
      // keeps its last state.
      if (this.isWideLayout)
      {
         refreshButtonAlt.setEnabled(pEnabled);
         refreshButtonAlt.setVisibility(pVisibility);
         tabRefreshButton.setEnabled(pEnabled);
         tabRefreshButton.setVisibility(pVisibility);
      }
      else
      {
         refreshButton.setEnabled(pEnabled);
         refreshButton.setVisibility(pVisibility);
         tabRefreshButton.setEnabled(pEnabled);
         tabRefreshButton.setVisibility(pVisibility);

      }
   }

   /**
    * Internal URLs show as an empty field. Other text is written only when it differs ignoring
    * case, so repeat calls neither reset the cursor nor fire the text watcher, and the title bar's
    * URL text changes only then. For text that is not internal, null leaves the field untouched.
    */
   public void setAddressText(String text)
   {
      if (MttPage.isInternalUrl(text))
      {
         addressEdit.setText("");
      }
      else if (text != null && !text.equalsIgnoreCase(addressEdit.getText().toString()))
      {
         addressEdit.setText(text);
         AppEngine.getInstance().getMainHandler().getTitlebarView().setUrlText(text);
         // Scrolls back to the start so a long URL shows its scheme and host.
         addressEdit.scrollTo(0, 0);
      }

   }

   public void setFullScreen(boolean fullScreen)
   {
      this.isFullScreen = fullScreen;
   }

   void setSearchHintVisibility(int visibility)
   {
      searchButtonAlt.setVisibility(visibility);
   }

   /**
    * VISIBLE enables the stop control and GONE disables one; INVISIBLE leaves the enabled flag as
    * it was. The tab stop button takes the same visibility in both layouts.
    */
   public void setStopVisibility(int visibility)
   {
      Logger.log("ToolBar", "Refresh StopBtn visibility " + visibility);
      if (this.isWideLayout)
      {
         if (visibility == View.VISIBLE)
         {
            stopButtonAlt.setEnabled(true);
         }
         if (visibility == View.GONE)
         {
            stopButtonAlt.setEnabled(false);
         }
         stopButtonAlt.setVisibility(visibility);
         tabStopButton.setVisibility(visibility);
      }
      else
      {
         if (visibility == View.VISIBLE)
         {
            stopButton.setEnabled(true);
         }
         if (visibility == View.GONE)
         {
            tabStopButton.setEnabled(false);
         }
         stopButton.setVisibility(visibility);
         tabStopButton.setVisibility(visibility);
      }
   }

   public void setClearAddressVisibility(int visibility)
   {
      Logger.log("ToolBar", "refreshClearAddressBtn visibility: " + visibility);
      clearAddressButton.setVisibility(visibility);
   }

   public void setClearSideVisibility(int visibility)
   {
      Logger.log("ToolBar", "refreshClearAddressBtn visibility: " + visibility);
      this.clearSideButton.setVisibility(visibility);
   }

   public void onToolBarStateChanged(int pState)
   {
   }

   // Shows page info like url and refreshes the toolbar buttons.
   public void refreshTitleBar()
   {

      // Does nothing until onTabChanged has set a tab. isTabBarVisible is recomputed from
      // canNavigateBackInWebView, and the same test picks refresh or stop below: while it is true
      // stop shows and refresh hides, otherwise refresh shows and stop turns invisible.
      if (currentTab != null)
      {
         this.isTabBarVisible = currentTab.canNavigateBackInWebView();
         if (!this.isTabBarVisible)
         {
            urlTypeIcon.setVisibility(View.GONE);
         }
         String url = currentTab.getUrl();
         Logger.log("ToolBar", "refreshTitleBar url: " + url);

         if (url == null)
         {
            // With no URL the field is emptied, back and forward are disabled, and refresh is
            // shown but disabled.
            setAddressText("");
            addressEdit.setSelection(0, ("").length());
            setBackForwardEnabled(false, false);
            setRefreshVisibility(false, View.VISIBLE);
         }
         else
         {

            // The start page clears the tab's security level, so refreshSecurityBar then hides any
            // warning and the security icon.
            if ("mtt:start".equalsIgnoreCase(url))
            {
               setSecureIconVisibility(url);
               if (currentTab != null)
               {
                  currentTab.setSecurityLevel(null);
                  refreshSecurityBar();
               }
            }

            hideBottomHintIfEmpty();

            Logger.log("ToolBar", " %%%%%%%%%%%%%%%%%%% focus");
            setAddressText(url);

            setBackForwardEnabled(currentTab.canGoBack(), currentTab.canGoForward());
            if (currentTab.canNavigateBackInWebView())
            {
               // Refresh is enabled only when normalizeUrl accepts the URL. Its visibility depends
               // on whether the web view can navigate back.
               setRefreshVisibility(UrlUtility.normalizeUrl(url) != null, View.INVISIBLE);
               setStopVisibility(View.VISIBLE);
            }
            else
            {
               setRefreshVisibility(UrlUtility.normalizeUrl(url) != null, View.VISIBLE);
            }
         }

         updateBookmarkState(url);

         if (!currentTab.canNavigateBackInWebView())
         {
            setStopVisibility(View.INVISIBLE);
         }

         // A title refresh always ends with the clear button hidden and focus and keyboard
         // dropped, so it leaves edit mode.
         setClearAddressVisibility(View.GONE);

         resetFocusState(102);
      }
   }

   /**
    * Puts the bar into its loading state: stop shows, refresh hides, and the field, star and
    * secure icon follow the loading URL. An auto-hide is scheduled only when a main page starts
    * loading while the tab still reports "mtt:start". currentTab must be set before this runs.
    */
   public void onPageLoadStart(String url)
   {
      this.isTabBarVisible = true;
      setRefreshVisibility(true, View.INVISIBLE);
      setStopVisibility(View.VISIBLE);

      setClearAddressVisibility(View.GONE);
      setAddressText(url);
      updateBookmarkState(url);

      if (MttPage.isMainPage(url))
      {
         if ("mtt:start".equalsIgnoreCase(currentTab.getUrl()))
         {
            scheduleAutoHide();
         }
      }

      setSecureIconVisibility(url);

   }

   /**
    * Re-reads back and forward availability from currentTab, which must not be null.
    */
   public void refreshNavigation()
   {
      // update state.
      setBackForwardEnabled(currentTab.canGoBack(), currentTab.canGoForward());

      if (MttPage.isInternalUrl(currentTab.getUrl()))
      {

      }

   }

   /**
    * Completes the entry recorded by navigateTo once the tab has both a title and a URL, and that
    * URL contains the entry's raw text. The favicon replaces the placeholder only when the tab has
    * one. The entry is then dropped, so later title changes leave history alone. The suggestion
    * list is refreshed every time, matched or not.
    */
   public void onPageTitleUpdated()
   {

      String title = currentTab.getDisplayTitle();
      String url = currentTab.getUrl();
      Bitmap favIcon = currentTab.getFavicon();

      HistoryManager historyManager = AppEngine.getInstance().getHistoryManager();
      Logger.log(ToolBar.class.getSimpleName(), " title is " + title + " and url is " + url);
      if (title != null && url != null)
      {
         if (pendingHistory != null)
         {
            if (url.contains(pendingHistory.getUrl()))
            {
               pendingHistory.setTitle(title);
               if (favIcon != null)
               {
                  pendingHistory.setIcon(favIcon);
               }

               historyManager.update(pendingHistory);

               pendingHistory = null;

            }

         }
      }

      urlAdapter.addInputHistory(historyManager.getUserEntered());
   }

   /**
    * Clears focus from both fields and the bar, then hides the soft keyboard through
    * addressBarLayout.
    */
   public void resetFocusState(int obj)
   {
      clearAllFocus();

      Utilities.hideInputMethod(addressBarLayout);
   }

   /**
    * Recomputes the layout and closes each popup placed for the old size. searchWindow is also set
    * to null, so the next open builds one against the new layout.
    */
   public void onOrientationChanged(int orientation)
   {
      this.updateLayoutMode();
      if (popupMenu != null)
      {
         popupMenu.dismiss();
      }
      addressEdit.dismissPopupIfShowing(orientation);
      if (tipsWindow != null)
      {
         tipsWindow.dismiss();
      }
      if (searchWindow != null)
      {
         searchWindow.dismiss();
         searchWindow = null;
      }
   }

   /**
    * Example with a 1280 px screen: style 2 gives sideBarWidth 320. Otherwise, with a side group
    * 480 px wide, it is (1280 - 480) / 4 = 200.
    */
   public void updateLayoutMode()
   {
      int windowWidth = AppEngine.getInstance().getScreenWidth();

      if (2 == UIStyleUtils.getCurrentStyle())
      {
         this.isWideLayout = true;
         this.sideBarWidth = windowWidth / 4;
      }
      else
      {
         this.isWideLayout = false;
         this.sideBarWidth = (windowWidth - addressSideGroup.getWidth()) / 4;
      }
      refreshLayout();
   }

   /**
    * popupMenu must exist. showMenuAt calls this right after it creates the menu.
    */
   public void setMenuItemVisibility(int pPosition, int pVisibility)
   {
      this.popupMenu.updateSyncIcon(pPosition, pVisibility);
   }

   public void setMenuExpanded(boolean pIsMenuExpanded)
   {
      this.isMenuExpanded = pIsMenuExpanded;
   }

   /**
    * Builds a new menu each time and toggles the anchor's selected look. The user line shows the
    * nickname when an account is logged in and has one, and the logged-out line when no login is
    * under way. During a login with no account yet, the user line is left as the menu set it. Item
    * 5 follows isMenuExpanded.
    */
   private void showMenuAt(QSubImageView pAnchorView, boolean pIsExpanded)
   {
      pAnchorView.setSelected(!pAnchorView.isSelected());
      popupMenu = MttPopMenuNew.showMenu(context, pAnchorView, pIsExpanded);

      // The static loginInProgress flag chooses between onShow and onHide on the new menu.
      if (loginInProgress)
      {
         popupMenu.onShow();
      }
      else
      {
         popupMenu.onHide();
      }

      AppEngine.getInstance().getUserManager();
      QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();
      if (accountManager.isLogin() || accountManager.isAccountLogined())
      {
         String nickName = accountManager.getNickName();

         if (nickName != null && nickName.length() != 0)
         {
            popupMenu.setUserInfo(true, nickName);
         }
      }
      else if (!loginInProgress)
      {
         popupMenu.setUserInfo(false, "0");
      }

      if (isMenuExpanded)
      {
         setMenuItemVisibility(5, View.VISIBLE);
      }
      else
      {
         setMenuItemVisibility(5, View.GONE);
      }

      // The dismiss listener is set before show, so a dismissal that happens right away still
      // reaches ToolBarDismissListener.
      popupMenu.setOnDismissListener(new ToolBarDismissListener(this));
      popupMenu.show();

   }

   @Override
   public void onHotWordsReceived(LinkedList pWords)
   {
   }

   /**
    * Rebuilds only the matching source of suggestions. Any other table name, such as bookmarks,
    * leaves the adapter alone. A null name throws NullPointerException.
    */
   @Override
   public void onDataChanged(String tableName)
   {
      if (tableName.equalsIgnoreCase("historys"))
      {
         urlAdapter.addInputHistory(AppEngine.getInstance().getHistoryManager().getUserEntered());
      }
      if (tableName.equalsIgnoreCase("searchkey"))
      {
         urlAdapter.addSearchKeys(AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys());
      }

   }

   /**
    * Shows or hides the bar of the current UI style: style 1 uses the title bar and side group,
    * style 2 the navigation bar. The toolbar then follows. On show it appears when pinned,
    * floating, or when the current tab can navigate back in its web view; on hide it goes away
    * unless pinned. Any other style does nothing.
    */
   public void applyStyleVisibility(int visibility)
   {
      if (1 == UIStyleUtils.getCurrentStyle())
      {
         titleBarContainer.setVisibility(visibility);
         addressSideGroup.setVisibility(visibility);
         Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
         if (visibility == View.VISIBLE)
         {
            if (isFloating || isPinned)
            {
               setToolBarVisibility(View.VISIBLE);
            }
            if (tab != null && tab.canNavigateBackInWebView())
            {
               setToolBarVisibility(View.VISIBLE);
            }
         }
         else if (!isPinned)
         {
            setToolBarVisibility(View.GONE);
         }
      }
      else if (2 == UIStyleUtils.getCurrentStyle())
      {
         navBarContainer.setVisibility(visibility);
         Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
         if (visibility == View.VISIBLE)
         {
            if (isFloating || isPinned)
            {
               setToolBarVisibility(View.VISIBLE);
            }
            if (tab != null && tab.canNavigateBackInWebView())
            {
               setToolBarVisibility(View.VISIBLE);
            }
         }
         else if (!isPinned)
         {
            setToolBarVisibility(View.GONE);
         }

      }
   }

   /**
    * Account events become messages to accountHandler: what 1 carries the account for a login, 0
    * marks login start, 2 logout, and 5, 4 and 6 mark failure, password error and timeout.
    */
   @Override
   public void onAccountLogin(SimpleAccount account)
   {
      Message message = new Message();
      message.what = 1;
      message.obj = account;
      accountHandler.sendMessage(message);
   }

   @Override
   public void onLoginStart()
   {
      accountHandler.sendEmptyMessage(0);
   }

   @Override
   public void onAccountCleared(String userName, boolean isVerified)
   {

   }

   @Override
   public void onLogout()
   {
      accountHandler.sendEmptyMessage(2);
   }

   /**
    * The verification request goes to the main handler as message 31, with a Bundle holding the
    * uin under "uin", the image bytes under "image" and the verify key under "notes".
    */
   @Override
   public void onLoginVerifyCode(String uin, byte[] data, String verifyKey)
   {
      Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(31);

      Bundle bundle = new Bundle();
      bundle.putString("uin", uin);
      bundle.putByteArray("image", data);
      bundle.putString("notes", verifyKey);
      msg.obj = bundle;

      msg.sendToTarget();

   }

   /**
    * Clears the shared login flag first, so a menu opened afterward shows the logged-out line. The
    * error text goes to the main handler as message 38, then accountHandler receives 5.
    */
   @Override
   public void onLoginFailed(String uin, int reason, String errorMsg)
   {
      Logger.log("ToolBar", "onLoginFailed");
      loginInProgress = false;
      Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(38);
      msg.obj = errorMsg;
      msg.sendToTarget();

      accountHandler.sendEmptyMessage(5);

   }

   @Override
   public void onUinChanged(String uin)
   {
   }

   /**
    * Same pattern as a failed login: the flag is cleared, the text goes to the main handler as 37,
    * and accountHandler receives 4.
    */
   @Override
   public void onLoginPassError(String uin, String errorMsg)
   {
      Logger.log("ToolBar", "onLoginPassError");
      loginInProgress = false;
      Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(37);
      msg.obj = errorMsg;
      msg.sendToTarget();
      accountHandler.sendEmptyMessage(4);
   }

   /**
    * A timeout carries no text. The main handler gets 39 and accountHandler gets 6.
    */
   @Override
   public void onLoginTimeout(String uin)
   {

      Logger.log("ToolBar", "onLoginTimeout");
      loginInProgress = false;
      AppEngine.getInstance().getMainHandler().obtainMessage(39).sendToTarget();
      accountHandler.sendEmptyMessage(6);
   }

   /**
    * The head image bytes travel in obj of a new message to accountHandler.
    */
   @Override
   public void onHeadImage(String uin, byte[] data)
   {
      Message message = new Message();
      message.obj = data;
      accountHandler.sendMessage(message);
   }

   /**
    * Although declared after the callbacks, it is set as a field initializer, before the
    * constructor body runs, so it exists before any listener registration.
    */
   private Handler accountHandler = new ToolBarHandler(this);

   /**
    * Pinning shows the toolbar at once. Unpinning leaves it as it is until the next hide request.
    */
   public void setPinned(boolean pIsPinned)
   {
      if (pIsPinned)
      {
         setToolBarVisibility(View.VISIBLE);
      }

      this.isPinned = pIsPinned;
   }

   /**
    * While editing, go replaces the security icon, the more button, the star and the search box.
    * Otherwise the security icon returns only when the security setting is on, the current tab can
    * navigate back in its web view and its level is -1 or 0. The divider shows only in the narrow
    * layout.
    */
   void setRightSectionVisible(boolean pIsEditing)
   {

      if (pIsEditing)
      {
         securityIcon.setVisibility(View.GONE);
         goButton.setVisibility(View.VISIBLE);
         this.sideMoreButton.setVisibility(View.GONE);

         favoriteButton.setVisibility(View.GONE);

         urlContainer.setVisibility(View.GONE);
      }
      else
      {

         if (AppEngine.getInstance().getSettingManager().isSecurity())
         {
            Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
            if (tab != null && tab.canNavigateBackInWebView())
            {
               SecurityLevel level = tab.getSecurityLevel();
               if (level != null && (level.level == -1 || level.level == 0))
               {
                  securityIcon.setVisibility(View.VISIBLE);
               }
            }
         }

         goButton.setVisibility(View.GONE);
         urlContainer.setVisibility(View.VISIBLE);
         if (!isWideLayout)
         {
            divider.setVisibility(View.VISIBLE);
         }

         favoriteButton.setVisibility(View.VISIBLE);
      }

   }

   /**
    * With pIsSearching, the address container hides and the search box widens to its content right
    * of the side group, and message 64 goes to the main handler with false. Otherwise the box
    * returns to sideBarWidth with its right margin, and message 64 carries true.
    */
   void setAddressFocusLayout(boolean pIsSearching)
   {
      final int vanishedFlag = -1;

      if (pIsSearching)
      {
         addressClearContainer.setVisibility(View.GONE);

         goButton.setVisibility(View.GONE);
         this.sideMoreButton.setVisibility(View.VISIBLE);

         searchButton.setVisibility(View.VISIBLE);
         searchButtonAlt.setVisibility(View.VISIBLE);

         // The cast needs urlContainer's parent to be a RelativeLayout; refreshLayout reads the
         // same params as plain LayoutParams.
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.urlContainer.getLayoutParams();

         params.rightMargin = 0;
         params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
         params.addRule(RelativeLayout.RIGHT_OF, R.id.address_side_group);
         urlContainer.setVisibility(View.VISIBLE);

         AppEngine.getInstance().getMainHandler().obtainMessage(64, Boolean.valueOf(false))
               .sendToTarget();

      }
      else
      {
         final int margin = context.getResources().getDimensionPixelSize(R.dimen.search_side_more_margin);

         RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.urlContainer.getLayoutParams();

         param.width = sideBarWidth;

         param.rightMargin = margin;

         param.addRule(RelativeLayout.RIGHT_OF, vanishedFlag);

         urlContainer.setVisibility(View.VISIBLE);
         addressClearContainer.setVisibility(View.VISIBLE);
         searchButton.setVisibility(View.GONE);
         searchButtonAlt.setVisibility(View.GONE);
         this.sideMoreButton.setVisibility(View.GONE);

         AppEngine.getInstance().getMainHandler().obtainMessage(64, Boolean.valueOf(true))
               .sendToTarget();
      }

   }

   /**
    * Opens the engine chooser over the search icon's on-screen rectangle and switches to the
    * search layout. ToolBarPopupDismissListener is told when the chooser closes.
    */
   private void showSearchSelectWindow()
   {
      searchWindow = new SearchSelectWindow((View) toolBarView.getParent());
      Rect location = new Rect();
      searchButton.getGlobalVisibleRect(location);
      searchWindow.showAt(location.left, location.top, location.width(), location.height());
      setAddressFocusLayout(true);
      searchWindow.setOnDismissListener(new ToolBarPopupDismissListener(this));

   }

   /**
    * Places the chooser at the toolbar's top-left with a fixed 50 by 50 size. It does not switch
    * the layout or set a dismiss listener.
    */
   final void showSearchSelectWindowAtBar()
   {
      searchWindow = new SearchSelectWindow((View) toolBarView.getParent());
      Rect location = new Rect();
      toolBarView.getGlobalVisibleRect(location);
      searchWindow.showAt(location.left, location.top, 50, 50);

   }

   public static void setLoginInProgress(boolean isProgress)
   {
      loginInProgress = isProgress;
   }

   /**
    * Hiding writes only when the icon is not already GONE.
    */
   public void setProgressVisible(boolean show)
   {
      if (show == true)
      {
         progressIcon.setVisibility(View.VISIBLE);
      }
      else if (progressIcon.getVisibility() != View.GONE)
      {
         progressIcon.setVisibility(View.GONE);
      }
   }

   /**
    * A null level, or a level of -1 or 0, retracts the hint bar if it is showing. Levels 1 to 3
    * fill the bar with one line of the level's category, a details button bound to the level and a
    * continue button, then show it. Other values change nothing.
    */
   public void updateSecurityLevel(SecurityLevel level)
   {
      if (level == null)
      {
         BottomHintBar bar = AppEngine.getInstance().getMainHandler().getBottomHintBar();
         if (bar.isShowing())
         {
            AppEngine.getInstance().getMainHandler().hideBottomHintBar();
            AppEngine.getInstance().getMainHandler().getBottomHintBar().setShowing(false);
         }

      }
      else
      {
         switch (level.level)
         {
            case -1:
            case 0:
            {
               BottomHintBar bar = AppEngine.getInstance().getMainHandler().getBottomHintBar();
               // Retract hint.
               if (bar.isShowing())
               {
                  AppEngine.getInstance().getMainHandler().hideBottomHintBar();
                  AppEngine.getInstance().getMainHandler().getBottomHintBar().setShowing(false);
               }
            }
               break;
            case 1:
            case 2:
            case 3:
            {
               TextView hintView = new TextView(context);
               hintView.setText(level.category);
               hintView.setLines(1);
               hintView.setTextColor(context.getResources().getColor(R.color.ssl_hint_text_color));
               hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ssl_hint_text_size));
               BottomHintBar bar = AppEngine.getInstance().getMainHandler().getBottomHintBar();

               bar.setContent(hintView);
               // hideBottomHintIfEmpty checks for state 0, so a later title refresh or tab change
               // hides this warning.
               bar.setState(0);
               bar.setLeftButtonListener(new SecurityLevelClickListener(this, level));
               bar.setRightButtonListener(new ToolBarClickListener(this));

               bar.setButtonTexts(this.context.getString(R.string.details), this.context.getString(R.string.continue_visiting));
               bar.setShowing(true);
               AppEngine.getInstance().getMainHandler().showBottomHintBar();
            }
               break;
            default:
               break;
         }
      }

   }

   /**
    * Hides the hint, takes the level off the current tab and writes that same level object to the
    * security cache with enabled set to false.
    */
   public void clearSecurityLevel()
   {
      AppEngine.getInstance().getMainHandler().hideBottomHintBar();

      if (AppEngine.getInstance().getTabControl().getCurrentTab() != null)
      {
         SecurityLevel level = AppEngine.getInstance().getTabControl().getCurrentTab().getSecurityLevel();
         AppEngine.getInstance().getTabControl().getCurrentTab()
               .setSecurityLevel(null);

         level.enabled = false;
         AppEngine.getInstance().getSecurityManager().getCacheDbHelper()
               .updateSecurityLevel(level);

      }

   }

   /**
    * Every toolbar visibility change in this class goes through here.
    */
   private void setToolBarVisibility(int show_hide)
   {
      this.toolBarView.setVisibility(show_hide);

   }

   public int getPaddingTop()
   {
      return 0;
   }

   /**
    * The title bar's width counts as an offset only on screens wider than 900 px. Example: a 1280
    * px screen with a 200 px title bar gives 200, and a 900 px screen gives 0.
    */
   public int getLeftOffset()
   {
      return titleBarContainer == null || AppEngine.getInstance().getScreenWidth() <= 900 ? 0 : titleBarContainer.getWidth();
   }

   public void setMenuUnselected()
   {
      menuButton.setSelected(false);

   }

   public void setMenuSelected()
   {
      menuButton.setSelected(true);
   }

   /**
    * A provider change rebuilds both suggestion sources, history and search keys.
    */
   @Override
   public void onProviderChanged(Uri uri)
   {
      Logger.log("ToolBar", "onProviderDataChanged");
      urlAdapter.addInputHistory(AppEngine.getInstance().getHistoryManager().getUserEntered());
      urlAdapter.addSearchKeys(AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys());

   }

   /**
    * Showing does not make the navigation bar visible directly. updateLayoutMode lets
    * refreshLayout decide from the layout and the full-screen state.
    */
   public void setNavigationVisible(boolean isVisible)
   {
      if (isVisible)
      {
         // Invalidate the layout, to get correct screen width.
         updateLayoutMode();
      }
      else
      {
         navBarContainer.setVisibility(View.GONE);
      }
   }

   /**
    * In full screen the background follows the tab: a tab with a web view gets the saved skin
    * strip back, one without goes transparent. The tab is then stored, the bar refreshed for it,
    * the search box emptied and focus dropped.
    */
   public void onTabChanged(Tab tab)
   {
      if (tab.getWebView() != null && AppEngine.getInstance().getMainHandler().isFullScreen())
      {
         toolBarView.setBackgroundDrawable(savedBackground);
      }
      else if (tab.getWebView() == null && AppEngine.getInstance().getMainHandler().isFullScreen())
      {
         toolBarView.setBackgroundColor(Color.TRANSPARENT);
      }

      this.currentTab = tab;
      refreshTitleBar();
      setSideAddressText("");
      clearAllFocus();
      if (tab != null)
      {
         setSecureIconVisibility(tab.getUrl());
         hideBottomHintIfEmpty();
         refreshSecurityBar();
      }

      // Focus finally rests on the layout container, not on a field.
      focusAddressBar();
   }

   /**
    * Clears the loading flag that onPageLoadStart and refreshTitleBar set.
    */
   public void resetLoadingFlag()
   {
      this.isTabBarVisible = false;
   }

   public void hideProgress()
   {
      this.progressIcon.setVisibility(View.GONE);
   }

   /**
    * The search engine icon is reloaded from the setting, and an open chooser is closed so the
    * next one uses the current look.
    */
   public void onSkinChanged()
   {
      searchButton.setImageResource(iconResIds[AppEngine.getInstance().getSettingManager().getSearchEngine()]);
      if (searchWindow != null)
      {
         searchWindow.dismiss();
         searchWindow = null;
      }
   }

   public void clearAllFocus()
   {
      addressEdit.clearFocus();
      sideAddressEdit.clearFocus();
      toolBarView.clearFocus();
   }

   /**
    * urlTypeIcon shows only for https URLs. Null leaves it as it was.
    */
   public void setSecureIconVisibility(String pUrl)
   {
      if (pUrl != null)
      {
         if (UrlUtility.isHttpsUrl(pUrl))
         {
            this.urlTypeIcon.setVisibility(View.VISIBLE);
         }
         else
         {
            this.urlTypeIcon.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Renders the skin at screen width by visible frame height and keeps a strip starting
    * grass_offset px down. The strip is tab_height tall when twice that is below the rendered
    * height, else |height - tab_height|. Example: 1280 by 700, tab_height 48, offset 20 gives a
    * 1280 by 48 strip from row 20.
    */
   public static void refreshSkinBackground()
   {
      // This is set even when no new strip is made. It then equals blurredBitmap, and
      // applySkinBackground leaves it unrecycled.
      previousBitmap = blurredBitmap;
      Drawable background = SkinsDataManager.getInstance().getDrawableForOrientation();

      int width = AppEngine.getInstance().getScreenWidth();
      int height = AppEngine.getInstance().getVisibleFrameHeight();
      Resources res = AppEngine.getInstance().getContext().getResources();
      final int offsetY = res.getDimensionPixelSize(R.dimen.grass_offset);
      final int barHeight = res.getDimensionPixelSize(R.dimen.tab_height);

      if (background != null && background instanceof NinePatchDrawable)
      {
         NinePatchDrawable drawable = (NinePatchDrawable) background;
         if (drawable == null)
         {
            drawable = (NinePatchDrawable) AppEngine.getInstance().getMainHandler().getSoftKeyboardDetector().getBackground();
            if (drawable != null)
            {
               return;
            }
         }

         // Nine-patch skins are first drawn onto an RGB_565 canvas of the full size, so the strip
         // comes from the stretched result.
         Bitmap backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(backgroundBitmap);
         drawable.setBounds(0, 0, width, height);
         drawable.draw(canvas);

         // Cut toolbar part.
         blurredBitmap = Bitmap.createBitmap(backgroundBitmap, 0, offsetY, backgroundBitmap
               .getWidth(), 2 * barHeight < backgroundBitmap.getHeight() ? barHeight : Math
               .abs(backgroundBitmap.getHeight() - barHeight));
         blurredDrawable = new BitmapDrawable(blurredBitmap);
      }
      else if (background != null && background instanceof BitmapDrawable)
      {
         BitmapDrawable skinBackground = (BitmapDrawable) background;
         Bitmap bitmap = skinBackground.getBitmap();
         // Bitmap skins are scaled to the full size with filtering instead, then cut the same way.
         Bitmap sourceBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

         // Cut toolbar part.
         blurredBitmap = Bitmap.createBitmap(sourceBitmap, 0, offsetY, sourceBitmap
               .getWidth(), 2 * barHeight < sourceBitmap.getHeight() ? barHeight : Math
               .abs(sourceBitmap.getHeight() - barHeight));

         blurredDrawable = new BitmapDrawable(blurredBitmap);
      }
   }

   /**
    * Outside full screen the strip becomes the toolbar background at once. In full screen it is
    * only saved, for onTabChanged or setBackgroundTransparent(false) to restore.
    */
   public void applySkinBackground()
   {
      if (!AppEngine.getInstance().getMainHandler().isFullScreen())
      {
         if (blurredDrawable != null)
         {
            toolBarView.setBackgroundDrawable(blurredDrawable);
         }
      }
      else
      {
         if (blurredBitmap != null)
         {
            savedBackground = new BitmapDrawable(blurredBitmap);
         }
      }

      // The prior bitmap is recycled only when it is not the current strip, since recycling a
      // bitmap still being drawn fails on the next draw.
      if (ToolBar.previousBitmap != null && ToolBar.previousBitmap != blurredBitmap)
      {
         ToolBar.previousBitmap.recycle();
         ToolBar.previousBitmap = null;
      }
   }

   /**
    * The current background is saved before it is cleared, so turning transparency off restores
    * it. A background that is not a BitmapDrawable throws ClassCastException, which is caught and
    * logged, and the earlier saved background stays in place.
    */
   public void setBackgroundTransparent(boolean isTransparent)
   {
      if (isTransparent)
      {
         try
         {
            BitmapDrawable drawable = (BitmapDrawable) toolBarView.getBackground();
            savedBackground = drawable;

         }
         catch (Exception e)
         {
            Logger.log("ToolBar", "occur an exception" + e.toString());

         }
         toolBarView.setBackgroundColor(Color.TRANSPARENT);
      }
      else
      {
         toolBarView.setBackgroundDrawable(savedBackground);
      }
   }

   /**
    * Hides the hint bar only in state 0, the state updateSecurityLevel sets for its warnings.
    */
   public void hideBottomHintIfEmpty()
   {
      if (AppEngine.getInstance().getMainHandler().getBottomHintBar().getState() == 0)
      {
         AppEngine.getInstance().getMainHandler().hideBottomHintBar();
      }
   }

   /**
    * Pushes the current tab's level into the hint bar through updateSecurityLevel, then sets the
    * address icon. Levels -1 and 0 show the SSL icon unless the address field is focused, and
    * levels 1 to 3 hide it when the level is disabled. A null level hides it, and a tab that
    * cannot navigate back in its web view always ends with it hidden.
    */
   public void refreshSecurityBar()
   {
      Logger.log("ToolBar", "refreshSecurityBar");
      Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
      if (tab != null)
      {
         SecurityLevel level = tab.getSecurityLevel();
         if (level != null)
         {
            this.updateSecurityLevel(level);

            switch (level.level)
            {
               case -1:
               {
                  if (!this.addressEdit.isFocused())
                  {
                     securityIcon.setVisibility(View.VISIBLE);
                     securityIcon.setImageResource(R.drawable.icon_title_ssl);
                  }
               }
                  break;
               case 0:
               {
                  if (!this.addressEdit.isFocused())
                  {
                     securityIcon.setVisibility(View.VISIBLE);
                     securityIcon.setImageResource(R.drawable.icon_title_ssl);
                  }
               }
                  break;
               case 1:
               case 2:
               case 3:
                  if (!level.enabled)
                  {
                     securityIcon.setVisibility(View.GONE);
                  }
                  break;
               default:
                  break;
            }
         }
         else
         {
            this.updateSecurityLevel(level);
            securityIcon.setVisibility(View.GONE);
         }

         if (!tab.canNavigateBackInWebView())
         {
            securityIcon.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public void onScreenReset()
   {
   }

   /**
    * State 2 selects the menu button only while the main content shows the app bar view. State 1
    * always unselects it, and other states change nothing.
    */
   @Override
   public void onScreenChanged(int pPrevState, int pCurrentState)
   {
      if (2 == pCurrentState)
      {
         if (AppEngine.getInstance().getMainContent().getViewType() == UnderLayerRightContent.VIEW_TYPE.VIEW_APP_BAR)
         {
            setMenuSelected();
         }
         else
         {
            setMenuUnselected();
         }
      }
      else if (1 == pCurrentState)
      {
         setMenuUnselected();
      }
   }

   /**
    * Index 0 applies the same icons as the constructor and hides menuButtonAlt. Index 1 switches
    * to the day-named icons and leaves menuButtonAlt's visibility as it is. Other indexes reach
    * only setHintColorForTheme, which ignores them too.
    */
   @Override
   public void onSkinChanged(int pIndex)
   {
      switch (pIndex)
      {
         case 0:
            backButtonAlt.setImageResource(R.drawable.icon_back);
            forwardButtonAlt.setImageResource(R.drawable.icon_forward_night);
            refreshButtonAlt.setImageResource(R.drawable.icon_refresh_night);
            stopButtonAlt.setImageResource(R.drawable.icon_stop_night);
            menuButtonAlt.setImageResource(R.drawable.icon_menu_normal);
            menuButtonAlt.setVisibility(View.GONE);
            menuPopupButtonAlt.setImageResource(R.drawable.icon_tabbar_setting);

            break;
         case 1:
            backButtonAlt.setImageResource(R.drawable.icon_back_day);
            forwardButtonAlt.setImageResource(R.drawable.icon_forward_day);
            refreshButtonAlt.setImageResource(R.drawable.icon_refresh_day);
            stopButtonAlt.setImageResource(R.drawable.icon_stop_day);
            menuButtonAlt.setImageResource(R.drawable.icon_menu_night);
            menuPopupButtonAlt.setImageResource(R.drawable.icon_tabbar_setting_day);
            break;
         default:
            break;
      }
      setHintColorForTheme(pIndex);
   }



   /**
    * Caches the welcome-shown setting once it reads true, so later showWelcomeToast calls skip the
    * lookup.
    */
   private boolean isSecondRun = false;

   final void showWelcomeToast()
   {
      if (!isSecondRun)
      {
         // Once the public settings report the welcome as shown, the field stays true and later
         // calls do no lookup. The flag is set right after the toast, so the toast shows once.
         isSecondRun = AppEngine.getInstance().getPublicSettingManager().isWelcomeShown();
         if (!isSecondRun)
         {
            Toast toast = Toast.makeText(context, context.getResources().getText(R.string.welcome_message), Toast.LENGTH_LONG);
            toast.show();
            AppEngine.getInstance().getPublicSettingManager().setWelcomeShown(true);
         }
      }
   }

   /**
    * Uses the same change check as setAddressText, but with no internal-URL handling and no title
    * bar update. onTabChanged passes "" to empty the field.
    */
   public void setSideAddressText(String pAddress)
   {
      if (pAddress != null && !pAddress.equalsIgnoreCase(sideAddressEdit.getText().toString()))
      {
         sideAddressEdit.setText(pAddress);
         sideAddressEdit.scrollTo(0, 0);
      }

   }

   /**
    * Falls back to the whole toolbar when the layout refuses focus, so focus still leaves the edit
    * fields.
    */
   public void focusAddressBar()
   {
      if (!this.addressBarLayout.requestFocus())
      {
         toolBarView.requestFocus();
      }
   }

   /**
    * Both edit fields get the same color list so their hints match. Indexes other than 0 and 1
    * keep the current colors.
    */
   private void setHintColorForTheme(int pIndex)
   {
      switch(pIndex)
      {
         case 0:
         {
            ColorStateList daylist = this.context.getResources().getColorStateList(R.drawable.selector_day_color);
            addressEdit.setHintTextColor(daylist);
            sideAddressEdit.setHintTextColor(daylist);
            break;
         }
         case 1:
         {
            ColorStateList nightlist = this.context.getResources().getColorStateList(R.drawable.selector_night_color);
            addressEdit.setHintTextColor(nightlist);
            sideAddressEdit.setHintTextColor(nightlist);
            break;
         }
         default:
            break;
      }
   }
}
