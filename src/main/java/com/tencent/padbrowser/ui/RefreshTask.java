/*
 * Runnable that rebuilds the preview items and then updates the add button.
 */
package com.tencent.padbrowser.ui;

class RefreshTask implements Runnable {
	final PreviewView view;

	RefreshTask(PreviewView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.rebuildItems();
		view.updateAddButton();
	}
}
