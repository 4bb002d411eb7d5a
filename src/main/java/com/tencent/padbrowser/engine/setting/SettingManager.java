/*
 * Stores the browser's user settings in one private SharedPreferences file and turns selected
 * changes into observer notifications, statistics reports and calls on the main handler. Setters
 * commit each value at once; the font size, screen mode, night mode and view mode setters also
 * call setChanged and notifyObservers with the preference key, so the per-tab TabSettingsObserver
 * instances registered here can react to the setting that changed. Integer choices such as font
 * size and view mode are stored as strings and parsed on every read, with defaults computed in the
 * constructor from the layout offset and API level. When the remember flag is on, each preference
 * change copies the preference file to a backup directory, and restoreSettingsFromSd merges that
 * backup back in with the change listener muted so the merge does not trigger another copy.
 */
package com.tencent.padbrowser.engine.setting;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.MainHandler;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.stat.StatManager;
import com.tencent.padbrowser.engine.tab.Tab;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Extends Observable so observers receive the changed preference key as the notification argument,
 * and listens to its own preferences to drive the backup copy.
 */
public class SettingManager extends Observable implements
        SharedPreferences.OnSharedPreferenceChangeListener, Loader {
    /**
     * The single preferences file behind every getter and setter here; because every key lives in
     * this one file, the backup copies all of them together.
     */
    private SharedPreferences prefs;
    public static final String TAG = SettingManager.class.getSimpleName();
    private String historyLimitKey;
    private String fullscreenKey;
    private String clearOnExitKey;
    private String maxTabsKey;
    /**
     * Key strings come from string resources in the constructor; the setters pass the key itself
     * to notifyObservers, so an observer identifies the changed setting by comparing against these
     * strings, several of which have package access.
     */
    String fontSizeKey;
    String screenModeKey;
    private String imageLoadKey;
    private String javascriptKey;
    private String pageModeKey;
    String viewModeKey;
    private String startupModeKey;
    private String adBlockKey;
    String zoomLevelKey;
    private String cookieKey;
    private String pluginKey;
    String nightModeKey;
    private String autoLoginKey;
    private String rememberKey;
    private String popupBlockKey;
    /**
     * -1 marks the view mode as not yet read; getViewMode fills it from prefs on first use, and
     * setViewMode, resetToDefaults and resetViewModeCache keep it in step with the stored value.
     */
    private int cachedViewMode = -1;
    /**
     * Defaults for settings stored as strings; they are passed to getString and then parsed with
     * Integer.valueOf, so they must be decimal integer strings.
     */
    private String defaultFontSize = Integer.toString(1);
    private String defaultZoomLevel = Integer.toString(1);
    /**
     * Replaced in the constructor by a choice based on the API level.
     */
    private String defaultScreenMode = Integer.toString(0);
    /**
     * Sent by notifyResetSettings as the observer argument in place of a preference key.
     */
    String resetAction = "RESETDEFAULTSETTING";
    /**
     * Static and set to true by resetToDefaults; nothing in this class sets it back to false.
     */
    public static boolean resetFlag = false;
    private String defaultStartupMode = Integer.toString(0);
    private String defaultPageMode = Integer.toString(1);
    /**
     * Engine ids are positions in the search_urls array, so "0" is the first entry.
     */
    private String defaultSearchEngineId = Integer.toString(0);
    /**
     * Null until loadSearchEngines runs; setCurrentEngine indexes into it.
     */
    private String[] searchEngines;

    /**
     * "1" when the phone layout offset is 0, otherwise "0"; used as the view mode default.
     */
    private String defaultIndexValue;
    /**
     * Backup directory holding the copy of the preference file written by copySettingsToSd and
     * read by restoreSettingsFromSd.
     */
    private static final File databaseDir = new File(
            FileUtils.getQQBrowserDir(), "apad-databases");

    /**
     * Maps each Tab to its current TabSettingsObserver so a tab has at most one observer
     * registered.
     */
    private HashMap tabObservers = new HashMap();

    public String getDefaultIndexValue() {
        return this.defaultIndexValue;
    }

    /**
     * Deletes any observer already registered for this tab before adding a new one; without the
     * delete, re-registering a tab would leave the old observer attached and the tab would be
     * notified twice per change.
     */
    public TabSettingsObserver registerTabObserver(Tab tab) {
        TabSettingsObserver observer = (TabSettingsObserver) tabObservers.get(tab);
        if (observer != null) {
            super.deleteObserver(observer);
        }
        observer = new TabSettingsObserver(this, tab);
        tabObservers.put(tab, observer);
        super.addObserver(observer);
        return observer;
    }

    /**
     * Unregistering a tab that was never registered does nothing.
     */
    public void unregisterTabObserver(Tab tab) {
        TabSettingsObserver observer = (TabSettingsObserver) tabObservers.remove(tab);
        if (observer != null) {
            super.deleteObserver(observer);
        }
    }

    /**
     * Set in the constructor and used later for resources, the content resolver and opening
     * temporary preference files.
     */
    private Context appContext;

    /**
     * Required by Loader; settings are read on demand from prefs, so nothing is loaded here.
     */
    @Override
    public void load() {
    }

    /**
     * Resolves every preference key from resources, computes the layout and API-level defaults,
     * then, if the main handler already exists, sends it message 27 carrying the stored startup
     * mode in arg1; without a handler no message is sent.
     */
    public SettingManager(Context context) {
        prefs = context.getSharedPreferences("com.tencent.mtt.engine.k.a",
                Context.MODE_PRIVATE);
        // set key strings
        fontSizeKey = context
                .getString(R.string.pref_key_font_size);
        fullscreenKey = context.getString(R.string.pref_key_fullscreen);
        viewModeKey = context.getString(R.string.pref_key_view_mode);
        zoomLevelKey = context.getString(R.string.pref_key_zoom_level);
        imageLoadKey = context.getString(R.string.pref_key_image_load);
        javascriptKey = context.getString(R.string.pref_key_javascript);
        cookieKey = context.getString(R.string.pref_key_cookie);
        pluginKey = context.getString(R.string.pref_key_plugin);
        startupModeKey = context.getString(R.string.pref_key_startup_mode);
        pageModeKey = context.getString(R.string.pref_key_page_mode);
        nightModeKey = context.getString(R.string.pref_key_night_mode);
        autoLoginKey = context.getString(R.string.pref_key_auto_login);
        rememberKey = context.getString(R.string.pref_key_remember);
        adBlockKey = context.getString(R.string.pref_key_ad_block);
        screenModeKey = context.getString(R.string.pref_key_screen_mode);
        popupBlockKey = context
                .getString(R.string.pref_key_popup_block);
        // Example: a layout offset of 0 gives "1", any other offset gives "0".
        defaultIndexValue = Integer.toString(UIStyleUtils
                .getPhoneLayoutOffset() == 0 ? 1
                : 0);
        // API 11 and above gives "1", API 7 and below gives "0", and 8 to 10 also gives "1", so
        // only the oldest releases default to mode 0.
        if (Build.VERSION.SDK_INT >= 11) {
            defaultScreenMode = Integer.toString(1);
        } else if (Build.VERSION.SDK_INT <= 7) {
            defaultScreenMode = Integer.toString(0);
        } else {
            defaultScreenMode = Integer.toString(1);
        }
        appContext = context;
        // set initial status
        MainHandler mainHandler = AppEngine.getInstance().getMainHandler();
        if (mainHandler != null) {
            // set start status
            Message msg = mainHandler
                    .obtainMessage(27);
            msg.arg1 = this.getStartupMode();
            msg.sendToTarget();
        }
    }

    /**
     * get font size vauele setting
     */
    public int getFontSize() {
        // With nothing stored the default "1" parses to 1; a stored value that is not a decimal
        // integer makes Integer.valueOf throw NumberFormatException.
        String size = prefs.getString(fontSizeKey, defaultFontSize);
        return Integer.valueOf(size);
    }

    /**
     * set font size
     * 
     * @param fontSize
     */
    public void setFontSize(int fontSize) {
        // Writing, notifying and reporting happen only when the value differs, so setting the
        // current size again notifies no observer and sends no statistic.
        if (this.getFontSize() != fontSize) {
            prefs.edit().putString(fontSizeKey, Integer.toString(fontSize))
                    .commit();
            // setChanged must come before notifyObservers, otherwise Observable skips the
            // notification; the key is the argument observers receive.
            setChanged();
            notifyObservers(fontSizeKey);
            reportFontSizeStat();
        }
    }

    /**
     * get skin index;
     * 
     * @return
     */
    public int getSkinIndex() {
        // The skin index is stored as an int, unlike the mode settings, which are strings.
        return prefs.getInt("key_skin_index", 0);
    }

    /**
     * judge if full screen
     * 
     * @return
     */
    public boolean isFullscreen() {
        return prefs.getBoolean(fullscreenKey, false);
    }

    /**
     * set full screen
     * 
     * @param fullscreen
     */
    public void setFullscreen(boolean fullscreen) {
        // Besides storing the flag, passes it to the main handler's snapshot switch, so enabling
        // fullscreen enables snapshots.
        prefs.edit().putBoolean(fullscreenKey, fullscreen).commit();
        AppEngine.getInstance().getMainHandler()
                .setSnapshotEnabled(fullscreen);
    }

    /**
     * get screen mode
     * 
     * @return
     */
    public int getScreenMode() {
        String value = prefs.getString(screenModeKey, defaultScreenMode);
        return Integer.valueOf(value);
    }

    /**
     * set screen mode
     * 
     * @param screen
     */
    public void setScreenMode(int screen) {
        // Same change-only pattern as setFontSize: an unchanged value causes no commit,
        // notification or statistic.
        if (this.getScreenMode() != screen) {
            prefs.edit().putString(screenModeKey, Integer.toString(screen))
                    .commit();
            setChanged();
            notifyObservers(screenModeKey);
            reportScreenModeStat();
        }
    }

    /**
     * judge if night mode
     * 
     * @return
     */
    public boolean isNightMode() {
        return prefs.getBoolean(nightModeKey, false);
    }

    /**
     * Forces the next getViewMode to read prefs again, for when the stored value changes without
     * going through setViewMode.
     */
    public void resetViewModeCache() {
        cachedViewMode = -1;
    }

    /**
     * Notifies observers with resetAction rather than a key, so one call stands for a change of
     * every setting; resetToDefaults itself sends no notification.
     */
    public void notifyResetSettings() {
        setChanged();
        notifyObservers(resetAction);
    }

    /**
     * set Night mode
     * 
     * @param night
     */
    public void setNightMode(boolean night) {
        // Observers receive nightModeKey only when the stored flag actually flips.
        if (this.isNightMode() != night) {
            prefs.edit().putBoolean(nightModeKey, night).commit();
            setChanged();
            notifyObservers(nightModeKey);
            reportNightModeStat();
        }
    }

    /**
     * set Ad block mode
     * 
     * @param block
     */
    public void setAdBlock(boolean block) {
        // Commits before reporting because reportAdBlockStat reads the stored value back; the
        // other reporting setters keep the same order.
        prefs.edit().putBoolean(adBlockKey, block).commit();
        AppEngine.getInstance().getMainHandler().setKeepScreenOn(block);
        reportAdBlockStat();
    }

    /**
     * judge if adblock mode
     * 
     * @return
     */
    public boolean isAdBlock() {
        return prefs.getBoolean(adBlockKey, false);
    }

    /**
     * judge if auto login mode
     * 
     * @return
     */
    public boolean isAutoLogin() {
        // Auto login counts as on when it was never set.
        return prefs.getBoolean(autoLoginKey, true);
    }

    /**
     * set auto login mode
     * 
     * @param autoLogin
     */
    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean(autoLoginKey, autoLogin).commit();
        reportAutoLoginStat();
    }

    /**
     * judge if remember mode
     * 
     * @return
     */
    public boolean isRemember() {
        return prefs.getBoolean(rememberKey, false);
    }

    /**
     * set remember mode
     * 
     * @param remember
     */
    public void setRemember(boolean remember) {
        prefs.edit().putBoolean(rememberKey, remember).commit();
    }

    /**
     * judge if popup block
     * 
     * @return
     */
    public boolean isPopupBlock() {
        return prefs.getBoolean(popupBlockKey, false);
    }

    /**
     * set popup block
     * 
     * @param block
     */
    public void setPopupBlock(boolean block) {
        prefs.edit().putBoolean(popupBlockKey, block).commit();
    }

    /**
     * get current view mode
     * 
     * @return
     */
    public int getViewMode() {
        // Only the first call after a reset reads prefs; later calls return the cached int without
        // parsing. Example: nothing stored and layout offset 0, so the first call parses "1" and
        // caches 1.
        if (cachedViewMode == -1) {
            String value = prefs.getString(viewModeKey, defaultIndexValue);
            cachedViewMode = Integer.valueOf(value);
        }
        return cachedViewMode;
    }

    /**
     * set view mode
     * 
     * @param mode
     */
    public void setViewMode(int mode) {
        if (getViewMode() != mode) {
            // The cache is updated before committing and before reportViewModeStat, which reads
            // cachedViewMode rather than prefs.
            cachedViewMode = mode;
            prefs.edit().putString(viewModeKey, Integer.toString(mode))
                    .commit();
            setChanged();
            notifyObservers(viewModeKey);
            reportViewModeStat();
        }
    }

    /**
     * judge if image load
     * 
     * @return
     */
    public boolean isImageLoad() {
        // Image loading counts as on when never set.
        return prefs.getBoolean(imageLoadKey, true);
    }

    /**
     * set image load
     * 
     * @param load
     */
    public void setImageLoad(boolean load) {
        prefs.edit().putBoolean(imageLoadKey, load).commit();
        reportImageLoadStat();
    }

    /**
     * judge if javascript enabled
     * 
     * @return
     */
    public boolean isJavascriptEnabled() {
        return prefs.getBoolean(javascriptKey, false);
    }

    /**
     * set javascript enabled flag
     * 
     * @param enabled
     */
    public void setJavascriptEnabled(boolean enabled) {
        prefs.edit().putBoolean(javascriptKey, enabled).commit();
    }

    /**
     * judge if cookie enable
     * 
     * @return
     */
    public boolean isCookieEnabled() {
        return prefs.getBoolean(cookieKey, false);
    }

    /**
     * set cookie enable flag
     * 
     * @param enabled
     */
    public void setCookieEnabled(boolean enabled) {
        prefs.edit().putBoolean(cookieKey, enabled).commit();
    }

    /**
     * judge is plugin enabled
     * 
     * @return
     */
    public boolean isPluginEnabled() {
        return prefs.getBoolean(pluginKey, false);
    }

    /**
     * set plugin enable flag
     * 
     * @param enabled
     */
    public void setPluginEnabled(boolean enabled) {
        prefs.edit().putBoolean(pluginKey, enabled).commit();
    }

    /**
     * get zoom level
     * 
     * @return
     */
    public int getZoomLevel() {
        // No setter in this class writes the zoom level; with nothing stored it parses "1".
        String zoom = prefs.getString(zoomLevelKey, defaultZoomLevel);
        return Integer.valueOf(zoom);
    }

    /**
     * get start up mode
     * 
     * @return
     */
    public int getStartupMode() {
        // Read by the constructor for the startup message; "0" when unset.
        String startup = prefs.getString(startupModeKey, defaultStartupMode);
        return Integer.valueOf(startup);
    }

    /**
     * set start up mode
     * 
     * @param startup
     */
    public void setStartupMode(int startup) {
        // Unlike setPageMode, stores without reporting a statistic.
        prefs.edit().putString(startupModeKey, Integer.toString(startup))
                .commit();
    }

    /**
     * get page mode
     * 
     * @return
     */
    public int getPageMode() {
        String page = prefs.getString(pageModeKey, defaultPageMode);
        return Integer.valueOf(page);
    }

    /**
     * set page mode
     * 
     * @param page
     */
    public void setPageMode(int page) {
        // Commit precedes reportPageModeStat, which parses the stored string back.
        prefs.edit().putString(pageModeKey, Integer.toString(page)).commit();
        reportPageModeStat();
    }

    public int getHistoryLimit() {
        return prefs.getInt(historyLimitKey, 3);
    }

    public boolean isClearOnExit() {
        return prefs.getBoolean(clearOnExitKey, true);
    }

    public int getMaxTabs() {
        return prefs.getInt(maxTabsKey, 4);
    }

    /**
     * reset all settings to its default values
     */
    public void resetToDefaults() {
        // Removes the listed keys in one commit so each getter falls back to its default; keys not
        // listed, such as popupBlockKey, searchengine, key_apps and the hot-word keys, keep their
        // values.
        prefs.edit().remove(this.fontSizeKey).remove(viewModeKey)
                .remove(zoomLevelKey).remove(cookieKey)
                .remove(imageLoadKey).remove(javascriptKey)
                .remove(pageModeKey).remove(startupModeKey)
                .remove(screenModeKey).remove(nightModeKey)
                .remove(autoLoginKey).remove(rememberKey)
                .remove("key_light").remove("key_enable_light")
                .remove("key_security").remove(adBlockKey)
                .remove("key_highspeed_mode").remove("key_old_status_pic")
                .remove("key_old_status_flash").remove(pluginKey).commit();
        // Without this the cached view mode would keep the value from before the reset.
        cachedViewMode = -1;

        resetFlag = true;
    }

    /**
     * judge if first press light control
     * 
     * @return
     */
    public boolean isFirstPressLightnessControl() {
        return prefs.getBoolean("key_is_first_press_lightness_control", true);
    }

    /**
     * set first press light control flag
     * 
     * @param isFirst
     */
    public void setFirstPressLightnessControl(boolean isFirst) {
        prefs.edit().putBoolean("key_is_first_press_lightness_control", isFirst)
                .commit();
    }

    /**
     * get search engine setting
     * 
     * @return
     */
    public int getSearchEngine() {
        // The engine id is an int index into search_urls, 0 when unset.
        return prefs.getInt("searchengine", 0);
    }

    public void setSearchEngine(int searchEngine) {
        prefs.edit().putInt("searchengine", searchEngine).commit();
        // Reported after the commit because reportSearchEngineStat reads the stored id.
        reportSearchEngineStat();
    }

    /**
     * load the search engines' urls; an engine's id is its index in the list
     */
    public void loadSearchEngines() {
        // Must run before setCurrentEngine; the order of the array defines the engine ids.
        searchEngines = appContext.getResources().getStringArray(R.array.search_urls);
    }

    /**
     * the first engine of the list, as getSearchEngine gives when none is set
     */
    public String getDefaultSearchEngineId() {
        return defaultSearchEngineId;
    }

    /**
     * searches go to the url of the engine with this id in the loaded list
     * 
     * @param searchEngine
     */
    public void setCurrentEngine(int searchEngine) {
        // Stores the URL, not the id, so getSearchEngine is unchanged; searchEngine must be a
        // valid index, and calling this before loadSearchEngines throws NullPointerException.
        setSearchUrl(searchEngines[searchEngine]);
    }

    /**
     * get hot word url
     * 
     * @return
     */
    public String getHotWordUrl() {
        // With no stored value a fixed default address is returned.
        return prefs.getString("key_hot_word_url",
                "http://hotwords.example:11000/hotwords.html?c=16");
    }

    /**
     * set hot word url
     * 
     * @param address
     */
    public void setHotWordUrl(String address) {
        prefs.edit().putString("key_hot_word_url", address).commit();
    }

    /**
     * keep the user's refusal of the offered update
     */
    public void setUpdateDeclined(boolean declined) {
        prefs.edit().putBoolean("key_update_declined", declined).commit();
    }

    /**
     * set the domain the security server names as safe (type 0x14)
     */
    public void setSafeDomain(String domain) {
        prefs.edit().putString("key_safe_domain", domain).commit();
    }

    /**
     * set hot word
     * 
     * @param words
     */
    public void setHotWords(String words) {
        prefs.edit().putString("key_hot_words", words).commit();
    }

    /**
     * set hot word urls
     * 
     * @param address
     */
    public void setHotWordsUrls(String address) {
        prefs.edit().putString("key_hot_words_urls", address).commit();
    }

    public int getHotWordsPeriod() {
        // 60000 when no period has been stored.
        return prefs.getInt("key_hot_words_period", 60000);
    }

    public void setHotWordsPeriod(int period) {
        prefs.edit().putInt("key_hot_words_period", period).commit();
    }

    /**
     * get search engine url
     * 
     * @return
     */
    public String getSearchUrl() {
        // A stored key_searchurl wins; otherwise the default is the search_urls entry at
        // getSearchEngine(), and only an empty array falls back to the literal address. Example:
        // nothing stored and engine 2 selected returns search_urls[2].
        String searchUrl = "http://search.example/q?pid=s.idx&w=";
        String[] defaultUrls = appContext.getResources().getStringArray(
                R.array.search_urls);
        if (defaultUrls.length > 0) {
            searchUrl = defaultUrls[this.getSearchEngine()];
        }
        return prefs.getString("key_searchurl", searchUrl);
    }

    /**
     * set search engine url
     * 
     * @param searchurl
     */
    public void setSearchUrl(String searchurl) {
        // Reports the engine statistic from the stored id, which this setter does not change.
        prefs.edit().putString("key_searchurl", searchurl).commit();
        reportSearchEngineStat();
    }

    /**
     * set search engine name
     * 
     * @param searchname
     */
    public void setSearchName(String searchname) {
        // Same report as setSearchUrl; the stored name does not affect which code is sent.
        prefs.edit().putString("key_searchname", searchname).commit();
        reportSearchEngineStat();
    }

    /**
     * get light value
     * 
     * @return
     */
    public float getLightness() {
        // The system brightness, 0 to 255, is scaled to 0..1 and used only when no lightness is
        // stored; for example 128 gives about 0.502, and a missing system value gives -1/255, just
        // below 0.
        float brightness = android.provider.Settings.System.getInt(appContext
                .getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, -1) / 255f;
        return prefs.getFloat("key_light", brightness);
    }

    public float getSystemBrightness() {
        // Same scaling as the default in getLightness, but always taken from the system setting
        // and ignoring key_light.
        return android.provider.Settings.System.getInt(
                appContext.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, -1) / 255f;
    }

    /**
     * judge if light enable
     * 
     * @return
     */
    public boolean isEnableLight() {
        return prefs.getBoolean("key_enable_light", false);
    }

    /**
     * set app layout positon
     * 
     * @param appsStr
     */
    public void setApps(String appsStr) {
        prefs.edit().putString("key_apps", appsStr).commit();
    }

    /**
     * get app layout position str
     * 
     * @return
     */
    public String getApps() {
        // The default lists positions 0 through 19, comma separated with a trailing comma.
        return prefs.getString("key_apps",
                "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,");
    }

    /**
     * clean apps position to get default value;
     */
    public void clearApps() {
        // After the removal getApps returns the default order again.
        prefs.edit().remove("key_apps").commit();
    }

    /**
     * set light value
     * 
     * @param lightness
     */
    public void setLightness(float lightness) {
        prefs.edit().putFloat("key_light", lightness).commit();
    }

    /**
     * Reports from the stored flag, so it must run after the flag is committed.
     */
    private void updateLightStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        if (prefs.getBoolean("key_enable_light", false)) {
            statManager.setUserBehavior(513, 113);
        } else {
            statManager.setUserBehavior(513, 112);
        }
    }

    /**
     * set light enable flag
     * 
     * @param enable
     */
    public void setEnableLight(boolean enable) {
        prefs.edit().putBoolean("key_enable_light", enable).commit();
        updateLightStat();
    }

    /**
     * judge if security
     * 
     * @return
     */
    public boolean isSecurity() {
        return prefs.getBoolean("key_security", true);
    }

	/**
	 * set the security report url
	 * 
	 * @param address
	 *            report address
	 */
	public void setSecurityReportAddress(String address) {
		// Null or empty addresses are ignored and the previous address stays.
		if (!TextUtils.isEmpty(address)) {
			prefs.edit().putString("key_security_report_address", address)
					.commit();
		}
	}

    public void setShowSearchEngineTips(boolean showTips) {
        prefs.edit().putBoolean("key_show_search_engine_tips", showTips)
                .commit();
    }

    public boolean isShowSearchEngineTips() {
        return prefs.getBoolean("key_show_search_engine_tips", false);
    }

    /**
     * judge if high speed mode
     * 
     * @return
     */
    public boolean isHighspeedMode() {
        return prefs.getBoolean("key_highspeed_mode", false);
    }

    /**
     * set highspeed mode
     * 
     * @param highspeedMode
     */
    public void setHighspeedMode(boolean highspeedMode) {
        // Commits only on a change; no observer or statistic is involved.
        if (this.isHighspeedMode() != highspeedMode) {
            prefs.edit().putBoolean("key_highspeed_mode", highspeedMode)
                    .commit();
        }
    }

    /**
     * get old status value
     * 
     * @return
     */
    public int[] getOldStatus() {
        // With nothing stored this returns {1, 0} on API 7 and below and {1, 1} otherwise, since
        // both fallbacks are the parsed font size and screen mode defaults.
        int[] oldStatus = { Integer.valueOf(defaultFontSize),
                Integer.valueOf(defaultScreenMode) };
        oldStatus[0] = prefs.getInt("key_old_status_pic",
                Integer.valueOf(defaultFontSize));
        oldStatus[1] = prefs.getInt("key_old_status_flash",
                Integer.valueOf(defaultScreenMode));
        return oldStatus;
    }

    /**
     * save the old status;
     * 
     * @param pic_status
     * @param flash_status
     */
    public void saveOldStatus(int pic_status, int flash_status) {
        prefs.edit().putInt("key_old_status_pic", pic_status).commit();
        prefs.edit().putInt("key_old_status_flash", flash_status).commit();
    }

    public void copySettingsToSd() {
        // Reads the preference file from the app's private shared_prefs path, the name given to
        // getSharedPreferences plus ".xml"; nothing happens if that file does not exist yet.
        File settingFile = new File(
                "/data/data/com.tencent.padbrowser/shared_prefs/com.tencent.mtt.engine.k.a.xml");
        if (settingFile.exists()) {
            File settingSdFile = new File(databaseDir, "com.tencent.mtt.engine.k.a");
            // An existing backup is deleted before the copy, a missing one is created first, and a
            // failure to create it abandons the copy.
            if (settingSdFile.exists()) {
                settingSdFile.delete();
            } else {
                try {
                    settingSdFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return;
                }
            }
            Logger.log(TAG, "copy setting file");
            FileUtils.copyFile(settingFile.getAbsolutePath(),
                    settingSdFile.getAbsolutePath());
        }
    }

    public void restoreSettingsFromSd() {
        // Registers the listener first so later preference changes keep the backup current;
        // importSettings removes it again while merging.
        registerPrefListener();
        File settingSdFile = new File(databaseDir, "com.tencent.mtt.engine.k.a");
        if (settingSdFile.exists()) {
            Logger.log(TAG, "settingSdFile exist");
            byte[] settingData = FileUtils.readBytes(settingSdFile);
            // An empty backup is skipped, leaving the current settings untouched.
            if (settingData.length > 0) {
                importSettings(settingData);
            }
        } else {
            Logger.log(TAG, "settingSdFile not exist");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Backs up only when the remember flag is set and the key is non-empty; each such change
        // rewrites the whole backup file.
        if (!StringUtil.isEmpty(key) && isRemember()) {
            Logger.log("settings_dev", "onSharedPreferenceChanged");
            copySettingsToSd();
        }
    }

    /**
     * import settings from serialized preference data
     * 
     * @param data
     */
    private void importSettings(byte[] data) {
        // Null or empty data does nothing.
        if (data != null && data.length >= 1) {
            // Muted during the merge; otherwise each written key would fire
            // onSharedPreferenceChanged and copy the file back to the backup mid-import.
            unregisterPrefListener();
            UserManager userManager = AppEngine.getInstance().getUserManager();
            // The bytes are written to a temporary file in the user data directory so they can be
            // opened as a preferences file and read with getAll.
            File tmpDataFile = new File(userManager.getUserDataDir(), "_temp");
            if (tmpDataFile.exists()) {
                tmpDataFile.delete();
            }
            try {
                tmpDataFile.createNewFile();
                FileUtils.writeBytes(tmpDataFile, data);
                SharedPreferences.Editor ed = prefs.edit();
                SharedPreferences tmp = UserSharedPreferences.getSharedPreferences(appContext,
                        tmpDataFile, Context.MODE_PRIVATE);
                // Merges rather than replaces: keys in prefs that the backup lacks keep their
                // current values.
                copyPreferences(ed, tmp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The temporary file is deleted and the listener re-registered whether or not the
            // merge threw.
            if (tmpDataFile != null && tmpDataFile.exists()) {
                tmpDataFile.delete();
            }
            registerPrefListener();
        }
    }

    /**
     * Starts backup-on-change without restoring from the backup first.
     */
    public void enableChangeListener() {
        registerPrefListener();
    }

    private void registerPrefListener() {
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterPrefListener() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The parameter prefs shadows the field and is the source, while ed writes to the destination;
     * only String, Integer, Long, Boolean and Float values are copied, other types such as string
     * sets are skipped, and all writes land in one commit.
     */
    private void copyPreferences(SharedPreferences.Editor ed, SharedPreferences prefs) {
        if (ed == null || prefs == null) {
            return;
        }
        Map<String, ?> map = prefs.getAll();
        Logger.log("QQ", "receiver map:" + map);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    ed.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    ed.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    ed.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    ed.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    ed.putFloat(key, (Float) value);
                }
            }
            ed.commit();
        }
    }

    private void reportPageModeStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        // Reads the stored page mode back; values other than 0 and 1 send nothing.
        switch (Integer.valueOf(prefs.getString(pageModeKey, defaultPageMode))) {
        case 0:
            statManager.setUserBehavior(501, 21);
            break;
        case 1:
            statManager.setUserBehavior(501, 22);
            break;
        }
    }

    private void reportAdBlockStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        if (statManager != null) {
            if (prefs.getBoolean(adBlockKey, false)) {
                statManager.setUserBehavior(512, 20);
            } else {
                statManager.setUserBehavior(512, 19);
            }
        }
    }

    private void reportViewModeStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        if (statManager != null) {
            // Uses the cache, so when the view mode has never been read or was reset to -1 nothing
            // is reported.
            switch (cachedViewMode) {
            case 0:
                statManager.setUserBehavior(509, 7);
                break;
            case 1:
                statManager.setUserBehavior(509, 8);
                break;
            case 2:
                statManager.setUserBehavior(509, 9);
                break;
            }
        }
    }

    private void reportImageLoadStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        if (prefs.getBoolean(imageLoadKey, true)) {
            statManager.setUserBehavior(502, 23);
        } else {
            statManager.setUserBehavior(502, 24);
        }
    }

    private void reportNightModeStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        if (prefs.getBoolean(nightModeKey, false)) {
            statManager.setUserBehavior(503, 25);
        } else {
            statManager.setUserBehavior(503, 26);
        }
    }

    private void reportAutoLoginStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        if (prefs.getBoolean(autoLoginKey, true)) {
            statManager.setUserBehavior(504, 27);
        } else {
            statManager.setUserBehavior(504, 28);
        }
    }

    private void reportFontSizeStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        // Font sizes 0 to 2 each report one code; other values send nothing.
        switch (Integer.valueOf(prefs.getString(fontSizeKey, defaultFontSize))) {
        case 0:
            statManager.setUserBehavior(505, 29);
            break;
        case 1:
            statManager.setUserBehavior(505, 30);
            break;
        case 2:
            statManager.setUserBehavior(505, 31);
            break;
        }
    }

    private void reportScreenModeStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        // Screen modes 0 to 2 each report one code; the last case needs no break because it ends
        // the switch.
        switch (Integer.valueOf(prefs.getString(screenModeKey,
                defaultScreenMode))) {
        case 0:
            statManager.setUserBehavior(506, 32);
            break;
        case 1:
            statManager.setUserBehavior(506, 33);
            break;
        case 2:
            statManager.setUserBehavior(506, 34);
        }
    }

    public void setNetworkTipsShowed(boolean isShow) {
        prefs.edit().putBoolean("key_network_tips_showed", isShow).commit();
    }

    public boolean isNetworkTipsShowed() {
        // Counts as already shown when never set.
        return prefs.getBoolean("key_network_tips_showed", true);
    }

    /**
     * Automatic sync runs only while a network is connected.
     */
    public boolean isAutoSyncAllowed() {
        // A null active network yields false, as does one that is not connected.
        android.net.NetworkInfo info = AppEngine.getInstance().getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isHistoryEnabled() {
        return prefs.getBoolean("key_history_enabled", true);
    }

    public void setHistoryEnabled(boolean enabled) {
        prefs.edit().putBoolean("key_history_enabled", enabled).commit();
    }

    public boolean isCacheEnabled() {
        return prefs.getBoolean("key_cache_enabled", true);
    }

    public void setCacheEnabled(boolean enabled) {
        prefs.edit().putBoolean("key_cache_enabled", enabled).commit();
    }

    public boolean isNoPicEnabled() {
        return prefs.getBoolean("key_no_pic", false);
    }

    public void setNoPicEnabled(boolean enabled) {
        prefs.edit().putBoolean("key_no_pic", enabled).commit();
    }

    public boolean isPrivacyMode() {
        return prefs.getBoolean("key_privacy_mode", false);
    }

    public void setPrivacyMode(boolean privacy) {
        prefs.edit().putBoolean("key_privacy_mode", privacy).commit();
    }

    public boolean isExitPromptEnabled() {
        return prefs.getBoolean("key_exit_prompt", true);
    }

    public void setExitPromptEnabled(boolean enabled) {
        prefs.edit().putBoolean("key_exit_prompt", enabled).commit();
    }

    public boolean isRestoreSessionEnabled() {
        return prefs.getBoolean("key_restore_session", true);
    }

    public boolean isSessionDiscarded() {
        return prefs.getBoolean("key_session_discarded", false);
    }

    public void setBottomHintState(int state) {
        prefs.edit().putInt("key_bottom_hint_state", state).commit();
    }

    public int getMaxDownloadCount() {
        return prefs.getInt("key_max_download_count", 3);
    }

    public boolean isNotificationSoundEnabled() {
        return prefs.getBoolean("key_notification_sound", true);
    }

    /**
     * Static read for callers without a SettingManager instance; it calls UIStyleUtils.init before
     * reading the layout offset that picks the default, and neither uses nor fills cachedViewMode,
     * so its file name, key and default rule must stay in step with the constructor.
     */
    public static int readViewModeFromPrefs(Context c) {
        UIStyleUtils.init(c);
        SharedPreferences prefs = c.getSharedPreferences(
                "com.tencent.mtt.engine.k.a", Context.MODE_PRIVATE);
        String viewModeKey = c
                .getString(R.string.pref_key_view_mode);
        String defaultIndexValue = Integer.toString(UIStyleUtils
                .getPhoneLayoutOffset() == 0 ? 1
                : 0);
        return Integer.valueOf(prefs.getString(viewModeKey, defaultIndexValue));
    }

    /**
     * save the state of each setting into the statistics
     */
    public void save() {
        // Sends the current state of every reported setting, changed or not; the view-mode report
        // depends on cachedViewMode having been filled.
        reportScreenModeStat();
        reportFontSizeStat();
        reportAutoLoginStat();
        reportNightModeStat();
        reportImageLoadStat();
        reportViewModeStat();
        reportAdBlockStat();
        reportPageModeStat();
        reportSearchEngineStat();
        updateLightStat();
    }

    private void reportSearchEngineStat() {
        StatManager statManager = AppEngine.getInstance().getStatManager();
        // Engine ids 0 to 4 each report one code and other ids report nothing; setSearchUrl and
        // setSearchName also call this without changing the id.
        switch (prefs.getInt("searchengine", 0)) {
        case 0:
            statManager.setUserBehavior(510, 11);
            break;
        case 1:
            statManager.setUserBehavior(510, 12);
            break;
        case 2:
            statManager.setUserBehavior(510, 10);
            break;
        case 3:
            statManager.setUserBehavior(510, 13);
            break;
        case 4:
            statManager.setUserBehavior(510, 14);
            break;
        }
    }

}
