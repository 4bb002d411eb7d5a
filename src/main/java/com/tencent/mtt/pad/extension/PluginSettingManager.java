/*
 * Reads the on/off state strings of the built-in plugins from a private preferences file and
 * builds the list shown in settings. Each getter returns the stored string for its key, or "1"
 * when nothing has been stored. setPluginState writes any key. getPluginList refills one shared
 * list with four entries in a fixed order: app store, farm, music, microblog.
 */
package com.tencent.mtt.pad.extension;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class PluginSettingManager {

    private SharedPreferences prefs;
    private Context context;
    /**
     * The same list object is reused by every getPluginList call, so a list returned earlier is
     * cleared and refilled by the next call.
     */
    private List plugins =  null;

    public PluginSettingManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.tencent.padbrowser.plugin",
                Context.MODE_PRIVATE);

        plugins = new ArrayList();
    }

    public String getFarm() {
        // Returns "1" when the "farm" key has never been written.
        return prefs.getString("farm", "1");
    }

    public String getMusic()
    {
        return prefs.getString("music", "1");
    }
    public String getMicroblog()
    {
        return prefs.getString("microblog", "1");
    }

    public String getYingYongBao()
    {
        return prefs.getString("ying_yong_bao", "1");
    }

    /**
     * Only the keys "farm", "music", "microblog" and "ying_yong_bao" are read back by the getters.
     * commit writes the value synchronously on the calling thread.
     */
    public void setPluginState(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public List getPluginList()
    {
        plugins.clear();

        Plugin plugin = new Plugin();
        plugin.setName(context.getResources().getString(R.string.plugin_name_app_store));
        // The path field carries the stored state string ("1" by default), not a file path.
        plugin.setPath(getYingYongBao());
        // The description carries the preference key, so a caller can pass it straight back to
        // setPluginState.
        plugin.setDescription("ying_yong_bao");
        // A new bitmap is decoded from resources on every call.
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.plugin_icon_app_store));

        plugins.add(plugin);

        plugin = new Plugin();
        plugin.setName(context.getResources().getString(R.string.plugin_name_farm));
        plugin.setPath(getFarm());
        plugin.setDescription("farm");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.plugin_icon_farm));

        plugins.add(plugin);

        plugin = new Plugin();
        plugin.setName(context.getResources().getString(R.string.plugin_name_music));
        plugin.setPath(getMusic());
        plugin.setDescription("music");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.plugin_icon_music));

        plugins.add(plugin);

        plugin = new Plugin();
        plugin.setName(context.getResources().getString(R.string.plugin_name_microblog));
        plugin.setPath(getMicroblog());
        plugin.setDescription("microblog");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.plugin_icon_microblog));

        plugins.add(plugin);


        return plugins;
    }

}
