/*
 * Dialog subclass created on the application engine's context, adding no behaviour of its own.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;

import com.tencent.padbrowser.engine.AppEngine;

public class SlideDrawer extends Dialog
{
    protected SlideDrawer()
    {
        super(AppEngine.getInstance().getContext());
    }
}
