/*
 * Swaps a compound button's image between the on and off checkbox drawables each time its checked
 * state changes, so the button's look follows its state.
 */
package com.tencent.padbrowser.ui;

import android.widget.CompoundButton;

import com.tencent.padbrowser.R;

class CheckedIconListener implements CompoundButton.OnCheckedChangeListener {   //按选中状态切换选项框图标

    final DownloadManagerView owner;

    CheckedIconListener( DownloadManagerView downloadmanagementwindow ) {
        this.owner = downloadmanagementwindow;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called for both user taps and calls to setChecked, so changing the state in code also
        // updates the image.
        if (isChecked) {
            buttonView.setButtonDrawable(R.drawable.common_checkbox_on);
        } else {
            buttonView.setButtonDrawable(R.drawable.common_checkbox_off);
        }
    }

}
