/*
 * A toolbar view that sits inside the web page area. It holds back, forward, refresh, home and
 * favorite buttons, a security icon, search-mode buttons and two autocompleting edit boxes that
 * share one suggestion adapter. The constructor registers this view as a listener with the skin
 * manager, three database tables and the quick-link content observer. It then builds the adapter,
 * inflates the layout and sizes the URL group. Button clicks become Messages posted to a
 * TitleBarActionHandler or to the main handler. setCurrentTab drives refreshTitleBar and
 * refreshSecurityBar, which bring the URL text, navigation state, favorite star and icons in line
 * with the tab.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.controls.SkinChangeListener;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.db.DataChangedListener;
import com.tencent.padbrowser.db.QQProviderDataChangedListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.TitleBarActionHandler;
import com.tencent.padbrowser.engine.TitleBarActionInterface;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.engine.security.SecurityManager.SecurityLevel;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttPage;
import com.tencent.padbrowser.engine.webview.MttWebView;
import com.tencent.padbrowser.ui.widget.SearchSelectWindow;

/**
 * Implements every listener interface itself, so the constructor and initViews pass this object
 * wherever a click, item-click, skin, table-change or provider-change callback is needed.
 */
public class TitlebarInsideWebView extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener, SkinChangeListener, DataChangedListener, QQProviderDataChangedListener,
        IUIControl, TitleBarActionInterface 
{
	Context context;
    private UrlAutoCompleteAdapter urlAdapter;
    private History history;
    private LinearLayout focusRoot;
    private InputMethodManager inputMethodManager;
    private int pendingState = -1;
    /** Icons of the edit mode button, indexed by the selected search mode */
    public static final int[] modeIcons = { R.drawable.address_bar_toobar_primary, R.drawable.icon_qitabs, R.drawable.address_bar_toolbar_secondary, R.drawable.address_bar_toobar_primary, R.drawable.address_bar_toolbar_secondary };
    public static int sIconIndex = 0;
    private Tab currentTab;
    /**
     * The edit box whose text the go button navigates to; its drop-down is anchored to itself.
     */
    AutoCompleteEditText addressEdit;
    
    private ViewGroup urlGroup;
    private View searchContainer;
    private ViewGroup searchGroup;

    ImageView goButton;
    private ImageView backNavButton;
    private ImageView forwardNavButton;
    /** The refresh button in the toolbar */
    private ImageView refreshButton;
    /** The homepage button in the toolbar */
    ImageView homeButton;
    /** The more button in the toolbar */
    private ImageView moreButton;
    ImageView favoriteButton;
    /** Clears the address edit box */
    private ImageView clearAddressButton;
    private ImageView modeButton;
    private ImageView securityIcon;
    private boolean showSecurityHint = false;
    private ImageView secondaryModeButton;
    View urlBarFrame;
    private ViewGroup leftButtonGroup;
    private View toolbarSpacer;
    /**
     * Width given to urlGroup outside search layout, set by updateLayoutWidth to a quarter of the
     * screen width or of the width left beside leftButtonGroup.
     */
    private int availableWidth;
    /**
     * True for UI style 2; applyLayoutMode then hides leftButtonGroup.
     */
    private boolean compactLayout;
    private final Resources resources;
    private SearchSelectWindow searchSelectWindow;
    private final TitleBarActionHandler actionHandler;
    /**
     * Set from canNavigateBackInWebView in refreshTitleBar, forced true by showUrl and cleared
     * only by resetLoadingFlag.
     */
    private boolean isLoadingPage = false;
    boolean useCustomIcons = false;
    /**
     * Second edit box; it shares urlAdapter with addressEdit but anchors its drop-down to
     * urlInputContainer.
     */
    AutoCompleteEditText inputEdit;
    View urlInputContainer;
    private ImageView clearInputButton;
    private ImageView menuIcon;
    private ImageView specialUrlIcon;

    /**
     * Builds the view for the given context and registers it for skin, table and provider changes
     * before any view exists.
     */
    public TitlebarInsideWebView(Context applicationContext) {
        super(applicationContext, null);
        context = applicationContext;
        resources = applicationContext.getResources();
        // The handler is created before initViews so that every click path posting to
        // actionHandler finds it ready.
        actionHandler = new TitleBarActionHandler(this,applicationContext);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        AppEngine.getInstance().getSkinManager().addListener(this);
        // Listens to the bookmarks, searchkey and historys tables, but onDataChanged only acts on
        // the last two.
        AppEngine.getInstance().getDbHelperManager().getUserHelper().addListener("bookmarks", this);
        AppEngine.getInstance().getDbHelperManager().getPublicHelper().addListener("searchkey", this);
        AppEngine.getInstance().getDbHelperManager().getPublicHelper().addListener("historys", this);
        AppEngine.getInstance().getContentObserverManager().registerObserver(this, QuickLinkManager.contentUri);
        // initAdapter must run first because initViews hands urlAdapter to both edit boxes, and
        // updateLayoutWidth must run last because it reads leftButtonGroup and urlGroup, which
        // initViews looks up.
        initAdapter();
        initViews();
        updateLayoutWidth();
    }
    
    /**
     * Creates the shared suggestion adapter and seeds it with user-entered history and all saved
     * search keys; onProviderChanged repeats the same two loads.
     */
    private void initAdapter() {
    	urlAdapter = new UrlAutoCompleteAdapter(context, R.layout.pbdrop_dropdown_menu_item,
            R.id.line1, R.id.line2, R.id.keyIcon, null);
    	urlAdapter.addInputHistory(AppEngine.getInstance().getHistoryManager().getUserEntered());
        urlAdapter.addSearchKeys(AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys());
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.mtt_toolbar_inside_webview,
                this);

        focusRoot = (LinearLayout) findViewById(R.id.focus_buffer);
        // Gives focus to the focus_buffer layout so neither edit box starts out focused.
        focusRoot.requestFocus();

        leftButtonGroup = (ViewGroup) findViewById(R.id.left_button_group);

        backNavButton = (ImageView) findViewById(R.id.addresstoolbar_back2);

        backNavButton.setOnClickListener(this);
        // Navigation, refresh and go buttons start disabled; setNavigationEnabled and
        // setRefreshButton enable them once a tab is known.
        backNavButton.setEnabled(false);

        forwardNavButton = (ImageView) findViewById(R.id.addresstoolbar_forward2);
        forwardNavButton.setOnClickListener(this);
        forwardNavButton.setEnabled(false);
        toolbarSpacer = findViewById(R.id.toolbar_spacer);
        refreshButton = (ImageView) findViewById(R.id.addresstoolbar_refresh2);
        refreshButton.setOnClickListener(this);
        refreshButton.setEnabled(false);
        homeButton = (ImageView) findViewById(R.id.addresstoolbar_home);
        homeButton.setOnClickListener(this);
        menuIcon = (ImageView) findViewById(R.id.toolbar_menu_icon);
        menuIcon.setOnClickListener(this);
        goButton = (ImageView) findViewById(R.id.go);
        goButton.setOnClickListener(this);
        goButton.setEnabled(false);
        
        specialUrlIcon = (ImageView) findViewById(R.id.addresstoolbar_special_url_icon);
        urlBarFrame = findViewById(R.id.address_bar_layout);
        // Same view id as urlInputContainer below, so both fields point at one view.
        searchContainer = findViewById(R.id.addresstoolbar_url_input);
        
        favoriteButton = (ImageView) findViewById(R.id.addresstoolbar_favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setSelected(false);

        searchGroup = (ViewGroup) findViewById(R.id.address_bar_right_group);
        addressEdit = (AutoCompleteEditText) findViewById(R.id.addressbar_edit);
        // Both edit boxes take urlAdapter, so suggestions in either come from the same history and
        // search-key lists.
        addressEdit.setAutoFilterOnSetAdapter(true);
        addressEdit.setAdapter(urlAdapter);
        addressEdit.setOnItemClickListener(this);
        addressEdit.setOnFocusChangeListener(new TitlebarUrlFocusListener(this));
        addressEdit.setOnEditorActionListener(new TitlebarUrlEditorActionListener(this));

        addressEdit.addTextChangedListener(new TitlebarUrlTextWatcher(this));
        addressEdit.setAnchorView(addressEdit);

        clearAddressButton = (ImageView) findViewById(R.id.addresstoolbar_clear_address);
        clearAddressButton.setOnClickListener(this);
        securityIcon = (ImageView)findViewById(R.id.addresstoolbar_state);

        modeButton = (ImageView) findViewById(R.id.edit_mode_button);
        secondaryModeButton = (ImageView) findViewById(R.id.edit_mode_button_secondary);
        // The search engine index must be 0 to 4, the length of modeIcons.
        modeButton.setImageResource(modeIcons[AppEngine.getInstance().getSettingManager().getSearchEngine()]);
        
        modeButton.setOnClickListener(this);
        secondaryModeButton.setOnClickListener(this);
        
        urlGroup =(ViewGroup) findViewById(R.id.address_bar_left_group);
        urlInputContainer = findViewById(R.id.addresstoolbar_url_input);
        clearInputButton = (ImageView) findViewById(R.id.addresstoolbar_clear_input);
        clearInputButton.setOnClickListener(this);
        inputEdit = (AutoCompleteEditText) findViewById(R.id.addressbar_edit1);
        inputEdit.setAutoFilterOnSetAdapter(true);
        inputEdit.setAdapter(urlAdapter);
        inputEdit.setOnItemClickListener(this);
        inputEdit.setOnFocusChangeListener(new TitlebarTitleFocusListener(this));
        inputEdit.setOnEditorActionListener(new TitlebarTitleEditorActionListener(this));
        inputEdit.addTextChangedListener(new TitlebarTitleTextWatcher(this));
        inputEdit.setAnchorView(urlInputContainer);
        moreButton = (ImageView) findViewById(R.id.toolbar_more);
        moreButton.setClickable(true);
        // The more button gets its own TitlebarClearClickListener, which is why onClick has no
        // case for it.
        moreButton.setOnClickListener(new TitlebarClearClickListener(this));
        
        // The menu icon is shown only while privacy mode is on; tapping it turns privacy mode off.
        setMenuButtonVisible(AppEngine.getInstance().getSettingManager().isPrivacyMode());

        showSecurityHint = false;
        useCustomIcons = AppEngine.getInstance().getSettingManager().isShowSearchEngineTips();
        
        // All six toolbar buttons share one background drawable.
        backNavButton.setBackgroundResource(
        	 R.drawable.titlebar_default_background);
        forwardNavButton.setBackgroundResource(
        	 R.drawable.titlebar_default_background);
        refreshButton.setBackgroundResource(
        	 R.drawable.titlebar_default_background);
        homeButton.setBackgroundResource(
        	 R.drawable.titlebar_default_background);
        moreButton.setBackgroundResource(
        	 R.drawable.titlebar_default_background);
        goButton.setBackgroundResource(
        	 R.drawable.titlebar_default_background);
    }

    /**
     * Dispatches by view id. Navigation actions go to actionHandler as message codes: 1003 for
     * back, 2 for forward, 3 for refresh and 6 for home, while go passes through navigateTo, which
     * sends 1001.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (view.getId()) {
        
        case R.id.go:
            // Go always reads addressEdit and passes type 4, the same type a suggestion click
            // uses.
            navigateTo(addressEdit.getText().toString(), (byte) 4);
            break;
        
        case R.id.edit_mode_button:
        case R.id.edit_mode_button_secondary:
        	showSearchWindow();
            break;
            
        case R.id.addresstoolbar_favorite:
        {
        	// An unselected star sends message 28 to the main handler and records behavior 40. A
        	// selected star instead opens a two-button dialog, where only the confirm button has a
        	// listener, a TitlebarMenuClickListener.
        	if(!view.isSelected())
        	{
        		AppEngine.getInstance().getMainHandler().sendEmptyMessage(28);
        		AppEngine.getInstance().getStatManager().recordUserBehavior(40);
        		break;
        	}
        	MttSubDialog pw = new MttSubDialog(this.getContext(),2);
        	TitlebarMenuClickListener deleteBookmarkMenuClickListener = new TitlebarMenuClickListener(this, pw);
        	pw.setTitle(this.getContext().getString(R.string.sub_dialog_title));      	
        	pw.setMessage(this.getContext().getString(R.string.sub_dialog_message));
        	pw.setFirstButton(this.getContext().getString(R.string.delete_confirm), deleteBookmarkMenuClickListener);
        	pw.setSecondButton(this.getContext().getString(R.string.delete_cancel), null);
        	pw.show();

        }
            break;
        case R.id.addresstoolbar_clear_address:
        	// The box is now empty, so its clear button is hidden at once.
        	addressEdit.setText("");
        	clearAddressButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.addresstoolbar_clear_input:
        	inputEdit.setText("");
        	clearInputButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.toolbar_menu_icon:
        {
        	// Leaves privacy mode by hiding this icon and the toolbar progress, toggling the popup
        	// menu's privacy state when that menu exists, saving false to settings and showing a
        	// toast.
        	setMenuButtonVisible(false);
        	ToolBar tb = AppEngine.getInstance().getMainHandler().getToolBar();
        	tb.setProgressVisible(false);
        	MttPopMenuNew menu = tb.getPopupMenu();
        	if(menu != null)
        	{
        		menu.togglePrivacyMode();
        	}
        	AppEngine.getInstance().getSettingManager().setPrivacyMode(false);
        	AppEngine.showToast(R.string.add_private_toast, Toast.LENGTH_LONG);
        }
        	break;
        case R.id.addresstoolbar_back2:
            // Acts only while the button is enabled, the state that setNavigationEnabled keeps.
            if (backNavButton.isEnabled())
            {
            	actionHandler.sendEmptyMessage(1003);
            	AppEngine.getInstance().getStatManager().recordUserBehavior(38);
            }
            break;
        case R.id.addresstoolbar_forward2:
            if (forwardNavButton.isEnabled())
            {
	            Message msg = actionHandler.obtainMessage(2);
	            actionHandler.sendMessage(msg);
	            AppEngine.getInstance().getStatManager().recordUserBehavior(39);
            }
            break;
            
        case R.id.addresstoolbar_refresh2:
            // Refresh needs an enabled button, a current tab in the tab control and a non-internal
            // URL on that tab. Afterwards the button stays enabled but is hidden, and home is
            // shown in its place.
            if (refreshButton.isEnabled() &&
                    AppEngine.getInstance().getTabControl().getCurrentTab() != null &&
                    !MttPage.isInternalUrl(AppEngine.getInstance().getTabControl().getCurrentTab().getUrl())) {
                Message msg = actionHandler.obtainMessage(3);
                actionHandler.sendMessage(msg);
                Logger.log("ToolbarInsideWebView", "Refresh the web page");
                setRefreshButton(true, View.INVISIBLE);
                setHomeVisibility(View.VISIBLE);
            }
            break;
        case R.id.addresstoolbar_home:
        	Message msg1 = actionHandler.obtainMessage(6);
            actionHandler.sendMessage(msg1);
        	break;
        default:
            break;
        }
        
    }
    
    /**
     * true shows the icon; false hides it with GONE, and only calls setVisibility when the icon is
     * not already GONE.
     */
    public void setMenuButtonVisible(boolean visible)
    {
    	if(visible == true)
    	{
    		menuIcon.setVisibility(View.VISIBLE);
    	}else if(menuIcon.getVisibility() != View.GONE)
    	{
    		menuIcon.setVisibility(View.GONE);
    	}
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    	if(v!=null){
    		UrlAutoCompleteAdapter.AutoCompleteHistory history = (UrlAutoCompleteAdapter.AutoCompleteHistory) v
			.getTag();
    		String url = null;
    		if (history != null && history.url!=null && history.url.length()!=0) {
    			url = history.url;
    			navigateTo(url.trim(), (byte) 4);
    		} else {
    			navigateTo(addressEdit.getText().toString().trim(), (byte) 4);
    		}
    	}
    }
    
    /**
     * Opens the search-engine window at this view's top-left corner with a fixed 50 by 50 size;
     * unlike showSearchWindow it neither switches layout nor sets a dismiss listener.
     */
    final void showSearchWindowFromTitle()
    {
        searchSelectWindow = new SearchSelectWindow((android.view.View) this.getParent());
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        searchSelectWindow.showAt(rect.left, rect.top, 50, 50);
    }
    /**
     * Each call creates a new window and overwrites searchSelectWindow, so refreshSkin and
     * onConfigurationChanged can only dismiss the latest one. The window is placed over
     * modeButton's on-screen rectangle and the search layout is switched on.
     */
    private void showSearchWindow()
    {
        searchSelectWindow = new SearchSelectWindow((android.view.View) this.getParent());
        Rect rect = new Rect();
        modeButton.getGlobalVisibleRect(rect);
        searchSelectWindow.showAt(rect.left, rect.top, rect.width(), rect.height());
        setSearchFocusLayout(true);
        searchSelectWindow.setOnDismissListener(new TitlebarDismissListener(this));
    }
    

    /**
     * true hides the security icon, more, favorite and urlGroup and shows go. false hides go and
     * shows urlGroup and favorite, and shows the security icon only when the security setting is
     * on, the tab can navigate back in its web view and its level is -1 or 0. This branch never
     * hides the icon. Its only caller is applyLayoutMode, which always passes true.
     */
    private void setLoadingMode(boolean isLoading) {
        
    	if (isLoading)
        {
    		securityIcon.setVisibility(View.GONE);
    		goButton.setVisibility(View.VISIBLE);
    		moreButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            urlGroup.setVisibility(View.GONE);
        }
        else
        {
        	if(AppEngine.getInstance().getSettingManager().isSecurity())
        	{
        		Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
	        	if(tab == null || !tab.canNavigateBackInWebView())
					;
				else
				{
					SecurityLevel securityLevel = tab.getSecurityLevel();
					if(securityLevel != null && (securityLevel.level == -1 || securityLevel.level == 0))
						securityIcon.setVisibility(View.VISIBLE);
				}
        	}
    		goButton.setVisibility(View.GONE);
    		urlGroup.setVisibility(View.VISIBLE);
    		favoriteButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * true hides the right group and go, shows both mode buttons and more, lets urlGroup wrap its
     * content to the right of leftButtonGroup and sends message 64 with false to the main handler.
     * false gives urlGroup availableWidth plus a right margin from toolbar_secondary_mode_width,
     * sets its RIGHT_OF anchor to -1, shows the right group, hides the mode and more buttons and
     * sends message 64 with true. The layout params are changed in place.
     */
    void setSearchFocusLayout(boolean isSearch) {

        if (isSearch) {

        	searchGroup.setVisibility(View.GONE);
        	goButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            modeButton.setVisibility(View.VISIBLE);
            secondaryModeButton.setVisibility(View.VISIBLE);
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) urlGroup.getLayoutParams();
        	params.width = LayoutParams.WRAP_CONTENT;
        	params.rightMargin = 0;
        	params.addRule(RelativeLayout.RIGHT_OF, R.id.left_button_group);
        	
			urlGroup.setVisibility(View.VISIBLE);
			urlGroup.invalidate();
			AppEngine.getInstance().getMainHandler().obtainMessage(64,(Boolean)false).sendToTarget();
        } else {

        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) urlGroup.getLayoutParams();
	    	int rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.toolbar_secondary_mode_width);
	    	params.width = availableWidth;
	    	params.rightMargin = rightMargin;
	    	params.addRule(RelativeLayout.RIGHT_OF, -1);
			urlGroup.setVisibility(View.VISIBLE);
			urlGroup.invalidate();
	    	searchGroup.setVisibility(View.VISIBLE);
	    	modeButton.setVisibility(View.GONE);
            secondaryModeButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            

			AppEngine.getInstance().getMainHandler().obtainMessage(64,(Boolean)true).sendToTarget();
        }
        
    }

    public void setClearAddressVisibility(int visibility) {
    	Logger.log("ToolbarInsideWebView", "refreshClearAddressBtn visibility: " + visibility);
        clearAddressButton.setVisibility(visibility);
    }
    
    public void setClearInputVisibility(int visibility) {
    	Logger.log("ToolbarInsideWebView", "refreshClearAddressBtn visibility: " + visibility);
        clearInputButton.setVisibility(visibility);
    }

    /**
     * Enabled state and visibility are set independently; callers pair an enabled but INVISIBLE
     * refresh button with a visible home button.
     */
    public void setRefreshButton(boolean enable, int showState) {
        refreshButton.setEnabled(enable);
        refreshButton.setVisibility(showState);
    }

    /**
     * Records the URL in user-entered history only when normalizeUrl accepts it, it is non-null
     * and privacy mode is off. It then resolves the URL with the type and posts message 1001, with
     * the resolved URL as obj and the type as arg2, and finally clears focus from both boxes. For
     * example, the go button passes type 4.
     */
    void navigateTo(String url, byte type) {
        
    	if ((UrlUtility.normalizeUrl(url) != null) && url != null && !AppEngine.getInstance().getSettingManager().isPrivacyMode()) {
            history = AppEngine.getInstance().getHistoryManager().addUserEntered("", url,
                    BitmapUtils.decodeResource(resources, R.drawable.defaulticon));
            
        }
        String newUrl = AppEngine.getInstance().resolveUrl(url, type);
        Message msg = actionHandler.obtainMessage(1001);
        msg.obj = newUrl;
        msg.arg2 = type;
        Logger.log("ToolbarInsideWebView", "Go to : " + (String) msg.obj);
        actionHandler.sendMessage(msg);
        clearFocusAfterAction(102);

    }

    /**
     * Clears the focus of both edit boxes and of this view.
     *
     * @param key not used
     */
    public void clearFocusAfterAction(int key) {
        clearAllFocus();
    }

    public void setHomeVisibility(int visibility) {
        homeButton.setVisibility(visibility);
    }

    @Override
    public void onProviderChanged(Uri uri)
    {
    	Logger.log("ToolbarInsideWebView", "onProviderDataChanged");
    	urlAdapter.addInputHistory(AppEngine.getInstance().getHistoryManager().getUserEntered());
        urlAdapter.addSearchKeys(AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys());
    }

    @Override
    public void onDataChanged(String tableName) {
        if (tableName.equalsIgnoreCase("historys")){
        	urlAdapter.addInputHistory(AppEngine.getInstance().getHistoryManager().getUserEntered());
        }
        if (tableName.equalsIgnoreCase("searchkey")){
        	urlAdapter.addSearchKeys(AppEngine.getInstance().getSearchKeyDBHelper().getAllKeys());
        }

    }

    /**
     * Does nothing without a current tab. It syncs the loading flag, URL text, navigation buttons,
     * refresh/home pair, favorite star and special-URL icon with the tab, then hides the clear
     * button and drops focus.
     */
    public void refreshTitleBar() {
    	Logger.log("MainActivity", "refresh titel bar");
        if (currentTab != null) {
        	isLoadingPage = currentTab.canNavigateBackInWebView();
        	if(!isLoadingPage) {
        		securityIcon.setVisibility(View.GONE);
        	}
            String url = currentTab.getUrl();
            Logger.log("ToolbarInsideWebView", "refreshTitleBar url: " + url);
            if (url == null) {
            	Logger.log("MainActivity", "refresh tilte bar 1");
                setUrlText("");
                // A null URL leaves an empty box with the cursor at 0, both navigation buttons off
                // and a visible but disabled refresh button.
                addressEdit.setSelection(0, "".length());
                setNavigationEnabled(false, false);
                setRefreshButton(false, View.VISIBLE);
            } else {
            	Logger.log("MainActivity", "refresh tilte bar 2");
            	// On the start page the tab's security level is cleared; refreshSecurityBar then
            	// hides the icon, though it reads the tab control's current tab rather than
            	// currentTab.
            	if("mtt:start".equalsIgnoreCase(url)){
            		updateSpecialUrlIcon(url);
            		if (currentTab != null) { 
            			currentTab.setSecurityLevel(null);
            			refreshSecurityBar();
            		}
            	}
                Logger.log("ToolbarInsideWebView", " %%%%%%%%%%%%%%%%%%% focus");
                setUrlText(url);
                setNavigationEnabled(currentTab.canGoBack(), currentTab.canGoForward());
                
                // Refresh is enabled only when normalizeUrl accepts the URL. When the tab can
                // navigate back in its web view, refresh is hidden and home shown. Otherwise
                // refresh is visible and the check below hides home, so the two never show
                // together here.
                if (currentTab.canNavigateBackInWebView() ) {
                    setRefreshButton((UrlUtility.normalizeUrl(url) != null) , View.INVISIBLE);
                    setHomeVisibility(View.VISIBLE);
                }
                else {
                	setRefreshButton((UrlUtility.normalizeUrl(url) != null), View.VISIBLE);
                }
            }
            // The star is matched against the bookmark store by site name, not by the full URL.
            updateFavoriteState(MttWebView.getSiteName(url));
        	if (!currentTab.canNavigateBackInWebView()) {
        		setHomeVisibility(View.INVISIBLE);
        	}
            setClearAddressVisibility(View.GONE);
            clearFocusAfterAction(102);
        }
    }

    /**
     * Internal URLs show an empty box. Other non-null URLs are written only when they differ
     * ignoring case, which keeps the text and cursor untouched on repeated refreshes. A written
     * URL is mirrored into the main ToolBar and scrolled back to its start, while a null URL
     * changes nothing.
     */
    public void setUrlText(String url) {
        if (MttPage.isInternalUrl(url)) {
            addressEdit.setText("");
        } else {
            if (url != null && !url.equalsIgnoreCase(addressEdit.getText().toString())) {
                addressEdit.setText(url);
                ToolBar bar = AppEngine.getInstance().getMainHandler().getToolBar();
                bar.setAddressText(url);
                addressEdit.scrollTo(0, 0);
            }
        }
    }
    
	/**
	 * set favorite button state according to bookmarks in db
	 */
    void updateFavoriteState(String url){
    	// A null or empty name, or one not bookmarked, leaves the star unselected.
    	if(!TextUtils.isEmpty(url) && AppEngine.getInstance().getBookmarkManager().containsUrl(url)){
    		favoriteButton.setSelected(true);
    	}
    	else{
    		favoriteButton.setSelected(false);
    	}
    }

    /**
     * On an internal page both buttons end up disabled, whatever the arguments say.
     */
    public void setNavigationEnabled(boolean canGoBack, boolean canGoForward) {
    	Logger.log("MainActivity", "refreshBackAndForwardKey in the titlebar");
        backNavButton.setEnabled(canGoBack);
        forwardNavButton.setEnabled(canGoForward);
        if (this.getCurrentTab() != null && this.getCurrentTab().isInternalPage()){
        	backNavButton.setEnabled(false);
        	forwardNavButton.setEnabled(false);
        }
    }

    /**
     * Reads currentTab without a null check, so callers must have set a tab first.
     */
    public void refreshUrlFromTab() {

        boolean canBack = currentTab.canGoBack();
        boolean canForward = currentTab.canGoForward();
        setNavigationEnabled(canBack, canForward);
    }

    /**
     * Marks the page as loading and shows home in place of a hidden but enabled refresh button,
     * then updates text, star and HTTPS icon for the URL.
     */
    public void showUrl(String url) {
        isLoadingPage = true;
        setRefreshButton(true, View.INVISIBLE);
        setHomeVisibility(View.VISIBLE);
        setClearAddressVisibility(View.GONE);
        setUrlText(url);
        updateFavoriteState(MttWebView.getSiteName(url));
        updateSpecialUrlIcon(url);
    }


    /**
     * Order matters: the tab is stored before refreshTitleBar reads it, the second box and all
     * focus are cleared, then the icons are refreshed. Last, the web view is focused and focus
     * moves on to focus_buffer. A null tab skips the refresh and icon steps.
     */
    public void setCurrentTab(Tab t) {
        currentTab=t;
        refreshTitleBar();
        setInputText("");
        clearAllFocus();
        if (currentTab != null) {
            updateSpecialUrlIcon(currentTab.getUrl());
            refreshSecurityBar();
        }
        // Focuses the web view of the tab control's current tab, which need not be the tab just
        // passed in.
        if(AppEngine.getInstance().getTabControl().getCurrentTab()!=null && AppEngine.getInstance().getTabControl().getCurrentTab().getWebView()!=null) {
        	AppEngine.getInstance().getTabControl().getCurrentTab().getWebView().requestFocus();
        }
        focusAddressBar();
    }

    public void resetLoadingFlag() {
      isLoadingPage = false;
    }
    
    public void hideMenuButton()
    {
    	menuIcon.setVisibility(View.GONE);
    }

    public void refreshSkin() {
    	// Re-reads the search engine index into modeIcons, so it must stay within the array's five
    	// entries as in initViews.
    	modeButton.setImageResource(modeIcons[AppEngine.getInstance().getSettingManager().getSearchEngine()]);
    	if(searchSelectWindow != null)
    	{
    		searchSelectWindow.dismiss();
    	}

    }

    public Tab getCurrentTab() {
        if (currentTab != null) {
            return currentTab;
        } else {
            return null;
        }
    }

    /**
     * Clears focus from both edit boxes and then from this view.
     */
    public void clearAllFocus() {
        addressEdit.clearFocus();
        inputEdit.clearFocus();
        clearFocus();
    }
    
    public void updateLayoutWidth() {
    	// Style 2 uses a quarter of the screen, so 1280 pixels gives 320. Other styles subtract
    	// leftButtonGroup's width first, so 1280 minus 200 gives 270. Before the first layout pass
    	// getWidth() returns 0, so the constructor call gets a quarter of the full width.
    	final int width = AppEngine.getInstance().getScreenWidth();
		if (2 == UIStyleUtils.getCurrentStyle())
		{
			compactLayout = true;
			availableWidth = width / 4;
		}
		else {
			compactLayout = false;
			availableWidth = (width - leftButtonGroup.getWidth()) / 4;
		}
		applyLayoutMode();
    }
    
    /**
     * Shows or hides leftButtonGroup and writes availableWidth into urlGroup's params in place. It
     * then re-applies the search layout if urlGroup holds focus, or else loading mode if
     * searchGroup does, both with true.
     */
    private void applyLayoutMode() {
    	if (compactLayout) {
    		leftButtonGroup.setVisibility(View.GONE);
    		urlGroup.getLayoutParams().width = availableWidth;
    	} else {
    		leftButtonGroup.setVisibility(View.VISIBLE);
    		urlGroup.getLayoutParams().width = availableWidth;
    	}
    	if (urlGroup.hasFocus()) {
    		setSearchFocusLayout(urlGroup.hasFocus());
    	}
    	else if(searchGroup.hasFocus()){
    		setLoadingMode(searchGroup.hasFocus());
    	}
	}
    
    /**
     * Recomputes widths and dismisses the latest search window so it is not left at a stale
     * position.
     */
    public void onConfigurationChanged(int mode)
    {
    	updateLayoutWidth();
    	if(searchSelectWindow != null)
    	{
    		searchSelectWindow.dismiss();
    	}
    }
    
    public void updateSpecialUrlIcon(String url)
    {
    	// A null URL leaves the icon as it was; otherwise the icon is shown only for HTTPS URLs.
    	if(url == null)
    		return;
    		
		if(UrlUtility.isHttpsUrl(url)) {
			specialUrlIcon.setVisibility(View.VISIBLE);
		}
		else {
			specialUrlIcon.setVisibility(View.GONE);
		}
    }
    
    public void applyBackground()
    {
    	// Without a blurred drawable the current background is left in place.
    	if(ToolBar.blurredDrawable != null)
    	{
    		setBackgroundDrawable(ToolBar.blurredDrawable);
    	}
    }
    
    public void refreshSecurityBar()
    {
    	Logger.log("ToolbarInsideWebView", "refreshSecurityBar");
    	// Works from the tab control's current tab, not the currentTab field; a null tab changes
    	// nothing.
    	Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
    	if(tab != null)
    	{
    		if(!tab.canNavigateBackInWebView())
    		{
    			securityIcon.setVisibility(View.GONE);
    		}
    		else
    		{
    			SecurityLevel securityLevel = tab.getSecurityLevel();
    			if(securityLevel != null)
    			{
    				switch (securityLevel.level)
    				{
    				// Levels -1 and 0 show the warning icon unless addressEdit has focus. When
    				// showSecurityHint is set, a runnable is posted after 300 ms:
    				// TitlebarPendingRunnable for -1 and TitlebarIdleRunnable for 0.
    				case -1:
    					if(!addressEdit.isFocused())
    					{
	    					securityIcon.setVisibility(View.VISIBLE);
	    					securityIcon.setImageResource(R.drawable.icon_warning_s);
	    					if(showSecurityHint)
	    						new Handler().postDelayed(new TitlebarPendingRunnable(this), 300L);
    					}
	    				break;
    				case 0:
    					if(!addressEdit.isFocused())
    					{
	    					securityIcon.setVisibility(View.VISIBLE);
	    					securityIcon.setImageResource(R.drawable.icon_warning_s);
	    					if(showSecurityHint)
	    						new Handler().postDelayed(new TitlebarIdleRunnable(this), 300L);
    					}
	    				break;
    				// Levels 1 to 3 hide the icon only when the level is not enabled; any other
    				// level leaves the icon unchanged.
    				case 1:
    				case 2:
    				case 3:
					if(!securityLevel.enabled)
						securityIcon.setVisibility(View.GONE);
	    				break;
    				default:
	    				break;
    				}
    			}
    			else
    			{
    				securityIcon.setVisibility(View.GONE);
    			}
    		}
    	}
    }

	public void setInputText(String text) {
		// Writes only when the text differs ignoring case, then scrolls to the start; null is
		// ignored.
		if (text != null && !text.equalsIgnoreCase(inputEdit.getText().toString())) {
            inputEdit.setText(text);
            inputEdit.scrollTo(0, 0);
        }
	}
	
	/**
	 * Moves focus to the focus_buffer layout rather than to an edit box, falling back to this view
	 * if that request is refused.
	 */
	public void focusAddressBar() {
		if(!focusRoot.requestFocus())
			requestFocus();
	}

	public void setGroupVisibility(int visibility) {
		// Acts only in UI style 1; in style 2 applyLayoutMode keeps the group hidden.
		if (UIStyleUtils.getCurrentStyle() == 1) {
			leftButtonGroup.setVisibility(visibility);
		}
	}

	@Override
	public void onSkinChanged(int skinId) {
		updateHintColor(skinId);
	}
	/**
	 * Skin 0 loads title_edit_mode_night_color and skin 1 loads title_edit_mode_color into both
	 * boxes' hints; other skin ids keep the current hint colors.
	 */
	private void updateHintColor(int skinId) {
		switch(skinId) {		
		case 0:{
			ColorStateList hintColors = context.getResources().getColorStateList(R.drawable.title_edit_mode_night_color);
			addressEdit.setHintTextColor(hintColors);
			inputEdit.setHintTextColor(hintColors);
		}
			break;
		case 1:{
			ColorStateList hintColors = context.getResources().getColorStateList(R.drawable.title_edit_mode_color);
			addressEdit.setHintTextColor(hintColors);
			inputEdit.setHintTextColor(hintColors);
		}
			break;
		default:
			break;
		}
	}

	
}
