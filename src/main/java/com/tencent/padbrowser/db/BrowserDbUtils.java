/*
 * Lists the column names of several browser tables, grouped in nested classes. History,
 * QuickLinks, Bookmark and Skins each build and return a new array from getColumns. DBUpgradeUtil
 * passes the History, Bookmark and QuickLinks lists to migrateTable, which copies only the listed
 * columns that the old table still has.
 */
package com.tencent.padbrowser.db;

import android.provider.Browser;

/**
 * Holds no members; the column lists live in its nested classes.
 */
public class BrowserDbUtils {

    public static class FolderColumns {
    }

    ////////////////////////////////
    /*** bookmark columns *****/
    ////////////////////////////////
    public static class BookmarkColumns extends Browser.BookmarkColumns {
    }

    public static class History {
        public static String[] getColumns() {
            // migrateTable checks each name here against the old historys table, so the order does
            // not matter. A historys column that is not in this list, such as deleted, is not
            // copied during migration and gets its default value in the rebuilt table.
            return new String[] { "_id", "title", "url", "visits", "last_visit", "description", "date", "created", "thumbnail", "user_entered", "touch_icon", "favicon", "ext1", "ext2", "ext3" };
        }
    }

    public static class QuickLinks {
        public static String[] getColumns() {
            // Used as the column list for the snapshots table, even though the class is named for
            // quick links.
            return new String[] { "_id", "uuid", "order_index", "title", "url", "url_mobile", "folder", "parent_uuid", "deleted", "modified", "snap_path", "snap_type", "ext3", "snapshot" };
        }
    }

    public static class Bookmark {
        public static String[] getColumns() {
            // Used for the bookmarks table; both uuid and parent_uuid are NOT NULL there, so they
            // must be copied for a migration to succeed.
            return new String[] { "_id", "uuid", "order_index", "title", "url", "folder", "parent_uuid", "deleted", "created", "modified", "dirty", "favicon", "ext1", "ext2", "ext3" };
        }
    }

    public interface Constants {
    }

    public static class Skins {
        public static String[] getColumns() {
            return new String[] { "_id", "name", "skin_path", "thumbnail_path", "custom", "type", "selected", "location", "new", "height", "width", "portx", "porty", "landx", "landy" };
        }
    }

    public static class Tables {
    }
}
