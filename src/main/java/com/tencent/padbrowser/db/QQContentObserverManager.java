package com.tencent.padbrowser.db;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.padbrowser.QQPadBrowserApp;

import java.util.HashMap;

/**
 * One UriContentObserver per watched Uri, registered with the content resolver on first use.
 * Listeners are called on the main thread.
 */
public class QQContentObserverManager {
	private static QQContentObserverManager instance;
	private HashMap observers = new HashMap();
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized QQContentObserverManager getInstance() {
		if (instance == null)
			instance = new QQContentObserverManager();
		return instance;
	}

	public void registerObserver(QQProviderDataChangedListener listener, Uri uri) {
		UriContentObserver observer = (UriContentObserver) observers.get(uri);
		if (observer == null) {
			observer = new UriContentObserver(this, handler, uri);
			observers.put(uri, observer);
			QQPadBrowserApp.getContext().getContentResolver().registerContentObserver(uri, true, observer);
		}
		observer.addListener(listener);
	}
}
