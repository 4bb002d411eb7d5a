// Stand-in of the login SDK's friend-list service (com.tencent.qphone.base.util.friendListHelper.FriendListHelper): gives head-image addresses.
package com.tencent.qphone.base.util.friendListHelper;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BusinessHelper;

public class FriendListHelper {
	/** host:port of the server of head images (its /image/ path), set by whoever runs the stand-in. */
	public static String headServer = System.getProperty("qphone.head.server");

	private static final String CMD_HEAD_URL = "FriendList.GetHeadUrl";

	private final int appId;
	private final BaseActionListener listener;

	private FriendListHelper(int appId, BaseActionListener listener) {
		this.appId = appId;
		this.listener = listener;
	}

	public static FriendListHelper getHelper(int appId, BaseActionListener listener, BusinessHelper helper) {
		return new FriendListHelper(appId, listener);
	}

	/** Replies with the head-image address of friendUin under the command's name; none without a head server. */
	public void GetHeadUrl(String uin, String friendUin) {
		if (headServer == null) {
			return;
		}
		FromServiceMsg from = new FromServiceMsg(appId, friendUin, CMD_HEAD_URL);
		from.addAttribute(CMD_HEAD_URL, "http://" + headServer + "/image/head-" + friendUin + ".png");
		listener.onActionResult(from);
	}
}
