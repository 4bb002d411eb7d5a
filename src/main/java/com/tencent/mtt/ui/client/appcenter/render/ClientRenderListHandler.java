/*
 * Hides the list's scrollbar by setting its alpha to 0 and refreshes the app center view, whatever
 * message arrives.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import android.os.Handler;
import android.os.Message;

class ClientRenderListHandler extends Handler
{
	final ClientRenderList list;

	ClientRenderListHandler(ClientRenderList list)
	{
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg)
	{
		list.scrollbarDrawable.setAlpha(0);
		list.appCenterView.refresh();

	}
}
