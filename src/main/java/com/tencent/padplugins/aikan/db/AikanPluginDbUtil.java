/*
 * Holds table and column name constants for the page, engine and content tables, which the DB
 * operators concatenate into their CREATE TABLE statements.
 */
package com.tencent.padplugins.aikan.db;

public class AikanPluginDbUtil {
    public static interface Constants {
    }

    /** The page table */
    public static class Page {
        /**
         * Renaming a constant affects only newly created databases: the version stays 1 and
         * onUpgrade does nothing, so existing files keep the old names.
         */
        public static final String TABLE_NAME = "page";
        public static final String ID = "_id";
        public static final String PAGE_CELLS = "page_cells";
        public static final String PAGE_TEMPLETE = "page_templete";
        public static final String CELL_COUNT = "cell_count";
    }

    /** The engine table */
    public static class Engine {
        public static final String TABLE_NAME = "engine";
        public static final String ID = "_id";
        /**
         * Declared TEXT UNIQUE in the engine table, so a second row with the same item id is
         * rejected.
         */
        public static final String NEWS_ITEM_ID = "news_item_id";
        public static final String NEWS_ITEM_DOWNLOADED = "news_item_downloaded";
        public static final String NEWS_CHANNEL_ID = "news_channel_id";
        public static final String UIN_NICK = "uin_nick";
        public static final String UIN_NAME = "uin_name";
        public static final String UIN_TITLE = "uin_title";
        public static final String ABSTRACT = "abstract";
        public static final String WEIBO_ID = "weibo_id";
        public static final String TIME_STAMP = "timestamp";
        public static final String POST_TIME = "post_time";
        public static final String ARTICAL_TYPE = "artical_type";
        public static final String THUMB_PATH = "thumb_path";
        public static final String THUMB_URL = "thumb_url";
        public static final String NEWS_URL = "news_url";
        public static final String NEWS_SHORT_URL = "news_short_url";
        /**
         * Defaults to 0 in the schema, as do the downloaded and article-type columns.
         */
        public static final String USED = "used";
    }

    /** The content table */
    public static class Content {
        public static final String TABLE_NAME = "content";
        public static final String ID = "_id";
        /**
         * Defaults to 1. Content rows point to items by news_item_id, which is not unique in this
         * table, so one item may have several rows.
         */
        public static final String TYPE = "news_type";
        public static final String NEWS_ITEM_ID = "news_item_id";
        public static final String NEWS_CONTENT = "news_content";
        public static final String PICTURE_PATH = "picture_path";
    }
}
