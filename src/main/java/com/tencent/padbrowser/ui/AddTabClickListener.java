package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;

/**
 * The "+" of the tab previews opens the start page in a new tab and goes back to the home screen.
 */
class AddTabClickListener implements View.OnClickListener {
	final PreviewView view;

	AddTabClickListener(PreviewView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getMainHandler().obtainMessage(1001, 1, -1, "mtt:start").sendToTarget();
		AppEngine.getInstance().getMainActivity().hideWorkspaceView();
	}
}
