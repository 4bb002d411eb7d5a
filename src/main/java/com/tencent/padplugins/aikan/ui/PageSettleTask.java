package com.tencent.padplugins.aikan.ui;

/**
 * Posted when a vertical page change starts; tells the listener the page left and the page
 * reached once the animation is over.
 */
class PageSettleTask implements Runnable {
	private final AikanSingleNewsContainer container;
	private final int previousPage;
	private final int page;

	PageSettleTask(AikanSingleNewsContainer container, int page) {
		this.container = container;
		int height = container.getHeight();
		this.previousPage = height > 0 ? Math.round((float) container.getScrollY() / height) : 0;
		this.page = page;
	}

	public void run() {
		container.screenListener.onScreenChanged(previousPage, page);
	}
}
