package com.tencent.padplugins.aikan.ui;

/**
 * Posted when a snap starts; tells the listener the screen once the snap animation is over.
 */
class SnapRunnable implements Runnable {
	private final AikanNewsContainer container;
	private final int screen;

	SnapRunnable(AikanNewsContainer container, int screen) {
		this.container = container;
		this.screen = screen;
	}

	public void run() {
		container.screenListener.onScreenScrolled(container.getChildCount(), screen);
	}
}
