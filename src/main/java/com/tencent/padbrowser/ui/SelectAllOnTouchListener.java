/*
 * Selects all the text of the touched edit box on each touch event, so typing replaces the whole
 * name at once.
 */
package com.tencent.padbrowser.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class SelectAllOnTouchListener implements View.OnTouchListener {   //编辑框的全选监听

    final BookmarkAndHistoryView owner;

    SelectAllOnTouchListener( BookmarkAndHistoryView view) {
        this.owner = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ( ( EditText ) v ).setSelection(0, ( ( EditText ) v ).getText().toString().length() ) ;
        // Returning false leaves the event unconsumed, so the edit box still gets its normal touch
        // handling.
        return false;
    }
}
