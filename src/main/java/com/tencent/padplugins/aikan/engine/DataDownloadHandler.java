/*
 * Passes each message that reaches this handler to the owning download task's content listener,
 * along with the message's what code and object. When no listener is set, the message is dropped.
 */
package com.tencent.padplugins.aikan.engine;

import android.os.Handler;
import android.os.Message;

class DataDownloadHandler extends Handler {
    final DataDownloadTask task;

    DataDownloadHandler(DataDownloadTask task) {
            this.task = task;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (task.listener != null) {
                task.listener.onContentReceived(msg.what, msg.obj);
            }
        }
    }
