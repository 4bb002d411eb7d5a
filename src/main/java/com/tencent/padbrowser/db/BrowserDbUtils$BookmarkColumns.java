package com.tencent.padbrowser.db;

import android.provider.Browser;

////////////////////////////////
/*** bookmark columns *****/
////////////////////////////////
public class BrowserDbUtils$BookmarkColumns extends Browser.BookmarkColumns {
}
