/*
 * Full-screen reading dialog with no title bar and no background dimming. onCreate first sizes it
 * from AppEngine's display dimensions, and resizeWindow later sets the height to the screen side
 * that is vertical in the current orientation minus the control bar. measureScreen must run before
 * mWidth and mHeight are read, and resizeWindow calls it itself. Back presses go to the current
 * reading instance instead of closing the dialog.
 */
package com.tencent.mtt.read.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;

public class AikanDialog extends Dialog {
    public Context mContext;
    /**
     * Longer screen side in pixels, filled by measureScreen; stays 0 until then.
     */
    public float mWidth = 0;
    /**
     * Shorter screen side in pixels, also filled by measureScreen.
     */
    public float mHeight = 0;

    public AikanDialog(Context context) {
        super(context);
        mContext = context;
        getContext().setTheme(2131361835);
        // This has to happen here, before any content view is set, because Android only accepts
        // window feature requests before that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content behind the dialog stays undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = AppEngine.getInstance().getDisplayWidth();
        wlp.height = AppEngine.getInstance().getDisplayHeight();
        getWindow().setAttributes(wlp);
    }

    public void resizeWindow() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = AppEngine.getInstance().getDisplayWidth();
        Configuration config = mContext.getResources().getConfiguration();
        measureScreen();
        // Level 11 itself takes the legacy branch; only level 12 and above use
        // getControlBarHeight.
        if (Build.VERSION.SDK_INT > 11) {
            Logger.log("js", "mHeight =" + mHeight);
            Logger.log("js", "mWidth =" + mWidth);
            Logger.log("js", "UIStyleUtils.getControlBarHeight() =" + UIStyleUtils.getControlBarHeight());
            // mWidth always holds the longer side, so in portrait it is the vertical one. On an
            // 800x1280 screen the window gets 1280 minus the bar in portrait and 800 minus the bar
            // in landscape.
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                wlp.height = (int) (mWidth - UIStyleUtils.getControlBarHeight());
            } else {
                wlp.height = (int) (mHeight - UIStyleUtils.getControlBarHeight());
            }
        } else {
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                wlp.height = (int) (mWidth - UIStyleUtils.getLegacyControlBarHeight());
            } else {
                wlp.height = (int) (mHeight - UIStyleUtils.getLegacyControlBarHeight());
            }
        }
        Logger.log("js", "p.height" + wlp.height);
        getWindow().setAttributes(wlp);
    }

    /**
     * super is not called, so back never dismisses the dialog. It only toggles the summary of the
     * current reading instance, and only while read mode is showing.
     */
    @Override
    public void onBackPressed() {
        if (AppEngine.getInstance().getMainController().isReadModeShowing()) {
            ReadUIInstance inst = AppEngine.getInstance().getAikanManager().getCurrentInstance();
            if (inst != null) {
                inst.toggleSummary();
            }
        }
    }

    // Stores the longer screen side in mWidth and the shorter one in mHeight.
    public void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        float w = display.getWidth();
        float h = display.getHeight();
        Logger.log("123456", "height =" + AppEngine.getInstance().getDisplayHeight());
        // Ordering by size makes the stored values the same whatever the orientation.
        if (w > h) {
            mWidth = w;
            mHeight = h;
        } else {
            mWidth = h;
            mHeight = w;
        }
    }

    public void setFontSize(int size) {
        AppEngine.setFontSize(size, 1);
    }
}
