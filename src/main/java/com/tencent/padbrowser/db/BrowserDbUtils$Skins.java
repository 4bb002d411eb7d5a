package com.tencent.padbrowser.db;

public class BrowserDbUtils$Skins {
    /**
     * Builds a new array on each call, so callers may change it freely.
     */
    public static String[] getColumns() {
        return new String[] { "_id", "name", "skin_path", "thumbnail_path", "custom", "type", "selected", "location", "new", "height", "width", "portx", "porty", "landx", "landy" };
    }
}
