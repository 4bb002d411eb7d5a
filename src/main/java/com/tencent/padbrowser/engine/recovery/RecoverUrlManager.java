/*
 * Saves the pages to reopen into a private SharedPreferences file under indexed keys, with each
 * favicon written as a numbered PNG through FileUtils, and reads them back as Recovery objects.
 * The same save pass, together with one over history entries, builds HTML table rows in two
 * StringBuilders that writePage splices into the recovery.html asset and saves as a file.
 * writePage does nothing while saveRecoveries has never kept an entry, and once it has, writePage
 * also reads the history rows, so saveHistory must have run before it.
 */
package com.tencent.padbrowser.engine.recovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.history.History;
import com.tencent.padbrowser.engine.webview.MttPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecoverUrlManager implements Loader{
    private static final String TAG = RecoverUrlManager.class.getSimpleName();
    private Context context;
    private SharedPreferences prefs;
    /**
     * Stays null until saveRecoveries keeps its first entry; later calls empty and refill it.
     */
    StringBuilder recoveryItems = null;
    StringBuilder mostVisitedItems = null;
        
    public RecoverUrlManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("com.tencent.padbrowser.recoverUrls", Context.MODE_PRIVATE);
    }
    
    public void clearRecoverFiles(){
    	FileUtils.clearRecovery();
    }
    
    /**
     * The index i counts only kept entries, so skipped ones leave no gaps: for [a, internal page,
     * b], a goes to slot 0, b to slot 1, and the count is 2. Slots above the new count from an
     * earlier save are left in place but never read, because loadRecoveries stops at the count.
     */
    public void saveRecoveries(ArrayList recoveries) {
        SharedPreferences.Editor editor = prefs.edit();
        if(recoveryItems != null && recoveryItems.length() > 0) {
            recoveryItems.delete(0, recoveryItems.length());
        }
        int i = 0;
        for (Iterator iterator = recoveries.iterator(); iterator.hasNext();) {
            Recovery recovery = (Recovery) iterator.next();
            if(recovery != null && recovery.getUrl() != null && recovery.getUrl().length() > 0
                    && !MttPage.isInternalUrl(recovery.getUrl())) {
                editor.putString((new StringBuilder()).append("recover_url_").append(i).toString(), recovery.getUrl());
                editor.putBoolean((new StringBuilder()).append("recover_favicon_").append(i).toString(), recovery.getFavicon() != null);
                FileUtils.saveRecoveryImage((new StringBuilder()).append("recover_favicon_").append(i).append(".png").toString(), recovery.getFavicon());
                // The name key is given the url as well, so titles loaded back through
                // loadRecoveries equal the url.
                editor.putString((new StringBuilder()).append("recover_name_").append(i).toString(), recovery.getUrl());
                if(recoveryItems == null) {
                    recoveryItems = new StringBuilder();
                }
                // Each row points at the favicon by its relative name ./recover_favicon_i.png and
                // escapes the url and title before inserting them.
                recoveryItems.append((new StringBuilder()).append("<tr><td><img src=\"./recover_favicon_").append(i).append(".png").append("\" ").append("width=\"18\" height=\"18\" /></td>").append("<td><blockquote><a name=\"rec\" target=\"_blank\" href=\"").append(escapeHtml(recovery.getUrl())).append("\"").append("style=\"word-break:break-all\">").append(escapeHtml(recovery.getTitle())).append("</blockquote></td></tr>").toString());
                i++;
            }
        }
        editor.putInt("recover_url_count", i);
        // commit writes synchronously, so the count and all slots are stored together before this
        // returns.
        editor.commit();
    }
    
    /**
     * Unlike saveRecoveries, this only writes favicons and rows, never preferences, and numbers
     * its history_favicon_i files from 0 on each call.
     */
    public void saveHistory(List historys) {
        int i = 0;
        if(mostVisitedItems == null) {
            mostVisitedItems = new StringBuilder();
        }
        if(mostVisitedItems != null && mostVisitedItems.length() > 0) {
            mostVisitedItems.delete(0, mostVisitedItems.length());
        }
        for (Iterator iterator = historys.iterator(); iterator.hasNext();) {
            History history = (History) iterator.next();
            if(history != null && history.getUrl() != null && history.getUrl().length() > 0
                    && !MttPage.isInternalUrl(history.getUrl())) {
                FileUtils.saveRecoveryImage((new StringBuilder()).append("history_favicon_").append(i).append(".png").toString(), history.getIcon());
                mostVisitedItems.append((new StringBuilder()).append("<tr><td><img src=\"./history_favicon_").append(i).append(".png").append("\" ").append("width=\"18\" height=\"18\" /></td>").append("<td><blockquote><a name=\"mos\" target=\"_blank\" href=\"").append(escapeHtml(history.getUrl())).append("\"").append("style=\"word-break:break-all\">").append(escapeHtml(history.getTitle())).append("</blockquote></td></tr>").toString());
                i++;
            }
        }        
    }

    // Page titles and urls come from the web, so they are escaped before going into the html page
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
    
    public void writePage() {
        if(recoveryItems != null) {
            String recoveryContent = null;
            InputStream inputStream = null;
            try {
                String s = "recovery.html";
                inputStream = AppEngine.getInstance().getContext().getAssets().open(s);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer, 0, buffer.length);
                recoveryContent = new String(buffer);
                Logger.log(TAG, recoveryContent);
            } catch (IOException ioexception) {
                Logger.log(TAG, ioexception.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        Logger.log(TAG, closeException.toString());
                    }
                }
            }
            // Both placeholders are replaced by the rows built so far, and the filled page is
            // saved under the asset's own name recovery.html.
            recoveryContent = recoveryContent.replace("${recoveryitems}", recoveryItems.toString()).replace("${mostvisiteditems}", mostVisitedItems.toString());
            FileUtils.saveRecoveryText("recovery.html", recoveryContent);
        }        
    }
    
    public ArrayList loadRecoveries() {
        ArrayList recoveries = new ArrayList();
        // A missing count reads as 0, giving an empty list when nothing was ever saved.
        int recoverCount = prefs.getInt("recover_url_count", 0);         
        for(int i = 0; i < recoverCount; i++) {
            Recovery recovery = new Recovery(prefs.getString((new StringBuilder()).append("recover_name_").append(i).toString(), null), prefs.getString((new StringBuilder()).append("recover_url_").append(i).toString(), null), FileUtils.loadRecoveryImage((new StringBuilder()).append("recover_favicon_").append(i).append(".png").toString()));
            recoveries.add(recovery);
        }

        return recoveries;    
    }

	/**
	 * The Loader hook is empty; no preloading happens here.
	 */
	@Override
	public void load() {
	}
}
