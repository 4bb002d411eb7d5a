/*
 * Defines a theme as a plugin package; it adds nothing beyond passing the context and package info
 * to MttPluginPackage.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Theme extends MttPluginPackage{

    public Theme(Context context ,PackageInfo packageInfo) {

        super(context, packageInfo);

    }
}
