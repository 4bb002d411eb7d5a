package com.tencent.padbrowser.db;

public class BrowserDbUtils$QuickLinks {
    /**
     * Columns copied when snapshots is migrated; absent ones take the new table's defaults.
     */
    public static String[] getColumns() {
        return new String[] { "_id", "uuid", "order_index", "title", "url", "url_mobile", "folder", "parent_uuid", "deleted", "modified", "snap_path", "snap_type", "ext3", "snapshot" };
    }
}
