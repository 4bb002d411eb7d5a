/*
 * Stores a list of URLs in a private SharedPreferences file as numbered keys plus a count, and
 * rebuilds the list in the same order from those keys.
 */
package com.tencent.padbrowser.engine.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.webview.MttPage;

import java.util.ArrayList;

public class RecoverUrlManager implements Loader {

	public RecoverUrlManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(
				"com.tencent.padbrowser.recoverUrls", Context.MODE_PRIVATE);
	}

	@Override
	public void load() {
	}

	public void saveRecoverUrls(ArrayList recoverUrls)
	{
		SharedPreferences.Editor e = prefs.edit();
		
		int index = 0;
		for (int i = 0; i < recoverUrls.size(); i++)
		{
			String url = (String) recoverUrls.get(i);
			// Skipped entries do not use an index, so [a, null, b] is stored as recover_url_0=a,
			// recover_url_1=b and count 2.
			if (url == null || url.length() <= 0) continue;
			if (MttPage.isInternalUrl(url)) continue;
			
			e.putString("recover_url_" + index, url);
			index++;
		}
		
		// Keys above the new count from older saves remain but are never read, since loading stops
		// at the count.
		e.putInt("recover_url_count", index);		
		e.commit();		
	}
	
	public ArrayList loadRecoverUrls()
	{
		ArrayList recoverUrls = new ArrayList();
		int count = prefs.getInt("recover_url_count", 0);
		for (int i = 0; i <count; i++)
		{
			String key = "recover_url_" + i;
			// A missing key yields null, which is still added to the list.
			String url = prefs.getString(key, null);
			recoverUrls.add(url);
		}
		return recoverUrls;
	}
	
	private Context context;
	private SharedPreferences prefs;
}
