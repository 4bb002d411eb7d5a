/*
 * Applies login events to the tool bar's popup menu on the handler's thread. Message 0 refreshes
 * the menu and marks a login as in progress. Message 1 clears that flag, sends 36 to the main
 * handler and, if there is an account, shows its nickname with no avatar. Message 2 resets the
 * menu to logged out and sends 41. Message 7 decodes image bytes into the menu's avatar.
 */
package com.tencent.padbrowser.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.qphone.base.remote.SimpleAccount;

class ToolBarHandler extends Handler {

	final ToolBar toolBar;
	
	ToolBarHandler(ToolBar toolbar){
		this.toolBar = toolbar;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch(msg.what){
		case 1:{
			Logger.log("ToolBar", "onQQAccountLogin");
			SimpleAccount account = (SimpleAccount)msg.obj;
			// The flag is static, so all ToolBar instances share it.
			ToolBar.loginInProgress = false;	
			AppEngine.getInstance().getMainHandler().obtainMessage(36).sendToTarget();

			if (toolBar.popupMenu !=  null && account !=  null) {
				toolBar.popupMenu.setUserInfo(true, account.getNickName());
				toolBar.popupMenu.setAvatar((Bitmap)null);
			}
			}break;
		case 2:{
			if (toolBar.popupMenu !=  null) {
				toolBar.popupMenu.setUserInfo(false, "");
			}
			AppEngine.getInstance().getMainHandler().obtainMessage(41).sendToTarget();

			}
			break;
		case 0:{
			if (toolBar.popupMenu !=  null) 
				toolBar.popupMenu.onShow();
			ToolBar.loginInProgress = true;
			}break;
		case 7:{
			Bitmap avatar = null;
			byte[] imageBytes ;
			// Exceptions and out-of-memory errors from the cast or the decode are logged, and the menu keeps its current
			// image.
			try{
				imageBytes = (byte[])msg.obj;
				avatar = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				if (toolBar.popupMenu != null) 
					toolBar.popupMenu.setAvatar(avatar);
				}catch(Exception e){
					Logger.log("ToolBar", "decode head image out of memory");
				}catch(OutOfMemoryError e){
					Logger.log("ToolBar", "decode head image out of memory");
				}
			}break;
		}
	}
}
