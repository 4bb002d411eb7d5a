package com.tencent.padbrowser.ui.synchronize;

//登录界面的状态
public enum SynchronizeUserInfo$LOGIN_UI_MODE
{
	/**
	 * Screens that SynchronizeCenterView.updateUI can switch between.
	 */
	WELCOME,
	LOGIN_INPUT,				//login 到账户
	LOGINED_NORMAL, 	//login 成功
	LOGINED_SWITCH_USER;
	
     /**
      * copy parameter value
      * @return
      */
		public static SynchronizeUserInfo$LOGIN_UI_MODE[] copyValues(){
			return SynchronizeUserInfo$LOGIN_UI_MODE.values().clone();
		}

}
