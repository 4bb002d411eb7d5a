/*
 * Runnable that asks its VerifyIconView to show the next animation frame.
 */
package com.tencent.padbrowser.ui.synchronize;

class VerifyFrameTask implements Runnable {
	final VerifyIconView iconView;
	
	VerifyFrameTask(VerifyIconView iconView) {
		this.iconView = iconView;
	}

	public void run() {
		iconView.showNextFrame();	
	}
}
