/*
 * Restores the saved theme when it is constructed. It reads the stored theme package name from
 * preferences and then searches the package manager's themes for a match.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class ThemeController implements  PluginPackageChangedObserver{

	private Context context;
    private Theme currentTheme;
    private SharedPreferences prefs;
    private String curThemeName;
    private MttPackageManager packageManager;

    public ThemeController(Context context, MttPackageManager pm) {

        this.context = context;
        this.packageManager = pm;
        prefs = context.getSharedPreferences("com.tencent.mtt.engine.k.a",
                Context.MODE_PRIVATE);
        curThemeName = prefs.getString("key_cur_theme", null);

        selectCurrentTheme();

    }

    /**
     * Package names are compared ignoring case. If several themes match, the last one wins. If no
     * name is stored or nothing matches, currentTheme stays null, because equalsIgnoreCase(null)
     * returns false.
     */
    private void selectCurrentTheme() {
        for (Theme theme : (List<Theme>) packageManager.getThemes())
        {
            if (theme.getPackageName() !=null && theme.getPackageName().equalsIgnoreCase(curThemeName))
            {
                currentTheme = theme;
            }
        }
    }

}
