/*
 * Handler subclass tied to an AppEngine instance; handleMessage reads each message's what code on
 * the handler's looper thread.
 */
package com.tencent.padbrowser.engine;

import android.os.Handler;
import android.os.Message;

class EngineHandler extends Handler {
    final AppEngine engine;
    
    EngineHandler(AppEngine engine) {
        this.engine = engine;
    }
    
    
    @Override
    public void handleMessage(Message msg) {

        int messageType = msg.what;
    }
    
}
