/*
 * Opens an asset by name, trying the copy under "zh/" first and then the unprefixed name. It
 * returns null when the engine has no context or both opens fail; the caller must close the
 * stream.
 */
package com.tencent.padbrowser.common.utils;

import android.content.Context;

import com.tencent.padbrowser.engine.AppEngine;

import java.io.InputStream;

/**
 * 从Assets目录获取资源
 */
public class LocalAssets {

    /**
     * 载入本地化资源文件
     */
    public static InputStream openLocalizedAsset(String name) {
        InputStream stream = null;

        Context context = AppEngine.getInstance().getContext();
        if (context != null) {
            String localizedAsset = "zh/" + name;
            try {
                stream = context.getAssets().open(localizedAsset);
            } catch (Exception e) {
                try {
                    stream = context.getAssets().open(name);
                } catch (Exception e2) {
                }
            }

        }

        return stream;
    }

}
