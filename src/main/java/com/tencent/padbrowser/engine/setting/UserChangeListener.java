/*
 * Callbacks for user load, logout, and a change to one named field.
 */
package com.tencent.padbrowser.engine.setting;

public interface UserChangeListener {

    public void onUserLoaded();

    public void onUserLogout();

    public void onUserInfoChanged(String userName, String field);
}
