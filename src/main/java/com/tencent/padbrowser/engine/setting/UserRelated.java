/*
 * Callback for objects that must react when the active user switches.
 */
package com.tencent.padbrowser.engine.setting;

public interface UserRelated {
    public void onUserSwitched();
}
