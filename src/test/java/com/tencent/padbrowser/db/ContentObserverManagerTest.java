/*
 * Checks that the content observer manager passes a provider change on to every listener
 * registered for a URI. The test clears the manager's singleton by reflection and points the
 * application context field at the Robolectric application. It then registers two listeners on one
 * URI, fires changes through the content resolver, and drains the main looper before reading what
 * the listeners recorded.
 */
package com.tencent.padbrowser.db;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.tencent.padbrowser.QQPadBrowserApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentObserverManagerTest {

	@Test
	public void providerChangesReachEveryListenerOfThatUri() throws Exception {
		// a new process: the manager of an earlier test watched another application
		Field instance = QQContentObserverManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// getInstance runs after this assignment, so the new manager observes through the
		// Robolectric application's resolver.
		QQPadBrowserApp.appContext = RuntimeEnvironment.getApplication();
		final List seen = new ArrayList();
		Uri links = Uri.parse("content://com.tencent.padbrowser.db/quicklinks");
		Uri skins = Uri.parse("content://com.tencent.padbrowser.db/skins");
		QQContentObserverManager manager = QQContentObserverManager.getInstance();
		manager.registerObserver(new QQProviderDataChangedListener() {
			public void onProviderChanged(Uri uri) {
				seen.add("a " + uri.getLastPathSegment());
			}
		}, links);
		manager.registerObserver(new QQProviderDataChangedListener() {
			public void onProviderChanged(Uri uri) {
				seen.add("b " + uri.getLastPathSegment());
			}
		}, links);

		// The change is on a child of the watched URI, yet both listeners record "quicklinks", not
		// "3", so they receive the URI they registered.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.withAppendedPath(links, "3"), null);
		// No listener watches skins, so this change records nothing.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(skins, null);
		// Change notifications arrive on the main looper and are delivered only once it is idled.
		ShadowLooper.idleMainLooper();
		// Entries appear in the order in which the listeners were registered.
		assertEquals("[a quicklinks, b quicklinks]", seen.toString());
	}
}
