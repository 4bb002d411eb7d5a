/*
 * Single-method callback, taking no arguments, for responding when an open helper changes.
 */
package com.tencent.padbrowser.db;

public interface OpenHelperChangedListener {
    public void onOpenHelperChanged();
}
