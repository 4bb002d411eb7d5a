/*
 * Delivers push results to registered PushReturnListener objects.
 */
package com.tencent.padbrowser.engine.push;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @note 推送数据中心
 */
public class PushDataCenter {

	/**
	 * Each listener, in list order, receives one newly created PushInfoData. An element that is
	 * not a PushReturnListener throws ClassCastException, and a listener that changes the list
	 * during the loop triggers ConcurrentModificationException.
	 */
	public void notifyListeners(String msg) {
		PushInfoData objectTmp = new PushInfoData();
		Iterator itTmp = mListeners.iterator();
		while (itTmp.hasNext()) {
			PushReturnListener listenerTmp = (PushReturnListener) itTmp.next();
			listenerTmp.onPushData(objectTmp);
		}
	}

	private ArrayList mListeners = new ArrayList();

}
