/*
 * Builds the news plugin's single screen. The constructor inflates the main layout, wires up the
 * data manager, views and buttons, and then requests the index. The data manager calls back into
 * onContentReceived. For type 1 it builds the pages, links the scroller, indicator and navigator,
 * and swaps the loading view for the page container. For type 2 it pushes a URL into the content
 * manager. Refresh requests the index again and shows the loading view until the next type 1
 * callback. Back and home either close the open content layer or ask the app engine to hide the
 * whole view.
 */
package com.tencent.padplugins.aikan;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padplugins.aikan.engine.DataDownloadTask;
import com.tencent.padplugins.aikan.engine.DataManager;
import com.tencent.padplugins.aikan.engine.DataRequestHandler;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;
import com.tencent.padplugins.aikan.engine.page.AikanContentManager;
import com.tencent.padplugins.aikan.engine.page.AikanPageManager;
import com.tencent.padplugins.aikan.ui.AikanPageContainer;
import com.tencent.padplugins.aikan.ui.AikanPageIndicator;
import com.tencent.padplugins.aikan.ui.AikanPageNavigator;
import com.tencent.padplugins.aikan.ui.AikanPageScroller;

import java.util.LinkedList;

public class AikanInstance implements View.OnClickListener, DataDownloadTask.ContentListener {
    /**
     * Reads the static field without locking, so callers can test for an instance without creating
     * one.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    private static AikanInstance instance;

    /**
     * Creates the one instance on the first call. Later calls ignore their context argument and
     * return the same object, so its views stay bound to the first context.
     */
    public static synchronized AikanInstance getInstance(Context context) {
        if (instance == null) {
            instance = new AikanInstance(context);
        }
        return instance;
    }

    public static AikanInstance get(Context context) {
        return getInstance(context);
    }

    public static boolean isInstanceSet() {
        return instance != null;
    }

    private View rootView;
    private Context context;
    private AikanPageContainer pageContainer;
    private AikanPageScroller pageScroller;
    private ViewGroup contentLayer;
    private ViewGroup indicatorHolder;
    private AikanPageIndicator pageIndicator;
    private ImageView refreshButton;
    private ImageView homeButton;
    private AikanPageManager pageManager;

    private View loadingView;

    private LinkedList items = new LinkedList();
    private int pendingCount = 0;
    private int readyCount = 0;
    private boolean pageReady = false;

    private DataManager dataManager;
    private DataRequestHandler requestHandler;

    /**
     * Inflates with a null parent, so the root view stays unattached until a caller adds getView's
     * result to a hierarchy.
     */
    private AikanInstance(Context context) {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.aikan_main, null);
        this.context = context;
        initViews();
    }

    public View getView() {
        return rootView;
    }

    private void initViews() {
        dataManager = DataManager.getInstance();
        dataManager.init(context);
        dataManager.setBaseUrl("qb://addon/com.tencent.padplugins/aikannews");
        requestHandler = dataManager.getRequestHandler();
        // The listener is registered before requestIndex is called at the end of this method, so a
        // reply can reach onContentReceived.
        requestHandler.setContentListener(this);

        Logger.log(
                "aikan_dev","CREATE TABLE engine (_id INTEGER PRIMARY KEY,"
                +"news_item_id TEXT UNIQUE,"
                +"news_item_downloaded INTEGER DEFAULT 0,"
                +"news_channel_id TEXT,"
                +"uin_nick TEXT,"
                +"uin_name TEXT,"
                +"uin_title TEXT,"
                +"abstract TEXT,"
                +"weibo_id LONG,"
                +"post_time TEXT, "
                +"timestamp LONG,"
                +"artical_type INTEGER DEFAULT 0,"
                +"thumb_path TEXT,"
                +"thumb_url TEXT,"
                +"news_url TEXT,"
                +"news_short_url TEXT,"
                +"used INTEGER DEFAULT 0);"
        );

        pageContainer = (AikanPageContainer) rootView.findViewById(R.id.container);
        contentLayer = (ViewGroup) rootView.findViewById(R.id.contentLayer);

        View contentOverlay = rootView.findViewById(R.id.contentOverlay);

        AikanContentManager.getInstance().init(contentLayer, pageContainer, contentOverlay);

        pageScroller = new AikanPageScroller(context, pageContainer);
        indicatorHolder = (ViewGroup) rootView.findViewById(R.id.indicatorHolder);

        homeButton = (ImageView) rootView.findViewById(R.id.homeButton);
        homeButton.setOnClickListener(this);
        refreshButton = (ImageView) rootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        loadingView = rootView.findViewById(R.id.loading);

        // The page manager is created before requestIndex because the type 1 callback calls
        // buildPages on it.
        pageManager = new AikanPageManager(context);

        dataManager.getRequester().requestIndex();
    }

    @Override
    public void onContentReceived(int type, Object obj) {
        switch (type) {
        case 1:
            pageManager.buildPages();
            pageScroller.setPageManager(pageManager);
            // Clearing the holder first keeps a repeated index reply from stacking a second
            // indicator beside the old one.
            indicatorHolder.removeAllViews();
            pageIndicator = new AikanPageIndicator(context, pageManager);
            indicatorHolder.addView(pageIndicator);

            AikanPageNavigator pageNavigator = new AikanPageNavigator(context, rootView, pageManager, AikanCellManager.getInstance());

            // Page changes from the scroller go to the indicator, which in turn notifies the
            // navigator and the scroller.
            pageScroller.addPageChangeListener(pageIndicator);
            pageIndicator.addListener(pageNavigator);
            pageIndicator.addListener(pageScroller);

            pageReady = true;
            // Reverses what refresh sets: the loading view is hidden and the pages are shown.
            loadingView.setVisibility(View.GONE);
            pageContainer.setVisibility(View.VISIBLE);
            break;

        case 2:
            // For type 2 the payload is cast to String, so any other object type throws
            // ClassCastException here.
            String url = (String) obj;
            Logger.log("content_dev", "onDataSuccess instance =" + obj);
            AikanContentManager.getInstance().updateText(url);
            break;

        default:
            break;
        }
    }

    public void onConfigurationChanged(Configuration config) {
        // Requests a garbage collection before the scroller and content manager rebuild for the
        // new orientation.
        System.gc();
        pageScroller.applyOrientation(config.orientation);
        AikanContentManager.getInstance().onOrientationChanged(config.orientation);
    }

    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            AppEngine.getInstance().getMainHandler().hideAikanView();
        }

        if (v == refreshButton) {
            refresh();
        }
    }

    public boolean isContentVisible() {
        return contentLayer.getVisibility()== View.VISIBLE;
    }

    public void handleBack() {
        // Back first closes an open article layer, and hides the whole plugin only when that layer
        // is not visible.
        if (isContentVisible()) {
            AikanContentManager.getInstance().hide();
        } else {
            AppEngine.getInstance().getMainHandler().hideAikanView();
        }
    }

    public void refresh() {
        // Shows the loading view and hides the pages; onContentReceived type 1 restores them once
        // the new index arrives.
        dataManager.getRequester().requestIndex();
        loadingView.setVisibility(View.VISIBLE);
        pageContainer.setVisibility(View.GONE);
    }
}
