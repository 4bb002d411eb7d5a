/*
 * Reads and writes the user's sync switches in a preferences file named setting, obtained through
 * UserSharedPreferences. Auto sync and bookmark sync default to on, and snapshot and setting sync
 * to off. isSyncEnabled combines the three data kinds. The change listener is attached only by
 * registerPrefListener, or by loadPrefs with reload set.
 */
package com.tencent.padbrowser.engine.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.padbrowser.engine.boot.Loader;

public class UserSettingManager implements SharedPreferences.OnSharedPreferenceChangeListener,
        Loader, UserRelated {

    private Context context;
    private SharedPreferences prefs;

    /**
     * Construction loads the preferences without registering the change listener.
     */
    public UserSettingManager(Context ctx) {
        this.context = ctx;
        loadPrefs(false);
    }

    /**
     * Enables or disables automatic sync.
     */
    public void setAutoSyncEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_sync_enabled", enabled)
                .commit();
    }

    public boolean isAutoSyncEnabled() {
        return prefs.getBoolean("auto_sync_enabled", true);
    }

    public boolean isBookmarkSyncEnabled() {
        return prefs.getBoolean("key_sync_bookmark", true);
    }

    public boolean isSnapshotSyncEnabled() {
        return prefs.getBoolean("key_sync_snapshot", false);
    }

    public boolean isSettingSyncEnabled() {
        return prefs.getBoolean("key_sync_setting", false);
    }

    /**
     * True when any kind of data is synced.
     */
    public boolean isSyncEnabled() {
        // True if at least one of bookmark, snapshot or setting sync is on; auto sync is not part
        // of it.
        return isBookmarkSyncEnabled() || isSnapshotSyncEnabled() || isSettingSyncEnabled();
    }

    @Override
    public void load() {

    }

    @Override
    public void onUserSwitched() {

    }

    private void loadPrefs(boolean reload) {
        prefs =
                UserSharedPreferences.getSharedPreferences(
                        context, "setting", Context.MODE_PRIVATE);
        // Unregistering before registering keeps the listener from being added twice.
        if (reload) {
            unregisterPrefListener();
            registerPrefListener();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

    }

    public void registerPrefListener() {
        this.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void unregisterPrefListener() {
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
}
