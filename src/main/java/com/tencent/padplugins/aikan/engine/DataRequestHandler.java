/*
 * Turns request messages into background downloads. Each message's what code selects a server
 * endpoint and the matching *_SUC task type, and msg.obj supplies the id parameter. Each handled
 * message starts a new DataDownloadTask on its own thread and gives it the current content
 * listener.
 */
package com.tencent.padplugins.aikan.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.padplugins.aikan.engine.DataDownloadTask.ContentListener;

public class DataRequestHandler extends Handler {

    private ContentListener contentListener;
    private DataDownloadTask downloadTask;

    public DataRequestHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String or null. REQUEST_INDEX messages carry none, and that endpoint
        // ignores the parameter. An unknown what gives a null url and leaves the task type at -1,
        // so nothing is stored.
        String url = buildUrl(msg.what, (String) msg.obj);
        downloadTask = new DataDownloadTask();
        downloadTask.setUrl(url);
        switch (msg.what) {
            case REQUEST_INDEX:
                downloadTask.setTaskType(REQUEST_INDEX_SUC);
                break;
            case REQUEST_ITEM_LIST:
                downloadTask.setTaskType(REQUEST_ITEM_LIST_SUC);
                break;
            case REQUEST_NORMAL:
                downloadTask.setTaskType(REQUEST_NORMAL_SUC);
                break;
            default:
                break;
        }
        if (contentListener != null) {
        	downloadTask.setListener(contentListener);
        }
        // Starts a new thread per message. Tasks for successive requests may run at the same time,
        // and downloadTask keeps only the most recent one.
        new Thread(downloadTask).start();
    }

    /**
     * Each request code maps to its task type by adding 100: 100 gives 200, 101 gives 201 and 102
     * gives 202.
     */
    static final int REQUEST_INDEX = 100;
    static final int REQUEST_INDEX_SUC = 200;
    static final int REQUEST_ITEM_LIST = 101;
    static final int REQUEST_ITEM_LIST_SUC = 201;
    static final int REQUEST_NORMAL = 102;
    static final int REQUEST_NORMAL_SUC = 202;
    /**
     * param is appended as is, without URL-encoding, so the list "a,c" gives
     * /getNewsListItems?ids=a,c.
     */
    private String buildUrl(int what, String param) {
        String url = null;
        switch (what) {
            case REQUEST_INDEX:
                url = newsServerUrl + "/getNewsIndex?chlid=icarenews";
                break;
            case REQUEST_ITEM_LIST:
                url = newsServerUrl + "/getNewsListItems?ids=" + param;
                break;
            case REQUEST_NORMAL:
                url = newsServerUrl + "/getNewsNormalContent?id="
                        + param;
                break;
            default:
                break;
        }
        return url;
    }

    

    /**
     * Sent by saveNewsList when it finishes. Unlike the request codes, it goes to the download
     * task's own handler, not to this one.
     */
    static final int MSG_PARSE_FINISH = 1;

    /** Address of the news server, without a trailing slash. */
    public static String newsServerUrl = "http://news.example";

    /**
     * Read when each message is handled, so a listener set later applies only to requests handled
     * after that.
     */
    public void setContentListener(ContentListener listener) {
        contentListener = listener;
    }
}
