/*
 * This layout shows one panel at a time on the right side of the under layer. show() removes the
 * current children, builds the panel for the requested VIEW_TYPE if it is missing, prepares it
 * from optional arguments and adds it. Each panel is cached in a field and reused on later shows;
 * clearViewObjects drops only the bookmark, settings and download panels. init must run before the
 * settings or bookmark panel is built, because both use the main handler it stores.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.MainHandler;
import com.tencent.padbrowser.engine.ToolBarActionHandler;
import com.tencent.padbrowser.ui.synchronize.SynchronizeCenterView;

public class UnderLayerRightContent extends RelativeLayout {

	/**
	 * This is the type most recently passed to show, and it stays VIEW_NULL until the first show;
	 * onShown and clearViewObjects branch on it.
	 */
	private VIEW_TYPE viewType = VIEW_TYPE.VIEW_NULL;
	private AppBarView appBarView;
	private BookmarkAndHistoryView bookmarkHistoryView;
	private Context context;
	private SettingsMenuView settingsMenuView;
	private DownloadAndFileManagerView downloadAndFileManagerView;
	private MainHandler mainHandler;
	private SynchronizeCenterView synchronizeCenterView; 
	private SkinsPreviewView skinsPreviewView;
	
	
	
	public UnderLayerRightContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public VIEW_TYPE getViewType() {
		return this.viewType;
	}

	/**
	 * It stores the engine's main handler, which the settings and bookmark panels read when they
	 * are built.
	 */
	public void init() {
		mainHandler = AppEngine.getInstance().getMainHandler();
	}

	private void initSynchronizeCenterView(){
		if (synchronizeCenterView == null){
			synchronizeCenterView = new SynchronizeCenterView(context);
		}
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.log("UnderLayer", "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initDownloadView() {
		if (downloadAndFileManagerView == null) {
			// The refresh and reset here run only on first creation; a VIEW_DOWNLOAD show repeats
			// them every time.
			downloadAndFileManagerView = new DownloadAndFileManagerView(this.context);
			downloadAndFileManagerView.refresh();
			downloadAndFileManagerView.refreshFiles();
			downloadAndFileManagerView.scrollToPage(0);
		}
	}

	private void initSettingsView() {
		if (settingsMenuView == null) {
			settingsMenuView = new SettingsMenuView(context, this.mainHandler);
			settingsMenuView.setOptionsEnabled(true);
			
		}
	}

	private void initAppBarView() {
		if (appBarView == null) {
			appBarView = new AppBarView(context);
		}
	}

	private void initBookmarkHistoryView() {
		if (bookmarkHistoryView == null) {
			// The first call builds the view with the toolbar's handler cast to
			// ToolBarActionHandler and opens page 0; each later call only refreshes the existing
			// view.
			ToolBar tb = this.mainHandler.getToolBar();
			bookmarkHistoryView = new BookmarkAndHistoryView(context,(ToolBarActionHandler) tb.getHandler());
			bookmarkHistoryView.scrollToPage(0);
		}else{
			bookmarkHistoryView.refresh();
		}
	}

	/**
	 * Unlike peekBookmarkHistoryView, this builds the view when it is missing, so init
	 * must have run first.
	 */
	public BookmarkAndHistoryView getBookmarkHistoryView() {
		if(this.bookmarkHistoryView == null){
			this.initBookmarkHistoryView();
		}
		return bookmarkHistoryView;
	}
	
	/**
	 * This returns the cached view, or null, without building it, so it does not depend on init.
	 */
	public BookmarkAndHistoryView peekBookmarkHistoryView(){
		return this.bookmarkHistoryView;
	}

	public AppBarView getAppBarView() {
		if(this.appBarView == null){
			this.initAppBarView();
		}
		return appBarView;
	}

	
	/**
	 * Unlike the other getters, this one never builds the view; it returns null until the first
	 * VIEW_DOWNLOAD show.
	 */
	public DownloadAndFileManagerView getDownloadAndFileManagerView() {
		return downloadAndFileManagerView;
	}

	
	public void show(VIEW_TYPE viewType, Object... args) {
		this.viewType = viewType;
		String activePlugin;
		// The previous panel is detached before the new one is added, so exactly one panel at most
		// is attached after the switch.
		this.removeAllViews();
		switch (this.viewType) {
		case VIEW_APP_BAR:
			this.initAppBarView();
			// A missing or null first argument selects the default plugin; any other first
			// argument is cast to String as a plugin name.
			activePlugin = (0 < args.length && args[0] != null) ? (String) args[0] : null;
			if (activePlugin == null) {
				this.appBarView.selectDefaultPlugin();
			} else {
				appBarView.selectPlugin(activePlugin);
			}
			this.addView(appBarView);
			break;
		case VIEW_BOOKMARK_HISTORY:
			this.initBookmarkHistoryView();
			this.addView(bookmarkHistoryView);
			break;
		case VIEW_SETTING:
			this.initSettingsView();
			this.addView(settingsMenuView);
			break;
		case VIEW_DOWNLOAD:
			this.initDownloadView();
			// 打开下载空间的时候，强制刷新文件列表
			downloadAndFileManagerView.refresh();
			downloadAndFileManagerView.refreshFiles();
			downloadAndFileManagerView.scrollToPage(0);
			this.addView(downloadAndFileManagerView);
			break;
		case VIEW_LOGIN:
			this.initSynchronizeCenterView();
			
			Bundle b = null;
			
			if (0 < args.length) {
				Object firstArg = args[0];
				if (firstArg != null) {

					if (firstArg instanceof Integer){
						// An Integer first argument of 7 sets the pending-sync flag and 8 sets the
						// force-refresh flag; other integers change nothing.
						if (7 == ((Integer)firstArg).intValue()) {
							this.synchronizeCenterView.setPendingSync(true);
						} else if (8 == ((Integer)firstArg).intValue()) {
							this.synchronizeCenterView.setForceRefresh(true);
						}
					}
					
					if (firstArg instanceof Bundle){
						b = (Bundle) firstArg;
					}
									
				}
			}

			// A Bundle argument must carry image bytes, because their length is read. The decoded
			// bitmap and the "uin" string go to showVerify before the view is attached.
			if(b != null){
				String uin = b.getString("uin");				
				byte[] image = b.getByteArray("image");				
				Bitmap bm = BitmapFactory.decodeByteArray(image, 0, image.length);
				this.synchronizeCenterView.showVerify(bm,uin);
			}	
			this.addView(synchronizeCenterView);
			break;
		case VIEW_SKINS:
			this.initSkinsView();
			this.addView(skinsPreviewView);
		}
	}

	
	private void initSkinsView(){
		if (this.skinsPreviewView == null){
			this.skinsPreviewView = new SkinsPreviewView(context);
		}
	}
	
	/**
	 * This does not build the app bar, so getAppBarView or an app-bar show must have created it
	 * first.
	 */
	public void setAppBarTitle(String title, boolean b) {
		appBarView.setPluginTabVisible(title, b);
	}

	/**
	 * Opens url from a view of this layer, in a new tab or the current one, and slides the layer
	 * away.
	 */
	public void openUrl(String url, boolean newTab) {
		// Message 1001 carries the url in obj, 1 in arg1 for a new tab or 0 for the current one,
		// and -1 in arg2.
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
		msg.obj = url;
		msg.arg1 = newTab ? 1 : 0;
		msg.arg2 = -1;
		msg.sendToTarget();
		AppEngine.getInstance().getMainActivity().hideWorkspaceTab();
	}

	/**
	 * The app bar reloads its account pages each time the layer slides in.
	 */
	public void onShown() {
		// The refresh happens only when the app bar is the panel last shown and has already been
		// built.
		if (viewType == VIEW_TYPE.VIEW_APP_BAR && appBarView != null) {
			appBarView.refreshAccount();
		}
	}

	public void onOrientationChanged() {
		refreshAppBar();
	}

	public void refreshAppBar() {
		if (appBarView != null) {
			appBarView.relayout();
		}
	}

	public void clearViewObjects() {
		Logger.log("UnderLayer", "cleanViewObjects");
		// For these four types the children are removed and super.onMeasure is called with zero
		// specs; app bar, login and skins panels stay attached. In every case the three caches
		// below are then nulled, so the next show builds them again.
		switch (this.viewType) {
		case VIEW_BOOKMARK_HISTORY:
		case VIEW_SETTING:
		case VIEW_DOWNLOAD:
		case VIEW_NULL:
				Logger.log("UnderLayer", "cleanViewObjects,removeAllViews");
				this.removeAllViews();
				super.onMeasure(0, 0);
		}
		this.bookmarkHistoryView = null;
		this.settingsMenuView = null;
		this.downloadAndFileManagerView = null;
	}
	

	public enum VIEW_TYPE {
		VIEW_NULL,
		VIEW_APP_BAR,
		VIEW_BOOKMARK_HISTORY,
		VIEW_LOGIN,
		VIEW_SETTING,
		VIEW_DOWNLOAD,
		VIEW_SKINS;

		/**
		 * It returns a copy of the constants in declaration order.
		 */
		public static VIEW_TYPE[] copyValues() {		
			return values().clone();		
		}
	}
}
