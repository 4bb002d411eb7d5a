package com.tencent.padbrowser.ui;

import android.app.Dialog;

/**
 * The constructor is protected, so only subclasses and package classes construct it.
 */
public class SlideDrawer extends Dialog
{
    protected SlideDrawer()
    {
        super(null);
    }
}
