package com.tencent.padbrowser.ui;

import android.graphics.Bitmap;

public class AppCenterView$AppItem {

    final AppCenterView appCenterView;
    public String name;
    public String url;
    public Bitmap icon;
    public int index;

    /**
     * Create a new AppItem.
     */
    public AppCenterView$AppItem(AppCenterView view) {
        appCenterView = view;
        name = "";
        url = "";
        icon = null;
        index = -1;
    }
}
