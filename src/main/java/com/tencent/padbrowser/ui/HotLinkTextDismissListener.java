/*
 * Puts the text hot link's normal background back when its dialog is dismissed, whatever the cause
 * of the dismissal.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.DialogInterface;

class HotLinkTextDismissListener implements android.content.DialogInterface.OnDismissListener {
    final HotLinkTextView view;

    HotLinkTextDismissListener(HotLinkTextView hotlinktextview) {
        view = hotlinktextview;
    }

    public void onDismiss(DialogInterface dialoginterface) {
        view.setBackgroundResource(R.drawable.hot_link_normal_bg);
    }
}
