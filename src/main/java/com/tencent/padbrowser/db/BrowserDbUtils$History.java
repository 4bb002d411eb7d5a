package com.tencent.padbrowser.db;

public class BrowserDbUtils$History {
    /**
     * Has no deleted column, so migrating historys leaves deleted at the new table's default 0.
     * onDowngrade also probes these names.
     */
    public static String[] getColumns() {
        return new String[] { "_id", "title", "url", "visits", "last_visit", "description", "date", "created", "thumbnail", "user_entered", "touch_icon", "favicon", "ext1", "ext2", "ext3" };
    }
}
