package com.tencent.padplugins.aikan.ui;

/**
 * Posted when a page scroll starts; tells the listener the page left and the page reached, in
 * that order, once the animation is over.
 */
class PageScrollRunnable implements Runnable {
	private final AikanPageContainer container;
	private final int previousPage;
	private final int page;

	PageScrollRunnable(AikanPageContainer container, int page) {
		this.container = container;
		this.previousPage = container.getCurrentPage();
		this.page = page;
	}

	public void run() {
		container.screenChangeListener.onScreenChanged(previousPage, page);
	}
}
