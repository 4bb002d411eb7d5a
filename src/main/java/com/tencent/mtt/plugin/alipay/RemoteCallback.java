/*
 * Binder callback that the remote pay service uses to reach back into the app. It asks to keep the
 * loading screen, ignores payEnd, and starts activities that the service names.
 */
package com.tencent.mtt.plugin.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

class RemoteCallback extends IRemoteServiceCallback.Stub {
    final MobileSecurePayer payer;

    RemoteCallback(MobileSecurePayer payer)
    {
        this.payer = payer;
    }

    public boolean isHideLoadingScreen()
    {
        return false;
    }

    public void payEnd(boolean paySucceed, String result)
    {
    }

    public void startActivity(String packageName, String className, int iCallingPid, Bundle extras)
    {
        // The progress indicator closes before the service's own screen is launched.
        AlipayClient.getInstance().dismissProgress();
        
        Intent intent = new Intent("android.intent.action.MAIN", null);
        // A null bundle is replaced by a new one so the calling process id can still be attached.
        Bundle extrass = extras != null?extras:new Bundle();
        try {
            extrass.putInt("CallingPid", iCallingPid);
            intent.putExtras(extrass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        intent.setClassName(packageName, className);
        
        payer.activity.startActivity(intent);
        return;
    }
}
