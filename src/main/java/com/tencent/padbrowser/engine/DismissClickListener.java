/*
 * Click handler that only dismisses the MttSubDialog given at construction, for buttons whose sole
 * job is to close that dialog; it is built alongside a MainHandler.
 */
package com.tencent.padbrowser.engine;

import android.view.View;

import com.tencent.padbrowser.ui.MttSubDialog;

class DismissClickListener implements View.OnClickListener {
    final MainHandler handler;
    final MttSubDialog dialog;
    
    DismissClickListener(MainHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
