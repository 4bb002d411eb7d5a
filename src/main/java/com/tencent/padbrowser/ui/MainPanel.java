package com.tencent.padbrowser.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.MainHandler;
import com.tencent.padbrowser.ui.widget.BottomHintBar;

/**
 * Builds the main browser chrome from the inflated layout and registers each part with the shared
 * MainHandler.
 */
public class MainPanel implements IUIControl {
	private final ViewGroup container;

	private TabsBar tabsBar;
	private ToolBar toolBar;
	/**
	 * Static, so each new MainPanel replaces the instance that getMusicInfoBar returns.
	 */
	private static MusicInfoBar musicInfoBar;
	private RelativeLayout overlayLayout;
	private DirectionLayout directionLayout;
	private View titleView;

	private TitlebarInsideWebView titlebarInsideWebView;

	private final Context context;

	private final WebArea webArea;

	public MainPanel(ViewGroup vg, Context context) {
		container = vg;
		this.context = context;

		titleView = container.findViewById(R.id.titlebar_content);
		webArea = new WebArea((ViewGroup) container.findViewById(R.id.webarea_container), titleView);
		tabsBar = new TabsBar((ViewGroup) container.findViewById(R.id.tabs_bar_land), webArea);

		ViewGroup toolbarLeftcornerView = (ViewGroup) container.findViewById(R.id.bottom_toolbar_leftcorner);
		ViewGroup toolbarRightcornerView = (ViewGroup) container.findViewById(R.id.bottom_toolbar_rightcorner);
		ViewGroup toolbarCenterView = (ViewGroup) container.findViewById(R.id.bottom_toolbar);
		RelativeLayout navigationBar = (RelativeLayout) container.findViewById(R.id.navigation_bar_container);
		View titleArea = container.findViewById(R.id.titlebar_title_area);
		toolBar = new ToolBar(toolbarLeftcornerView, toolbarRightcornerView, toolbarCenterView, navigationBar, titleArea, context);
		directionLayout = ((DirectionLayout) container.findViewById(R.id.slide_navigation_bar_container));
		overlayLayout = (RelativeLayout) container.findViewById(R.id.dialog_container);

		MainHandler handler = AppEngine.getInstance().getMainHandler();
		handler.setTabsBar(tabsBar);
		handler.setToolBar(toolBar);
		titlebarInsideWebView = new TitlebarInsideWebView(this.context);
		handler.setTitlebarView(titlebarInsideWebView);
		handler.setWebArea(webArea);
		handler.setNavLayout(navigationBar);
		musicInfoBar = new MusicInfoBar(context, (RelativeLayout) container.findViewById(R.id.menu_panel_container));
		handler.setMenuLayout((RelativeLayout) container.findViewById(R.id.menu_panel_container));
		handler.setDirectionLayout(directionLayout);
		handler.setShortcutLayout(overlayLayout);
		handler.setAikanContainer((ViewGroup) container.findViewById(R.id.aikan_container));
		handler.setBottomHintBar((BottomHintBar) container.findViewById(R.id.bottom_hint_bar));
		// Runs last, once every view has been handed to the handler.
		if (AppEngine.getInstance().getSettingManager().isFullScreen()) {
			AppEngine.getInstance().getMainHandler().applyFullScreen(true);
		}
	}

	public void onPageChanged(int position) {
		// All three parts are set in the constructor, so this guard matters only if they are later
		// cleared.
		if (tabsBar != null && toolBar != null && titlebarInsideWebView != null) {
			tabsBar.onTabRemoved(position);
			toolBar.onOrientationChanged(position);
			titlebarInsideWebView.onConfigurationChanged(position);
		}
	}

	/**
	 * Returns null until the first MainPanel has been constructed.
	 */
	public static MusicInfoBar getMusicInfoBar() {
		return musicInfoBar;
	}
}
