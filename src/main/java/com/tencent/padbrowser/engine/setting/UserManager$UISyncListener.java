package com.tencent.padbrowser.engine.setting;

public interface UserManager$UISyncListener {

	public abstract void onSyncStart(int syncserivcecode, boolean flag);

	public abstract void onSyncSuccess(int syncserivcecode, boolean flag);

	public abstract void onSyncComplete(int syncserivcecode, boolean flag);
}
