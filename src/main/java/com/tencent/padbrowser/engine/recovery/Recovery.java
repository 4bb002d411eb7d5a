/*
 * A DataNode that pairs a page to reopen with its favicon bitmap.
 */
package com.tencent.padbrowser.engine.recovery;

import android.graphics.Bitmap;

import com.tencent.padbrowser.engine.data.DataNode;

public class Recovery extends DataNode
{

    private Bitmap favicon;

    public Recovery()
    {
    }

    public Recovery(String name, String url, Bitmap bitmap)
    {
        // A null or empty name falls back to the url, and the timestamp is the creation time.
        if(name != null && name.length() != 0) {
            title = name;
        } else {
            title = url;
        }
        this.url = url;
        timestamp = System.currentTimeMillis();
        favicon = bitmap;
    }

    public Bitmap getFavicon()
    {
        return favicon;
    }
}
