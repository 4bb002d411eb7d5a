/*
 * Data node for one history entry, holding a title, URL, creation time, icon bitmap and an integer
 * mode that defaults to 1. Both full constructors fill these fields the same way, and equality
 * compares URLs only.
 */
package com.tencent.padbrowser.engine.history;

import android.graphics.Bitmap;

import com.tencent.padbrowser.engine.data.DataNode;

public class History extends DataNode {
    private Bitmap icon;
    private int mode = 1;

    public History() {
    }

    public History(String title, String url, Bitmap bitmap) {

        // A null or empty title falls back to the URL, so a page with no title is listed by its
        // address.
        if (title == null || title.length() == 0) {
            this.title = url;
        } else {
            this.title = title;
        }
        this.url = url;
        // The time stamp is taken when the object is built.
        time = System.currentTimeMillis();
        icon = bitmap;
    }

    public History(String title, String url, Bitmap bitmap, int mode) {

        if (title == null || title.length() == 0) {
            this.title = url;
        } else {
            this.title = title;
        }
        this.mode = mode;
        this.url = url;
        time = System.currentTimeMillis();
        icon = bitmap;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Two entries with the same URL are equal even if their titles, icons or modes differ.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof History)
            return url.equals(((History) obj).url);
        else
            return false;
    }
}
