/*
 * Keeps a compound button's image in step with its state: checked shows the on checkbox drawable,
 * unchecked shows the off one.
 */
package com.tencent.padbrowser.ui;

import android.widget.CompoundButton;

import com.tencent.padbrowser.R;

class CheckedIconToggleListener implements CompoundButton.OnCheckedChangeListener {  //按选中状态切换选项框图标

    final DownloadManagerView owner;

    CheckedIconToggleListener( DownloadManagerView downloadmanagementwindow ) {
        this.owner = downloadmanagementwindow;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// The image is chosen from the new state only, so the same call works for turning the box
    	// on and for turning it off.
    	if (isChecked) { 
            buttonView.setButtonDrawable(R.drawable.common_checkbox_on); 
    	} else { 
            buttonView.setButtonDrawable(R.drawable.common_checkbox_off); 
    	}
    }
}
