package com.tencent.padbrowser.engine.history;

import android.graphics.Bitmap;

import com.tencent.padbrowser.engine.data.DataNode;

public class History extends DataNode {
    private Bitmap icon;
    private int mode = 1;

    public History() {
    }

    public History(String s, String s1, Bitmap bitmap) {

        if (s == null || s.length() == 0) {
            title = s1;
        } else {
            title = s;
        }
        url = s1;
        time = System.currentTimeMillis();
        icon = bitmap;
    }

    public History(String s, String s1, Bitmap bitmap, int i) {

        if (s == null || s.length() == 0) {
            title = s1;
        } else {
            title = s;
        }
        mode = i;
        url = s1;
        time = System.currentTimeMillis();
        icon = bitmap;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int i) {
        mode = i;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof History)
            return url.equals(((History) obj).url);
        else
            return false;
    }
}
