/*
 * Settings panel that mirrors SettingManager values onto toggle image views and a brightness seek
 * bar, and writes user changes back. refreshSettings pulls each stored value and pushes it through
 * the same private setters that clicks use, so a setter both updates the toggle's selected state
 * and persists the value. onClick flips whichever toggle was tapped, clears history, cookies and
 * cache for the categories whose flags are on, or resets to defaults and refreshes. Brightness is
 * applied directly to the hosting window, so the context must be an Activity.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;

public class SettingsSystemView extends RelativeLayout
        implements View.OnClickListener
{
    private ImageView imageToggle;
    private ImageView historyToggle;
    private ImageView cookieToggle;
    private ImageView cacheToggle;
    private ImageView autoBrightnessToggle;
    private ImageView fullScreenToggle;
    private ImageView noPicToggle;
    private ImageView nightModeToggle;
    private SeekBar brightnessBar;
    private SettingsExploreView exploreView;
    private SettingsSpeedView speedView;
    private Context context;
    private SettingManager settingManager;

    protected SettingsSystemView()
    {
        super(null);
    }

    /**
     * Re-reads the settings and re-applies each through the setters, which also write the value
     * back to SettingManager; the conf flag is only forwarded to the explore and speed sub-views.
     */
    public void refreshSettings(boolean conf)
    {
        this.exploreView.updateFromSettings(conf);
        this.speedView.refreshSpeedState(conf);
        setImageEnabled(this.settingManager.isImageLoad());
        setHistoryEnabled(this.settingManager.isHistoryEnabled());
        setCookieEnabled(this.settingManager.isCookieEnabled());
        setCacheEnabled(this.settingManager.isCacheEnabled());
        float brightness = this.settingManager.getLightness();
        boolean autoadjust = this.settingManager.isEnableLight();
        // When the stored flag is off the bar is hidden and the auto toggle selected; when it is
        // on, the bar shows the stored lightness.
        updateBrightnessBar(brightness, autoadjust);
        // Re-applies the mode the toggle now shows so the window brightness matches it: a selected
        // toggle yields setAutoBrightness(false), which follows the system value.
        setAutoBrightness(this.autoBrightnessToggle.isSelected() ? false : true);
        setNightModeEnabled(this.settingManager.isNightMode());
        setFullScreenEnabled(this.settingManager.isFullscreen());
        this.noPicToggle.setSelected(this.settingManager.isNoPicEnabled());
        // The page and browse settings are loaded only after the toggles have been written.
        this.settingManager.loadPageSettings();
        this.settingManager.loadBrowseSettings();
    }

    private void setHistoryEnabled(boolean enabled)
    {
        this.historyToggle.setSelected(enabled);
        this.settingManager.setHistoryEnabled(enabled);
        // History also notifies the main controller so it picks up the new setting at once.
        AppEngine.getInstance().getMainController().updateHistorySetting();
    }

    private void setCookieEnabled(boolean enabled)
    {
        this.cookieToggle.setSelected(enabled);
        this.settingManager.setCookieEnabled(enabled);
    }

    private void setCacheEnabled(boolean enabled)
    {
        this.cacheToggle.setSelected(enabled);
        this.settingManager.setCacheEnabled(enabled);
    }

    private void setImageEnabled(boolean enabled)
    {
        this.imageToggle.setSelected(enabled);
        this.settingManager.setImageLoad(enabled);
    }

    private void setNoPicEnabled(boolean enabled)
    {
        this.noPicToggle.setSelected(enabled);
        this.settingManager.setNoPicEnabled(enabled);
    }

    private void setFullScreenEnabled(boolean enabled)
    {
        this.fullScreenToggle.setSelected(enabled);
        this.settingManager.setFullscreen(enabled);
    }

    private void setNightModeEnabled(boolean enabled)
    {
        this.nightModeToggle.setSelected(enabled);
        this.settingManager.setNightMode(enabled);
    }

    /**
     * Example: brightness 0.35 with adjusted true gives progress 35; a negative stored brightness
     * shows the bar at 100.
     */
    private void updateBrightnessBar(float brightness, boolean adjusted)
    {
        if (adjusted)
        {
            this.brightnessBar.setVisibility(View.VISIBLE);
            if (brightness >= 0)
                this.brightnessBar.setProgress((int)(100 * brightness));
            else {
                this.brightnessBar.setProgress(100);
            }
            setAutoBrightness(adjusted);
        }
        else
        {
            this.brightnessBar.setVisibility(View.GONE);
            this.autoBrightnessToggle.setSelected(true);
        }
    }

    /**
     * The toggle's selected state is the inverse of enabled: selected means follow the system
     * brightness, unselected means use the app's stored lightness.
     */
    private void setAutoBrightness(boolean enabled)
    {
        this.autoBrightnessToggle.setSelected(enabled ? false : true);
        this.settingManager.setEnableLight(enabled);
        float f;
        if (!enabled)
        {
            this.brightnessBar.setVisibility(View.GONE);
            // Reads the system brightness in the 0 to 255 range, defaulting to 255 if absent, and
            // scales it to 0 to 1; for example 128 becomes about 0.502.
            int k = Settings.System.getInt(this.context.getContentResolver(), "screen_brightness", 255);
            f = k / 255.0F;
            // In system auto mode the window override is set to -1 so the window follows the
            // system instead of a fixed value.
            if (isAutoBrightnessMode(this.context.getContentResolver()))
                setScreenBrightness(-1);
            else
                setScreenBrightness(f);
        }
        else
        {
            this.brightnessBar.setVisibility(View.VISIBLE);
            f = this.settingManager.getLightness();
            this.brightnessBar.setProgress(f >= 0 ? (int)(100 * f) : 100);
            setScreenBrightness(f);
        }
    }

    /**
     * Returns true only when the system brightness mode setting is 1 (automatic); a missing
     * setting is logged and treated as manual.
     */
    public static boolean isAutoBrightnessMode(ContentResolver resolver)
    {
        boolean auto = false;
        try
        {
            int mode = Settings.System.getInt(resolver, "screen_brightness_mode");
            if (mode == 1)
            	auto = true;
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        return auto;
    }

    /**
     * Values below 0.1 are raised to 0.1, so 0.05 becomes 0.1 and the screen cannot go nearly
     * black; -1 passes through untouched as the no-override value.
     */
    private void setScreenBrightness(float brightness)
    {
        if ((brightness < 0.1F) && (brightness != -1))
            brightness = 0.1F;

        // The context is cast to Activity to reach its window; the attributes must be set back on
        // the window for the change to take effect.
        WindowManager.LayoutParams lp = ((Activity)this.context).getWindow().getAttributes();
        lp.screenBrightness = brightness;
        ((Activity)this.context).getWindow().setAttributes(lp);
    }

    /**
     * Each toggle case passes the negation of the toggle's current selected state to its setter,
     * flipping both the view and the stored setting.
     */
    public void onClick(View view)
    {
        int str = view.getId();

        switch (str)
        {
        case R.id.full_screen_toggle:
            setFullScreenEnabled(this.fullScreenToggle.isSelected() ? false : true);
            break;
        case R.id.no_pic_toggle:
            setNoPicEnabled(this.noPicToggle.isSelected() ? false : true);
            break;
        case R.id.night_mode_toggle:
            setNightModeEnabled(this.nightModeToggle.isSelected() ? false : true);
            break;
        case R.id.image_toggle:
            setImageEnabled(this.imageToggle.isSelected() ? false : true);
            break;
        case R.id.history_toggle:
            setHistoryEnabled(this.historyToggle.isSelected() ? false : true);
            break;
        case R.id.cookie_toggle:
            setCookieEnabled(this.cookieToggle.isSelected() ? false : true);
            break;
        case R.id.cache_toggle:
            setCacheEnabled(this.cacheToggle.isSelected() ? false : true);
            break;
        // Builds the toast message from the categories whose flags are on, clearing each one and
        // then switching its flag off, which also deselects its toggle.
        case R.id.clear_button:
            String clearInfo = "清除";
            if (this.settingManager.isHistoryEnabled())
            {
                clearInfo = clearInfo + "访问记录、";
                AppEngine.getInstance().getHistoryManager().clearAll();
                AppEngine.getInstance().getHistoryManager().clearUserEntered();
                AppEngine.getInstance().getMainHandler().getWindowController().clearPageHistory();
                this.settingManager.setHistoryEnabled(false);
                setHistoryEnabled(false);
            }
            if (this.settingManager.isCookieEnabled())
            {
                clearInfo = clearInfo + "Cookie、";
                AppEngine.getInstance().getCookieManager().clearCookies();
                // Cookies are cleared in both the app's cookie manager and the WebView
                // CookieManager.
                CookieManager.getInstance().removeAllCookie();
                AppEngine.getInstance().getMainHandler().onCookiesCleared();
                this.settingManager.setCookieEnabled(false);
                setCookieEnabled(false);
            }
            if (this.settingManager.isCacheEnabled())
            {
                clearInfo = clearInfo + "缓存";
                AppEngine.getInstance().getMainHandler().sendEmptyMessage(1002);
                this.settingManager.setCacheEnabled(false);
                setCacheEnabled(false);
            }
            // If nothing was appended the message is still the bare prefix and is replaced with a
            // prompt to choose items.
            if ("清除".equalsIgnoreCase(clearInfo))
            {
                clearInfo = "请选择要清除的项";
            }
            else
            {
                // Strips a trailing list separator: with history and cookies on but cache off the
                // text ends in '、', which is removed before the success suffix is added.
                char lastChar = clearInfo.charAt(clearInfo.length() - 1);
                if ('、' == lastChar)
                    clearInfo = clearInfo.substring(0, clearInfo.length() - 1);

                clearInfo = clearInfo + "成功";
            }
            Toast toast = Toast.makeText(this.context, clearInfo, 0);
            // Gravity 17 centres the toast; duration 0 is the short length.
            toast.setGravity(17, 0, 0);
            toast.show();
            break;
        case R.id.reset_button:
        {
            // Defaults are written first, then refreshSettings(false) pushes them into the toggles
            // and the window brightness.
            this.settingManager.resetToDefaults();
            refreshSettings(false);
            Toast resetToast = Toast.makeText(this.context, "已恢复默认设置", 0);
            resetToast.setGravity(17, 0, 0);
            resetToast.show();
            break;
        }
        case R.id.auto_brightness_toggle:
            // The toggle's current selection is passed straight through, which inverts it because
            // setAutoBrightness selects the toggle when its argument is false.
            this.brightnessBar.setEnabled(true);
            setAutoBrightness(this.autoBrightnessToggle.isSelected());
            break;
        }
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
