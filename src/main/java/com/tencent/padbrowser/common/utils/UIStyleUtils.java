/*
 * Classifies the device screen into a layout style once, then reports the style for the current
 * orientation. init measures the default display, works out the long and short sides in pixels,
 * the diagonal in inches and a phone layout offset, and then calls resolveLayoutStyles to store
 * separate portrait and landscape styles in static fields. getCurrentStyle later reads the live
 * orientation and switches currentStyle between those two. init must run first, because
 * getCurrentStyle reads appContext.
 */
package com.tencent.padbrowser.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UIStyleUtils {
    private static String TAG = "UIStyleUtils";

    /**
     * Set once by the first init call; being non-null is what makes later init calls do nothing.
     */
    private static Context appContext = null;

    /**
     * Only the first call measures, so the values reflect the display as first seen. Width and
     * height follow the current rotation, and sorting them into long and short sides gives the
     * same result in either orientation. Example: 1280x800 at 160 dpi gives sides of 8 and 5
     * inches and a diagonal of sqrt(89), about 9.43, so the offset is 0.
     */
    public static void init(Context context) {
        if (appContext == null) {
            UIStyleUtils.appContext = context;
            DisplayMetrics dm = new DisplayMetrics();
            Display defaultDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            defaultDisplay.getMetrics(dm);
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            float width = defaultDisplay.getWidth();
            float height = defaultDisplay.getHeight();
            density = dm.density;
            if (width > height) {
                longSide = width;
                shortSide = height;
            } else {
                longSide = height;
                shortSide = width;
            }

            // screen diagonal in inches
            screenInches = (float) Math.sqrt((longSide / xdpi) * (longSide / xdpi) + (shortSide / ydpi)
                    * (shortSide / ydpi));
            if (screenInches >= 6) {
                phoneLayoutOffset = 0;
            } else {
                phoneLayoutOffset = 1000;
            }

            // Must come after the offset is assigned, since resolveLayoutStyles reads
            // phoneLayoutOffset for mid-size screens.
            resolveLayoutStyles();
        }
    }

    private static float screenInches;
    private static float longSide;
    private static float shortSide;
    private static float xdpi;
    private static float ydpi;
    private static float density;

    public static final int STYLE_UNKNOW = 0;
    private static int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public static final int STYLE_ONE = 1;

    public static final int STYLE_TWO = 2;

    /**
     * These STYLE_ONE defaults hold until init resolves the real styles.
     */
    private static int currentStyle = STYLE_ONE;
    private static int landscapeStyle = currentStyle;
    private static int portraitStyle = currentStyle;
    /**
     * 0 for diagonals of 6 inches or more and 1000 below that; it stays 0 until init runs.
     */
    private static int phoneLayoutOffset = 0;

    public static int getPhoneLayoutOffset() {
        return phoneLayoutOffset;
    }

    /**
     * Screens under 800x480 pixels get STYLE_UNKNOW, which getCurrentStyle then never changes.
     * Diagonals of at least 7.5 inches choose by side length: the 1280x800 example has a short
     * side over 700, so it gets STYLE_ONE both ways. Diagonals of 4.4 inches or less get
     * STYLE_TWO. In between, landscape is STYLE_ONE, and portrait is STYLE_ONE only on SDK 11 or
     * later with offset 0, that is, at least 6 inches.
     */
    private static void resolveLayoutStyles() {
        if (longSide < 800 && shortSide < 480) {
            currentStyle = STYLE_UNKNOW;
            portraitStyle = landscapeStyle = currentStyle;
        } else if (screenInches >= 7.5F) {
            if (shortSide > 700) {
                landscapeStyle = portraitStyle = STYLE_ONE;
                currentStyle = STYLE_ONE;
            } else if (longSide > 700) {
                landscapeStyle = STYLE_ONE;
                portraitStyle = STYLE_TWO;
                currentStyle = STYLE_ONE;
            } else {
                landscapeStyle = portraitStyle = STYLE_TWO;
                currentStyle = STYLE_TWO;
            }
        }
        else if (screenInches <= 4.4F) {
            landscapeStyle = portraitStyle = STYLE_TWO;
            currentStyle = STYLE_TWO;
        } else
        {
            landscapeStyle = STYLE_ONE;
            if (sdkVersion >= 11 && phoneLayoutOffset == 0) {
                portraitStyle = STYLE_ONE;
            } else {
                portraitStyle = STYLE_TWO;
            }
            currentStyle = landscapeStyle;
        }
        // Every branch ends with currentStyle equal to landscapeStyle.
        currentStyle = landscapeStyle;
    }

    /**
     * Rewrites the shared currentStyle on each call. Portrait and landscape pick their stored
     * style, while undefined and square keep whatever the last call left.
     */
    public static int getCurrentStyle() {
        Configuration configuration = appContext.getResources().getConfiguration();
        if (currentStyle != STYLE_UNKNOW) {
            switch (configuration.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    Logger.log(TAG, "ORIENTATION_PORTRAIT");
                    currentStyle = portraitStyle;
                    break;
                case Configuration.ORIENTATION_UNDEFINED:
                    Logger.log(TAG, "ORIENTATION_UNDEFINED");
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    Logger.log(TAG, "ORIENTATION_LANDSCAPE");
                    currentStyle = landscapeStyle;
                    break;
                case Configuration.ORIENTATION_SQUARE:
                    Logger.log(TAG, "ORIENTATION_SQUARE");
                    break;
            }
        }
        return currentStyle;
    }

    /**
     * Truncates the stored pixel length toward zero; returns 0 before init.
     */
    public static int getLongSide() {
        return (int) longSide;
    }

    public static int getShortSide() {
        return (int) shortSide;
    }
}
