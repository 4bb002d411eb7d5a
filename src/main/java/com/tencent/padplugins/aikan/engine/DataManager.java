/*
 * Holds the process-wide singleton that owns the requester, the request handler and the database
 * helper manager, which the download tasks and the requester reach through getInstance. init must
 * run before any request, on a thread with a Looper. It builds the DataRequestHandler, whose
 * thread then runs every request and receives the listener callbacks. Until init runs, the getters
 * return null.
 */
package com.tencent.padplugins.aikan.engine;

import android.content.Context;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.db.DBHelperManager;

public class DataManager {
    private String baseUrl = "qb://addon/com.tencent.padplugins/aikannews";
    private DataRequester requester;
    private DataRequestHandler requestHandler;
    private DBHelperManager dbHelperManager;
    private static DataManager instance = new DataManager();
    
    
    public void init(Context ctx) {
        requester = new DataRequester();
        requestHandler = new DataRequestHandler();
        Logger.log("aikan", " ######## 初始化数据库");
        dbHelperManager = new DBHelperManager(ctx);
    }

    
    public static synchronized DataManager getInstance() {
        return instance;
    }


    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public DataRequester getRequester() {
        return requester;
    }

    public DataRequestHandler getRequestHandler() {
        return requestHandler;
    }

    public DBHelperManager getDBHelperManager() {
        return dbHelperManager;
    }
}
