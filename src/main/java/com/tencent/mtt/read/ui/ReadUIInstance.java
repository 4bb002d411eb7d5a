/*
 * Builds and drives the reading screen for one book id. initView inflates the layout, creates a
 * ReadInstance and its SummaryController, and registers both this object and an AikanContentUI as
 * content listeners with the app's ReadManager; it then calls show2 to start loading. show2 puts
 * up a translucent overlay with a loading spinner and, when offline, reports progress code 1 to
 * itself at once. ReadManager callbacks drive the rest: onContentLoaded hands the first display to
 * FirstShowRunnable, and on later loads it rebuilds pages and swaps in a new page indicator wired
 * to the scroller in both directions. onProgress shows cached data, an error view or a toast, and
 * unregister undoes the listener registration.
 */
package com.tencent.mtt.read.ui;

import MTT.Channel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.read.ReadInstance;
import com.tencent.mtt.read.ReadManager;
import com.tencent.mtt.read.ReadManager.ContentListener;
import com.tencent.mtt.read.ReadStringUtils;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

/**
 *         做控件, 设计样式, 布局. 管理翻页组件.
 */
public class ReadUIInstance implements View.OnClickListener, ContentListener {

    /**
     * App-wide manager shared with other screens; initView adds two listeners to it, and
     * unregister must remove them.
     */
    private ReadManager readManager;
    /**
     * Taken from readInstance in initView; supplies the page count and page building used by
     * onContentLoaded, and cache checks used by onProgress.
     */
    SummaryController summaryController;
    private AikanContentUI contentUI;

    private ViewGroup titleBar;

    /**
     * show2 sets this to true; while it is true, onContentLoaded only posts FirstShowRunnable and
     * does not rebuild the indicator.
     */
    boolean firstShow = true;
    AikanPageScroller pageScroller;
    AikanPageContainer pageContainer;
    ViewGroup indicatorContainer;
    RelativeLayout overlayLayout;
    private TextView titleView;
    private String title;
    private ReadInstance readInstance;
    /**
     * Stays null until a load takes the non-first-show path that builds the indicator, so setPage
     * must not be called before then.
     */
    AikanPageIndicator pageIndicator;
    TextView leftLabel;
    TextView rightLabel;
    private View hintView;
    private View headerBar;
    private ImageView backButton;
    private View refreshArea;
    private ImageView refreshButton;

    private View rootView;
    /**
     * Set at the end of initView; until then show2 returns without touching any view.
     */
    private boolean initialized = false;
    private View errorView;
    private ReadLoadingView loadingView;

    /**
     * Records that the offline case of onProgress has already been handled, so a repeat report
     * only toasts; a refresh click clears it.
     */
    private boolean errorShown = false;

    /**
     * Makes only the first resetPages show content with no delay; later calls wait 500 ms.
     */
    private boolean firstTurn = true;

    String bookId;
    Context context;

    public ReadUIInstance(Context con, String bookId) {
        this.bookId = bookId;
        context = con;
    }

    /**
     * Must run once, before any other call that touches views. The order matters: readInstance
     * must exist before summaryController is read, and overlayLayout must be found before
     * setupLoadingView uses it.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.aikan_main, null);

        TempleteManager spaceManager = TempleteManager.getInstance();
        readInstance = new ReadInstance(context, bookId, spaceManager);

        readManager = AppEngine.getInstance().getReadManager();
        // Adding the listener makes ReadManager deliver onContentLoaded and onProgress here;
        // unregister removes it.
        readManager.addContentListener(this);

        summaryController = readInstance.getSummaryController();

        contentUI = new AikanContentUI(context, summaryController);
        readManager.addContentListener(contentUI);

        pageContainer = (AikanPageContainer) rootView.findViewById(R.id.page_container);
        pageContainer.setHideMode(0);

        pageScroller = new AikanPageScroller(context, pageContainer);

        titleBar = (ViewGroup) rootView.findViewById(R.id.title_bar);
        titleView = (TextView) rootView.findViewById(R.id.title_view);
        title = readManager.getChannelName(bookId);
        titleView.setText(title);

        indicatorContainer = (ViewGroup) rootView.findViewById(R.id.indicator_container);
        leftLabel = (TextView) rootView.findViewById(R.id.left_label);
        rightLabel = (TextView) rootView.findViewById(R.id.right_label);

        hintView = rootView.findViewById(R.id.edge_shadow_hint);

        headerBar = rootView.findViewById(R.id.header_bar);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        refreshArea = rootView.findViewById(R.id.refresh_panel);
        refreshButton = (ImageView) rootView.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(this);
        refreshArea.setOnClickListener(this);

        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.overlay_panel);

        // Needs overlayLayout from the line above, because it clears that layout and adds the
        // spinner to it.
        setupLoadingView();

        // Alpha 200 of 255 gives white at about 78% opacity over the pages; show2 reapplies the
        // same colour on every reload.
        int color = Color.argb(200, 255, 255, 255);
        overlayLayout.setBackgroundColor(color);
        overlayLayout.setVisibility(View.GONE);

        boolean showHint = ReadStringUtils.shouldShowHint(context, bookId);
        // INVISIBLE hides the hint but keeps its space in the layout.
        if (!showHint) {
            hintView.setVisibility(View.INVISIBLE);
        }

        // In the small UI, both bars take the small-channel colour and the title bar gets a 16 px
        // top margin. Otherwise, the title bar takes the colour ReadManager gives for this book
        // id.
        if (AikanManager.isSmallUI) {
            headerBar.setBackgroundColor(context.getResources().getColor(R.color.aikan_channel_small_bg));
            titleBar.setBackgroundColor(context.getResources().getColor(R.color.aikan_channel_small_bg));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            params.topMargin = 16;
            titleBar.setLayoutParams(params);
            titleView.setTextColor(context.getResources().getColor(R.color.aikan_channel_small_title));
            params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.topMargin = 0;
            titleView.setLayoutParams(params);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            int barColor = readManager.getChannelColor(bookId);
            titleBar.setBackgroundColor(barColor);
            titleView.setTextColor(context.getResources().getColor(R.color.aikan_channel_title));
        }

        // Set before show2 so that its initialized guard lets the first load through.
        initialized = true;
        show2();
    }

    /**
     * Removes all views from the overlay first, so repeated calls from show2 never stack spinners
     * and loadingView always points to the one on screen.
     */
    private void setupLoadingView() {
        overlayLayout.removeAllViews();
        loadingView = new ReadLoadingView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(
                R.dimen.aikan_loading_panel_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        overlayLayout.addView(loadingView, params);
    }

    public View getRootView() {
        return rootView;
    }

    public ReadInstance getReadInstance() {
        return readInstance;
    }

    public AikanContentUI getContentUI() {
        return contentUI;
    }

    @Override
    public void onClick(View v) {
        // Records statistic 125 and toggles the app's main menu; the view is not navigated back.
        if (v == backButton) {
            AppEngine.getInstance().getStatManager().count(125);
            toggleMenu();
        }

        // Spins the refresh icon once around its centre in 400 ms at constant speed, then reloads
        // through show2 only when the network is available; offline it only shows a toast.
        if (v == refreshArea || v == refreshButton) {
            AppEngine.getInstance().getStatManager().count(124);
            RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(400);
            anim.setInterpolator(new LinearInterpolator());
            refreshButton.setPressed(false);
            refreshButton.startAnimation(anim);
            // Cleared so that the next offline report shows the error view again instead of only a
            // toast.
            errorShown = false;

            if (!AppEngine.getInstance().isNetworkAvailable()) {
                Toast.makeText(context, R.string.aikan_no_network_tip, Toast.LENGTH_SHORT).show();
            } else {
                show2();
            }
        }
    }

    /*
     * 初始化组件, 产生页面, 计算长度等.
     */
    @Override
    public void onContentLoaded(Object msg) {
        // Only Channel messages are handled; onProgress passes an empty Channel to reuse this path
        // for cached data.
        if (!(msg instanceof Channel)) {
            return;
        }

        // Hides an error view left over from an earlier failed load.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        if (firstShow) {
            // 由于首页以后是控件加载的. 必须延迟等待控件加载完毕后
            // 才能做控件信息设置
            this.rootView.postDelayed(new FirstShowRunnable(this), 1000);
        } else {
            // 生成索引. 页码等
            if (contentUI.isShowing()) {
                // While the content UI is showing, only the pages are rebuilt, starting from the
                // current count; the scroller and indicator are left as they are.
                int preCount = summaryController.getPageCount();
                boolean showHint = ReadStringUtils.shouldShowHint(context, bookId);
                summaryController.buildRemainingPages(preCount, showHint);
            } else {
                // Keeps the current page so the replacement indicator restores it; with no
                // indicator yet, it starts at 0.
                int index = 0;
                if (pageIndicator != null) {
                    index = pageIndicator.getCurrentPage();
                }

                int preCount = summaryController.getPageCount();
                // Removes the old indicator view before the new one is added below.
                indicatorContainer.removeAllViews();
                // gen index
                boolean showHint = ReadStringUtils.shouldShowHint(context, bookId);
                summaryController.buildRemainingPages(preCount, showHint);

                pageScroller.refreshPages();

                // scroller 与 indicator互有影响, 所以必须新的两个对象替换
                pageIndicator = new AikanPageIndicator(context, summaryController);
                // The new indicator writes to the two side labels and listens to the scroller,
                // which listens back, so a page change on either side updates the other.
                pageIndicator.bindTextViews(leftLabel, rightLabel);
                pageIndicator.setCurrentPage(index);
                indicatorContainer.addView(pageIndicator);
                pageScroller.addPageChangeListener(pageIndicator);
                pageIndicator.addPageChangeListener(pageScroller);
            }
        }
    }

    /**
     * Returns to page 0 on both the scroller and the indicator, stops the spinner, and gives the
     * overlay its drawable background. It then posts ShowContentRunnable after 0 ms the first time
     * and 500 ms after that.
     */
    final void resetPages() {
        pageScroller.jumpToPage(0);
        if (pageIndicator != null) {
            pageIndicator.setCurrentPage(0);
        }
        int delay = 500;
        if (firstTurn) {
            firstTurn = false;
            delay = 0;
        }
        hideLoadingView();
        overlayLayout.setBackgroundResource(R.drawable.aikan_bg);
        rootView.postDelayed(new ShowContentRunnable(this), delay);
    }

    /**
     * Asks for garbage collection, then passes the new orientation to both the scroller and the
     * content UI.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        System.gc();
        pageScroller.setChildIndex(newConfig.orientation);
        contentUI.onOrientationChange(newConfig.orientation);
    }

    /**
     * Starts or restarts a load and shows the overlay with a fresh spinner. firstShow becomes
     * true, so the next loaded content goes through FirstShowRunnable.
     */
    public void show2() {

        if (!initialized) {
            return;
        }

        if (AppEngine.getInstance().isNetworkAvailable()) {
            // Called only while the network is available.
            summaryController.markCellPage(bookId, 50);
        }

        overlayLayout.setVisibility(View.VISIBLE);
        int color = Color.argb(200, 255, 255, 255);
        overlayLayout.setBackgroundColor(color);
        setupLoadingView();
        loadingView.startLoading();
        pageContainer.setVisibility(View.VISIBLE);

        firstShow = true;
        // Offline, the manager's callback is not waited for: onProgress(1) runs at once and shows
        // either cached pages or the error view.
        if (!AppEngine.getInstance().isNetworkAvailable()) {
            onProgress(1);
        }
    }

    /**
     * Requires pageIndicator to be set; it loads the scroller's pages around the target page
     * before the indicator updates its count and current page.
     */
    public void setPage(int page) {
        pageScroller.loadPagesAround(page);
        pageIndicator.refreshPageCount();
        pageIndicator.setCurrentPage(page);
    }

    public void stopScrolling() {
        pageScroller.showPlaceholder();
    }

    /**
     * When the content UI is showing, this steps back inside it; otherwise it toggles the main
     * menu.
     */
    public void toggleSummary() {
        if (isContentShown()) {
            contentUI.goBack();
        } else {
            toggleMenu();
        }
    }

    public boolean isContentShown() {
        return contentUI.isShowing();
    }

    /**
     * Counterpart of the two addContentListener calls in initView; it also dismisses any dialog
     * the content UI has open.
     */
    public void unregister() {
        readManager.removeContentListener(this);
        readManager.removeContentListener(contentUI);
        contentUI.dismissDialog();
    }

    public void toggleMenu() {
        AppEngine.getInstance().getMainController().toggleMenu();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onProgress(int process) {
        switch (process) {
        // show2 uses this code when offline. Only the first report after a load or refresh changes
        // the view; later reports only toast.
        case 1:
            // 没有网络
            if (!errorShown) {
                // With a cached summary, the screen renders the cache through onContentLoaded
                // instead of showing the error.
                if (summaryController.hasSummaryCache(bookId)) {
                    Logger.log("fz", "有老数据，虽然没有网络还是进行显示");
                    onContentLoaded(new Channel());
                } else {
                    // A ViewStub replaces itself when inflated, so after the first inflation only
                    // the inflated error view can be found. It is inflated only while errorView is
                    // still null.
                    if (errorView == null) {
                        ((ViewStub) rootView.findViewById(R.id.view_stub_error)).inflate();
                        errorView = rootView.findViewById(R.id.view_error);
                        errorView.setVisibility(View.VISIBLE);
                        hideLoadingView();
                        // Hides the translucent overlay so the error view is not covered.
                        overlayLayout.setVisibility(View.GONE);
                    } else {
                        errorView = rootView.findViewById(R.id.view_error);
                        errorView.setVisibility(View.VISIBLE);
                        hideLoadingView();
                        overlayLayout.setVisibility(View.GONE);

                    }
                }
                // Set in both branches, so the cached-data path also turns later reports into
                // toasts.
                errorShown = true;
            } else {
                Toast.makeText(context, context.getString(R.string.aikan_network_error_tip), Toast.LENGTH_SHORT).show();
            }
            break;

        // Shows the error view and stops the spinner whatever errorShown is; unlike code 1, it
        // does not hide the overlay.
        case 307:
            if (errorView == null) {
                ((ViewStub) rootView.findViewById(R.id.view_stub_error)).inflate();
                errorView = rootView.findViewById(R.id.view_error);
                errorView.setVisibility(View.VISIBLE);
                hideLoadingView();
            } else {
                errorView.setVisibility(View.VISIBLE);
                hideLoadingView();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Only stops the spinner's animation; the overlay's visibility is left for the caller to set.
     */
    private void hideLoadingView() {
        loadingView.stopLoading();
    }
}
