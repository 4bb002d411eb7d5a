// Stand-in of the login SDK's plain reply callback type (com.tencent.qphone.base.util.BaseActionListener).
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;

public abstract class BaseActionListener {

	public abstract void onActionResult(FromServiceMsg from);
}
