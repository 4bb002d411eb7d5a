// Host stand-in: the web engine's icon database, which Robolectric's host lacks (it has no WebView provider).
package com.tencent.padbrowser.host;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
	/**
	 * One shared instance whose every method does nothing, so icon calls succeed with no effect.
	 */
	private static final WebIconDatabase database = new WebIconDatabase() {
		public void open(String path) {
		}

		public void close() {
		}

		public void removeAllIcons() {
		}

		public void requestIconForPageUrl(String url, WebIconDatabase.IconListener listener) {
		}

		public void bulkRequestIconForPageUrl(ContentResolver cr, String where, WebIconDatabase.IconListener listener) {
		}

		public void retainIconForPageUrl(String url) {
		}

		public void releaseIconForPageUrl(String url) {
		}
	};

	/**
	 * Every call returns the same object.
	 */
	@Implementation
	protected static WebIconDatabase getInstance() {
		return database;
	}
}
