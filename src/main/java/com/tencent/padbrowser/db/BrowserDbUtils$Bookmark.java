package com.tencent.padbrowser.db;

public class BrowserDbUtils$Bookmark {
    /**
     * Columns migrateTable copies from an old bookmarks table; names the old table lacks are
     * skipped.
     */
    public static String[] getColumns() {
        return new String[] { "_id", "uuid", "order_index", "title", "url", "folder", "parent_uuid", "deleted", "created", "modified", "dirty", "favicon", "ext1", "ext2", "ext3" };
    }
}
