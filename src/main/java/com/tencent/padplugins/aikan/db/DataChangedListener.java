/*
 * Callback that DBHelper invokes with the table name after an insert or update.
 */
package com.tencent.padplugins.aikan.db;

public interface DataChangedListener {
    void onDataChanged(String table);
}
