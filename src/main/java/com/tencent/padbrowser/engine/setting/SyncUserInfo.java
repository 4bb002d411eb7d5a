package com.tencent.padbrowser.engine.setting;

/**
 * One entry of the saved user list: the account, its saved password (empty when not kept), the
 * nick name, the session id of its last login and whether it is the logged-in one.
 */
public class SyncUserInfo {
    public String uin = "";
    public String password = "";
    public String nickName = "";
    public String sid = "";
    public boolean loggedIn;
}
