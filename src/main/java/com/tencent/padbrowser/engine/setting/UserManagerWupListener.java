/*
 * Turns the status callbacks of a WUP request into notifications for UserManager's UI sync
 * listeners and, at start, for its user-related items. Each callback passes the current fullSync
 * flag and then clears it, so a full sync applies only to the first callback that reads it.
 */
package com.tencent.padbrowser.engine.setting;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.wup.WUPRequestStatusListener;

class UserManagerWupListener implements WUPRequestStatusListener {

	final UserManager userManager;
	
	UserManagerWupListener(UserManager userManager) {
		this.userManager = userManager;
	}
	
	@Override
	public void onRequestStarted(int reqId) {
		Logger.log(UserManager.logTag,"onWupRequestSuccess... ");
		
		for (UserManager.UISyncListener listener:userManager.uiSyncListeners) {
			Logger.log(UserManager.logTag,"UISyncListener listener : mUIListeners... ");
			
			listener.onSyncStart(reqId,userManager.fullSync);
		}
		
		// Only the start callback tells user-related items that the user switched.
		for (UserRelated item:userManager.relatedList) {
			Logger.log(UserManager.logTag,"UserRelated item : mUserRelatedList... ");
			
			item.onUserSwitched();
		}
		
		userManager.fullSync = false;
	}

	@Override
	public void onRequestSucceeded(int reqId) {
		for (UserManager.UISyncListener listener:userManager.uiSyncListeners) {
			listener.onSyncComplete(reqId,userManager.fullSync);
		}
		userManager.fullSync = false;
	}

	@Override
	public void onRequestFailed(int reqId) {
		for (UserManager.UISyncListener listener:userManager.uiSyncListeners) {
			listener.onSyncSuccess(reqId,userManager.fullSync);
		}
		userManager.fullSync = false;
	}
}
