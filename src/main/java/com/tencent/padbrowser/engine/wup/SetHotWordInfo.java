/*
 * Start-page receiver that logs each callback and posts a HotWordRefreshTask to the engine
 * handler. It ignores the url argument.
 */
package com.tencent.padbrowser.engine.wup;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class SetHotWordInfo implements WUPManager.IReceiveStartPage {

	@Override
	public void onStartPage(String url) {
		Logger.log("HotWordView", "refreshHotWord");
		AppEngine.getInstance().getHandler().post(new HotWordRefreshTask(this));
	}

}
