/*
 * Holds a button and its container; setVisible either shows the container or sets it to GONE,
 * which also frees its layout space.
 */
package com.tencent.padbrowser.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.IUIControl;

public final class QCenterBar implements View.OnClickListener, IUIControl {

    private ImageView button;
    private ViewGroup container;

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn_toolbar_overview:
			if (button.isEnabled()) {
			}
			break;
		}
	}
}
