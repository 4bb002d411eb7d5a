/*
 * On any touch, drops focus, closes the address suggestions, hides the menu and hides the soft
 * keyboard.
 */
package com.tencent.padbrowser.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;

class ToolBarTouchListener implements View.OnTouchListener {

    final ToolBar toolBar;

    ToolBarTouchListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        Logger.log("ToolBar", "ontouch");
        toolBar.clearAllFocus();
        toolBar.addressEdit.dismissDropDown();
        toolBar.hideMenu();
        Utilities.hideSoftInput(toolBar.addressBarLayout);
        // Returning true consumes the touch, so the touched view's own touch handling does not
        // run.
        return true;
    }
}
