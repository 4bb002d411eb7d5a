/*
 * Callback registered through QQContentObserverManager and given the Uri whose data changed.
 */
package com.tencent.padbrowser.db;

import android.net.Uri;

public interface QQProviderDataChangedListener {
	public void onProviderChanged(Uri uri);
}
