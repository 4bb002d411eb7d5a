package com.tencent.padbrowser.ui;

/**
 * Tells the pager's listener about a page change once the scroll to it has ended.
 */
class PageChangeNotifier implements Runnable {
	final ScrollerManager manager;
	final int fromPage;
	final int toPage;

	PageChangeNotifier(ScrollerManager manager, int toPage) {
		this.manager = manager;
		this.fromPage = manager.currentPage;
		this.toPage = toPage;
	}

	@Override
	public void run() {
		if (manager.pageChangeListener != null) {
			manager.pageChangeListener.onPageChanged(fromPage, toPage);
		}
	}
}
