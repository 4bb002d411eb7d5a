/*
 * Callback that DBHelper fires after a write, passing the name of the changed table.
 */
package com.tencent.padbrowser.db;

public interface DataChangedListener {
    public void onDataChanged(String tableName);
}
