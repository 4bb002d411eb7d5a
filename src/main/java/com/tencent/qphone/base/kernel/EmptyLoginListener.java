/*
 * Login listener whose callbacks all do nothing. TokenRenewer builds its LoginHelper with it, so
 * the outcomes of background token changes are dropped instead of reported. That covers success,
 * failure, timeouts, password errors and verify-code prompts.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.LoginActionListener;

final class EmptyLoginListener extends LoginActionListener
{
  public void onLoginFailed(String uin, int errorCode, String errorMsg)
  {
  }

  public void onChangeTokenSucc(ToServiceMsg to, FromServiceMsg from)
  {
  }

  public void onLoginRecvVerifyCode(String uin, byte[] image, String notestr)
  {
  }

  public void onLoginTimeout(String uin)
  {
  }

  public void onLoginPassError(String uin, String errorMsg)
  {
  }

  public void onSendLoginMsgError(String uin, int errorCode, String errorMsg)
  {
  }

  public void onLoginSucc(SimpleAccount account)
  {
  }
}
