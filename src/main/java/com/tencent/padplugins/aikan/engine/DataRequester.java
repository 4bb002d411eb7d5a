/*
 * Posts request messages to the shared DataRequestHandler, which builds the URL and starts the
 * download; each method only queues a message and returns at once. requestItemList takes a
 * comma-separated id list and requestNormalContent takes a single id, and each is passed as
 * msg.obj. DataManager.init must have run first, or the handler is null.
 */
package com.tencent.padplugins.aikan.engine;

import android.os.Message;

public class DataRequester {
    
    public DataRequester() {
        
    }
    
    public void requestIndex() {
        DataRequestHandler handler = DataManager.getInstance()
                .getRequestHandler();
        handler.sendMessage(handler.obtainMessage(DataRequestHandler.REQUEST_INDEX));
    }
    
    public void requestItemList(String items) {
        Message msg = DataManager.getInstance()
                .getRequestHandler()
                .obtainMessage(DataRequestHandler.REQUEST_ITEM_LIST);
        msg.obj = items;
        msg.sendToTarget();
    }
    
    public void requestNormalContent(String id) {
        Message msg = DataManager.getInstance()
                .getRequestHandler()
                .obtainMessage(DataRequestHandler.REQUEST_NORMAL);
        msg.obj = id;
        msg.sendToTarget();
    }

}
