/*
 * Keeps a static table of internal pages, each pairing an "mtt:" name with a URL and a localized
 * title, and answers lookups between them by linear scan in insertion order. The static
 * initializer fills the table from string resources of QQPadBrowserApp.appContext, so that context
 * must be set before the class is first used. Callers use the static helpers to tell internal URLs
 * from web URLs, to turn file URLs back into mtt: names, and to detect the start, config and aikan
 * main pages.
 */
package com.tencent.padbrowser.engine.webview;

import com.tencent.padbrowser.R;
import android.content.Context;

import com.tencent.padbrowser.QQPadBrowserApp;

import java.util.Iterator;
import java.util.Vector;

public class MttPage
{

    public MttPage(String name, String url, String title)
    {
        this.name = name;
        this.url = url;
        this.title = title;
    }

    public static boolean isInternalUrl(String url)
    {
        return url != null && (url.startsWith("mtt:") || url.startsWith("file:///"));
    }

    public static boolean isMttUrl(String url)
    {
        return url != null && url.startsWith("mtt:");
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public String getTitle()
    {
        return title;
    }

    public static String getUrlByName(String name)
    {
        if(name != null)
        {
            Iterator iterator = pages.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                MttPage mttpage = (MttPage)iterator.next();
                if(name.equals(mttpage.getName()))
                    return mttpage.getUrl();
            } while(true);
        }
        // Null comes back both for an unknown name and for the start, config and aikan entries,
        // whose URL constants are null.
        return null;
    }

    public static String getNameByUrl(String url)
    {
        if(url != null)
            if(!isMttUrl(url))
            {
                Iterator iterator = pages.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    MttPage mttpage = (MttPage)iterator.next();
                    if(url.equals(mttpage.getUrl()))
                        return mttpage.getName();
                } while(true);
            } else
            {
                return url;
            }
        return null;
    }

    public static String getTitleByName(String name)
    {
        String title = null;
        if(name != null)
        {
            Iterator iterator = pages.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                MttPage mttpage = (MttPage)iterator.next();
                // The first entry with a matching name wins; every name in the table is distinct.
                if(name.equals(mttpage.getName()))
                {
                    title = mttpage.getTitle();
                    break;
                }
            } while(true);
        } else
        {
            title = null;
        }
        return title;
    }

    /**
     * The "mtt:" name an internal page is shown under; any other URL is shown as it is.
     */
    public static String toDisplayUrl(String url)
    {
        String name = getNameByUrl(url);
        return name != null ? name : url;
    }

    public static boolean isMainPage(String url)
    {
        boolean mainPage = false;
        if(isInternalUrl(url))
        {
            String name;
            // A file: URL is first mapped to its name. Because the three main entries have null
            // URLs, only their mtt: names return true, and "mtt:help", for example, returns false.
            if(isMttUrl(url))
                name = url;
            else
                name = getNameByUrl(url);
            if("mtt:start".equals(name) || "mtt:config".equals(name) || "mtt:aikan".equals(name))
                mainPage = true;
        }
        return mainPage;
    }

    /**
     * Because these URLs are null, the start, config and aikan entries can be reached only by
     * name.
     */
    public static final String aikanUrl = null;
    public static final String configUrl = null;
    public static final String startUrl = null;
    private static final Vector pages = new Vector();
    private final String name;
    private final String title;
    private final String url;

    static 
    {
        Context context = QQPadBrowserApp.appContext;
        pages.add(new MttPage("mtt:start", startUrl, context.getString(R.string.page_title_start)));
        pages.add(new MttPage("mtt:config", configUrl, context.getString(R.string.page_title_config)));
        pages.add(new MttPage("mtt:help", "file:///android_asset/help/index.html", context.getString(R.string.page_title_help)));
        pages.add(new MttPage("mtt:recovery", "file:///data/data/com.tencent.padbrowser/files/data/recovery/recovery.html", context.getString(R.string.page_title_recovery)));
        pages.add(new MttPage("mtt:synchelp", "file:///android_asset/sync_userguide.html", context.getString(R.string.page_title_sync_help)));
        pages.add(new MttPage("mtt:syncinstruction", "file:///android_asset/sync_privacy.html", context.getString(R.string.page_title_sync_privacy)));
        pages.add(new MttPage("mtt:aikan", aikanUrl, context.getString(R.string.page_title_aikan)));
    }
}
