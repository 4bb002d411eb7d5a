/*
 * Text watcher on the file-name field that hides the error message on every text change, so an
 * error from a rejected confirm disappears as soon as the user edits. INVISIBLE keeps the space
 * the message takes up, so the dialog does not resize.
 */
package com.tencent.padbrowser.engine.download;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.ui.MttSubDialog;

class FileNameWatcher implements TextWatcher {
    final DownloadUiHandler handler;
    final MttSubDialog dialog;

    FileNameWatcher(DownloadUiHandler handler, MttSubDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.findViewById(R.id.error_tips_tv)
                .setVisibility(View.INVISIBLE);
    }
}
