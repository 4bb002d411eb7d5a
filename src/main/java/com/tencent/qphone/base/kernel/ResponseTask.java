/*
 * Routes one decoded server response on a pool thread. It finds the outgoing request by sequence
 * number, then drops the response, reports a gray-list rejection, treats it as a push, handles
 * login-related failures, or dispatches it to the request's listener. It updates shared KernelCore
 * state and can close the owning connection. Any throwable is logged and ends the task.
 */
package com.tencent.qphone.base.kernel;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.LoginActionListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qphone.base.util.Utils;

class ResponseTask implements Runnable {
  final NetConnWrapper owner;
  final Object response;

  ResponseTask(NetConnWrapper owner, Object response) {
    this.owner = owner;
    this.response = response;
  }

  public void run() {
    try {
      if (this.response == null) {
        return;
      }
      FromServiceMsg mFromMsg = (FromServiceMsg) this.response;
      // The sequence used for the lookup below is taken from the response's request id.
      mFromMsg.setRequestSsoSeq(mFromMsg.getRequestId());
      if (mFromMsg.getWupBuffer() != null) {
        QLog.d("NetConnWrapper", "onResponse " + mFromMsg + " wupLen:" + mFromMsg.getWupBuffer().length);
      } else {
        QLog.d("NetConnWrapper", "onResponse " + mFromMsg);
      }
      // A null result means no outgoing request matches, so further down the response is treated
      // as a push.
      ToServiceMsg mToMsg = KernelCore.getToServiceMsg(mFromMsg.getRequestSsoSeq());
      if (!KernelCore.sdkRunning.get()) {
        QLog.e("NetConnWrapper", "mini sdk is suspended.");
      } else if ((KernelCore.getInstance().isGrayMode()) && (!KernelCore.grayModeUins.contains(mFromMsg.getUin()))) {
        QLog.e("NetConnWrapper", "error, " + mFromMsg.getUin() + " not in gray list");
        if (mToMsg != null) {
          FromServiceMsg tmpFrom = Utils.constructResponse(mToMsg.uin,
            mToMsg.getServiceCmd(),
            mToMsg.getAppId(),
            2008,
            2008,
            "号码不在灰度名单中",
            null,
            mToMsg.getRequestSsoSeq());
          mToMsg.actionListener.onRecvFromMsg(tmpFrom);
        }
      } else if (mToMsg == null) {
        QLog.d("NetConnWrapper", "receiced push msg " + mFromMsg);
        if (BaseApplication.getPushCenter() != null) {
          BaseApplication.getPushCenter().onFromServiceMsg(mFromMsg);
        }
      } else {
        // A matched reply shows the server answered, so the failure counter is reset.
        KernelCore.serverResponded.set(true);
        KernelCore.failCount.set(0);

        mFromMsg.appId = mToMsg.getAppId();

        mFromMsg.setRequestId(mToMsg.getRequestId());
        if (!mFromMsg.isSuccess()) {
          int errorCode = mFromMsg.getBusinessFailCode();
          // These six codes mark the account as not logged in and rewrite the failure to 2001,
          // carrying the original code along. The failure then goes to onUserNoLogin,
          // onLoginFailed or onRecvFromMsg, depending on the listener type.
          if ((errorCode != -12003) && (errorCode != 210) && (errorCode != -10001) && (errorCode != -10003)
            && (errorCode != -10004) && (errorCode != -10005)) {
            // A redirect closes the connection and drops this response.
            if (errorCode == 302) {
              this.owner.disconnect();
              return;
            }
            // For -10008 the request goes to KernelCore's failed-message handling instead of its
            // listener.
            if (errorCode == -10008) {
              KernelCore.handleFailedMsg(mToMsg);
              return;
            }
          } else {
            AccountCenter.setUserNoLogin(mFromMsg.uin);
            mFromMsg.setBusinessFail(2001, errorCode, mFromMsg.getBusinessFailMsg());
            if ((mToMsg.actionListener instanceof BusinessActionListener)) {
              ((BusinessActionListener) mToMsg.actionListener).onUserNoLogin(mFromMsg.uin, mToMsg, mFromMsg);
            } else if ((mToMsg.actionListener instanceof LoginActionListener)) {
              ((LoginActionListener) mToMsg.actionListener).onLoginFailed(mToMsg.uin, mFromMsg.getBusinessFailCode(), mFromMsg.getBusinessFailMsg());
            } else {
              try {
                mToMsg.actionListener.onRecvFromMsg(mFromMsg);
              } catch (RemoteException e) {
                QLog.e("NetConnWrapper", e.toString(), e);
              }
            }
            return;
          }
        }

        // Successful replies and any other failure code, such as -10006, reach this point. Login
        // commands go to AccountCenter, and other commands go to a RespActionListener or to
        // KernelCore's dispatcher.
        String serviceCmd = mToMsg.getServiceCmd();
        if ((!serviceCmd.equals("login.auth")) &&
          (!serviceCmd.equals("login.chgTok"))) {
          if ((mToMsg.actionListener instanceof RespActionListener)) {
            ((RespActionListener) mToMsg.actionListener).onRecvResp(mToMsg, mFromMsg);
          } else {
            KernelCore.dispatchResponse(mToMsg, mFromMsg);
          }
        } else {
          AccountCenter.handleLoginResp(mToMsg, mFromMsg, mToMsg.actionListener);
        }
      }
    } catch (Throwable e) {
      QLog.e("NetConnWrapper", e.toString(), e);
    }
  }
}
