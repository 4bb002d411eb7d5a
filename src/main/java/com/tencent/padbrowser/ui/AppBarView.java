/*
 * Hosts five app tabs and one container that shows one panel at a time: the app-store manager, the
 * farm web panel, the music UI, the microblog panel or the plugin manager. Clicks and
 * selectDefaultPlugin both go through selectPlugin, which records the chosen name and calls a show
 * method that marks one tab selected and swaps the container's child. Tab visibility and the
 * default choice come from the plugin list in AppEngine's plugin settings, where a plugin counts
 * as enabled when its path equals "1". refreshAccount and reloadWebViews point the two web panels
 * at signed-in or start pages.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.mtt.pad.extension.Plugin;
import com.tencent.mtt.ui.client.appcenter.YingYongBaoManager;
import com.tencent.pad.qq.apps.music.MusicBasicUI;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.account.QQAccountManager;

import java.text.MessageFormat;
import java.util.List;

public class AppBarView extends FrameLayout implements View.OnClickListener {
    private View yingYongBaoTab;
    private View farmTab;
    private View musicTab;
    private View microblogTab;
    private View pluginTab;

    private RelativeLayout container;
    private ScrollView scrollView;

    private AppCenterFarm farmView;
    private AppCenterMBlog microblogView;
    private PluginManagerUi pluginManagerView;
    private YingYongBaoManager yingYongBaoManager;
    private Context context;

    /**
     * Name of the panel last chosen; null stands for the plugin manager, and showPluginManager
     * enforces this by resetting it.
     */
    private String selectedPlugin = null;

    /** if shown the plugin container */
    private boolean hasShownContainer = false;

    // Music View
    private View musicView;
    /**
     * Built together with musicView by createMusicView and registered with the MiniQQMusic
     * handler.
     */
    private MusicBasicUI musicUi;

    // In case music module is init more than once!
    private static boolean musicInitialized = false;

    public AppBarView(Context context) {
        this(context, null);
    }

    public AppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflates the layout into this view, so the findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.appbar_view, this);
        container = (RelativeLayout) findViewById(R.id.container);

        yingYongBaoTab = findViewById(R.id.app_tab_ying_yong_bao);
        farmTab = findViewById(R.id.app_tab_farm);
        musicTab = findViewById(R.id.app_tab_music);
        microblogTab = findViewById(R.id.app_tab_microblog);
        // Runs after the four app tabs are found, because setPluginTabVisible changes their
        // visibility; the plugin tab is not affected by it.
        refreshPlugins();

        pluginTab = findViewById(R.id.app_tab_plugin);

        yingYongBaoTab.setOnClickListener(this);
        farmTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        microblogTab.setOnClickListener(this);
        pluginTab.setOnClickListener(this);

        // Panels are built before selectDefaultPlugin because the show methods add them to the
        // container; the music view is instead created on its first show.
        farmView = new AppCenterFarm(this.context);
        microblogView = new AppCenterMBlog(this.context);
        pluginManagerView = new PluginManagerUi(this.context);
        yingYongBaoManager = new YingYongBaoManager(context, 1, null);

        scrollView = (ScrollView) findViewById(R.id.app_bar_scroll_view);

        // relayout then sizes the app-store panel for the current orientation.
        selectDefaultPlugin();
        relayout();
    }

    /**
     * Only calls super: this constructor inflates nothing and leaves the tabs, panels and
     * container null.
     */
    public AppBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refreshPlugins() {
        List<Plugin> plugins = AppEngine.getInstance().getPluginSettingManager().getPluginList();

        for (int i = 0; i < plugins.size(); i++) {
            // A path equal to "1" shows the tab named by the description, and any other path hides
            // it; a null path throws NullPointerException.
            boolean hasPlugin = plugins.get(i).getPath().equals("1");
            setPluginTabVisible(plugins.get(i).getDescription(), hasPlugin);
        }
    }

    public void selectDefaultPlugin() {
        List<Plugin> plugins = AppEngine.getInstance().getPluginSettingManager().getPluginList();
        // First pass keeps the current selection if its plugin is still enabled; at construction
        // selectedPlugin is null, which only matches a plugin whose description is null.
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).getPath().equals("1")) {
                if (TextUtils.equals(selectedPlugin, plugins.get(i).getDescription())) {
                    selectPlugin(selectedPlugin);
                    return;
                }
            }
        }

        // Second pass falls back to the first enabled plugin in list order, and with none enabled
        // the plugin manager is shown; an enabled plugin with an unknown description also ends at
        // the plugin manager through selectPlugin.
        for (int i = 0; i < plugins.size(); i++) {
            if(TextUtils.equals(plugins.get(i).getPath(),"1")){
                selectPlugin(plugins.get(i).getDescription());
                return;
            }
        }

        showPluginManager();
    }

    @Override
    public void onClick(View v) {

        // Every click is recorded with the stat manager before the tab is matched, including
        // clicks on the tab already selected.
        AppEngine.getInstance().getStatManager().recordUserBehavior(62);

        if (v == yingYongBaoTab) {
            selectPlugin("ying_yong_bao");
        } else if (v == farmTab) {
            selectPlugin("farm");
        } else if (v == musicTab) {
            selectPlugin("music");
        } else if (v == microblogTab) {
            selectPlugin("microblog");
        } else if (v == pluginTab) {
            // null reaches the plugin manager through selectPlugin's fallback branch.
            selectPlugin(null);
        }
    }

    public void selectPlugin(String plugin) {
        // Stored first, but showPluginManager clears it again, so an unknown name such as "x"
        // leaves selectedPlugin null.
        selectedPlugin = plugin;
        if (TextUtils.equals(plugin, "ying_yong_bao")) {
            showYingYongBao();
        } else if (TextUtils.equals(plugin, "farm")) {
            showFarm();
        } else if (TextUtils.equals(plugin, "music")) {
            showMusic();
        } else if (TextUtils.equals(plugin, "microblog")) {
            showMicroblog();
        } else {
            showPluginManager();
        }
        // The container is made visible on the first selection only; if other code hides it later,
        // a new selection does not show it again.
        if (!hasShownContainer) {
            container.setVisibility(View.VISIBLE);
        }
        hasShownContainer = true;
    }

    private void showYingYongBao() {
        // Each show method selects only its own tab and replaces the container's content with its
        // panel.
        yingYongBaoTab.setSelected(true);
        farmTab.setSelected(false);
        musicTab.setSelected(false);
        microblogTab.setSelected(false);
        pluginTab.setSelected(false);
        container.removeAllViews();
        container.addView(yingYongBaoManager.getRootView());
    }

    private void showFarm() {
        yingYongBaoTab.setSelected(false);
        farmTab.setSelected(true);
        musicTab.setSelected(false);
        microblogTab.setSelected(false);
        pluginTab.setSelected(false);
        container.removeAllViews();
        container.addView(farmView);

    }

    private void showPluginManager() {
        selectedPlugin = null;
        yingYongBaoTab.setSelected(false);
        farmTab.setSelected(false);
        musicTab.setSelected(false);
        microblogTab.setSelected(false);
        pluginTab.setSelected(true);
        container.removeAllViews();
        container.addView(pluginManagerView);
        // The adapter is told to refresh each time the manager is shown, so changes to the plugin
        // list appear without rebuilding the view.
        pluginManagerView.getAdapter().notifyDataSetChanged();
    }

    private void showMusic() {

        // musicInitialized is static, so MiniQQMusic is initialised once for all AppBarView
        // instances unless setMusicInitialized(false) allows another init.
        if (!musicInitialized) {
            MiniQQMusic.getInstance().init(context);
            musicInitialized = true;
        }

        yingYongBaoTab.setSelected(false);
        farmTab.setSelected(false);
        musicTab.setSelected(true);
        microblogTab.setSelected(false);
        pluginTab.setSelected(false);
        // The music view is built once per AppBarView and reused on later shows.
        if (musicView == null) {
            musicView = createMusicView();
        }
        container.removeAllViews();
        container.addView(musicView);
    }

    private void showMicroblog() {
        yingYongBaoTab.setSelected(false);
        farmTab.setSelected(false);
        musicTab.setSelected(false);
        microblogTab.setSelected(true);
        pluginTab.setSelected(false);
        container.removeAllViews();
        container.addView(microblogView);
    }

    protected View createMusicView() {

        View view;
        // Inflation and the music UI use the AppEngine context, not this view's context.
        LayoutInflater inflater = LayoutInflater.from(AppEngine.getInstance().getContext());
        musicUi = new MusicBasicUI(AppEngine.getInstance().getContext(), inflater);
        view = musicUi.getRootView();
        // The UI is registered with MiniQQMusic's handler and also handed that handler, linking
        // both directions before the view is shown.
        MiniQQMusic.getInstance().getMusicHandler().registerUi(musicUi);
        musicUi.setHandler(MiniQQMusic.getInstance().getMusicHandler());
        return view;
    }

    public void relayout() {
        // Only the app-store panel is resized; the other panels are left as they are.
        updateViewSize();
    }

    public void refreshAccount() {
        QQAccountManager accountManager = AppEngine.getInstance().getAccountManager();
        // When logged in, ids must hold at least two entries: ids[0] fills B_UID and ids[1] fills
        // sid in the farm URL, and ids[1] is also the microblog sid.
        String[] ids = accountManager.getAccountIds();
        accountManager.getSigString();
        if (farmView != null) {
            WebView webView = farmView.getWebView();
            if (accountManager.isLoggedIn()) {
                // The ids are Strings, so MessageFormat inserts them unchanged, without number
                // formatting.
                MessageFormat fmt = new MessageFormat(
                        "http://fwd.farm.example:8080/forward.jsp?bid=163&g_ut=3&B_UID={0}&sid={1}");
                String url = fmt.format(new Object[] {
                        ids[0], ids[1]
                });
                webView.loadUrl(url);
            } else {
                // Logged out, the farm panel loads the same start page as its constructor.
                webView.loadUrl("http://fwd.farm.example:8080/forward.jsp?bid=163&g_ut=3");
            }

        }

        if (microblogView != null) {
            AppCenterMBlog.MBLOGWebView webView = microblogView.getWebView();
            if (accountManager.isLoggedIn()) {
                MessageFormat fmt = new MessageFormat(
                        "http://ti.microblog.example/touch/iphone/index.jsp?sid={0}");
                String url = fmt.format(new Object[] {
                    ids[1]
                });
                webView.loadUrl(url);
            } else {
                webView.loadUrl("http://ti.microblog.example/touch/iphone/index.jsp?sid={0}");
            }
        }
    }

    public void reloadWebViews() {
        if (farmView != null) {
            // The reload is followed at once by loading the start page, so each web panel ends on
            // its start page rather than the reloaded one.
            farmView.reload();
            farmView.getWebView().loadUrl("http://fwd.farm.example:8080/forward.jsp?bid=163&g_ut=3");
        }
        if (microblogView != null) {
            microblogView.reloadPage();
            microblogView.getWebView().loadUrl("http://iphone.microblog.example");
        }
    }

    /**
     * get musicInitialized
     *
     * @return the musicInitialized
     */
    public static boolean getMusicInitialized() {
        return musicInitialized;
    }

    /**
     * @param musicInit the musicInitialized to set
     */
    public static void setMusicInitialized(boolean musicInit) {
        // The flag is process-wide and shared by all instances; clearing it makes the next
        // showMusic call MiniQQMusic init again.
        musicInitialized = musicInit;
    }

    private void updateViewSize() {
        // sliderWidth is min_width minus left_bar_width; for example, 1000 px and 80 px give 920.
        int sliderWidth = context.getResources().getDimensionPixelSize(R.dimen.min_width)
                - context.getResources().getDimensionPixelSize(R.dimen.left_bar_width);
        int statusBar = context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        int visibleHeight = AppEngine.getInstance().getVisibleFrameHeight() - statusBar;

        if (yingYongBaoManager != null) {
            int tabWidth;
            // Landscape uses UIStyleUtils.getShortSide() and portrait getLongSide(), each minus
            // the status bar height; a short side of 800 with a 48 px status bar gives a landscape
            // tabWidth of 752.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tabWidth = UIStyleUtils.getShortSide()
                        - context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            } else {
                tabWidth = UIStyleUtils.getLongSide()
                        - context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            }
            yingYongBaoManager.resize(sliderWidth, tabWidth);
        }
    }

    /**
     * @param typeName the plugin type whose tab is shown or hidden
     * @param hasPlugin whether the tab is visible
     */
    public void setPluginTabVisible(String typeName, boolean hasPlugin) {
        // Only these four names are matched; any other typeName changes nothing, and a null one
        // throws.
        if (typeName.equals("farm")) {
            if (hasPlugin) {
                farmTab.setVisibility(View.VISIBLE);
            } else {
                farmTab.setVisibility(View.GONE);
            }
        } else if (typeName.equals("music")) {
            if (hasPlugin) {
                musicTab.setVisibility(View.VISIBLE);
            } else {
                musicTab.setVisibility(View.GONE);
            }
        } else if (typeName.equals("microblog")) {
            if (hasPlugin) {
                microblogTab.setVisibility(View.VISIBLE);
            } else {
                microblogTab.setVisibility(View.GONE);
            }
        } else if (typeName.equals("ying_yong_bao")) {
            if (hasPlugin) {
                yingYongBaoTab.setVisibility(View.VISIBLE);
            } else {
                yingYongBaoTab.setVisibility(View.GONE);
            }
        }
    }
}
