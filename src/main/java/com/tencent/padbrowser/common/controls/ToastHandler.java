/*
 * Runs queued toast requests on the handler's looper thread, choosing the MttToaster display call
 * by message type: a View, a string, or a string resource id in arg1. The duration always travels
 * in arg2.
 */
package com.tencent.padbrowser.common.controls;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ToastHandler extends Handler
{
	final static int ID_VIEW = 3;
	final static int ID_TEXT = 2;
	final static int ID_RES_TEXT = 1;
	
	/**
	 * Must be set before a message arrives, or handleMessage throws NullPointerException.
	 */
	MttToaster toaster = null;
	
	@Override
	public void handleMessage(Message msg)
	{
		// Values of what other than the three IDs are ignored.
		switch (msg.what)
		{
		case ID_VIEW:
			View view = (View)msg.obj;
			int duration = msg.arg2;
			toaster.showView(view, duration);
			break;
			
	    case ID_TEXT:
	    	String text = (String)msg.obj;
	    	duration = msg.arg2;
	    	toaster.showText(text, duration);
	    	break;
	    	
	    case ID_RES_TEXT:
	    	int id = msg.arg1;
	    	duration = msg.arg2;
	    	toaster.showResText(id, duration);
	    	break;
		}
	}
}
