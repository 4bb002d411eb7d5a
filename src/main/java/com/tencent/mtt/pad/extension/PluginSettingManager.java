package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class PluginSettingManager {

    private SharedPreferences prefs;
    private Context context;
    private List plugins =  null;

    public PluginSettingManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.tencent.padbrowser.plugin",
                Context.MODE_PRIVATE);

        plugins = new ArrayList();
    }

    public String getFarm() {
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

    public void setPluginState(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public List getPluginList()
    {
        plugins.clear();

        Plugin plugin = new Plugin();
        plugin.setName(context.getResources().getString(2131427889));
        plugin.setPath(getYingYongBao());
        plugin.setDescription("ying_yong_bao");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), 2130837553));

        plugins.add(plugin);

        plugin = new Plugin();
        plugin.setName(context.getResources().getString(2131427886));
        plugin.setPath(getFarm());
        plugin.setDescription("farm");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), 2130837549));

        plugins.add(plugin);

        plugin = new Plugin();
        plugin.setName(context.getResources().getString(2131427887));
        plugin.setPath(getMusic());
        plugin.setDescription("music");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), 2130837550));

        plugins.add(plugin);

        plugin = new Plugin();
        plugin.setName(context.getResources().getString(2131427888));
        plugin.setPath(getMicroblog());
        plugin.setDescription("microblog");
        plugin.setIcon(BitmapFactory.decodeResource(context.getResources(), 2130837552));

        plugins.add(plugin);


        return plugins;
    }

}
