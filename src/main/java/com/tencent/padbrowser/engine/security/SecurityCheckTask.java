/*
 * Posts a prepared byte body to the configured wup server and keeps the response bytes for whoever
 * observes the task. run makes up to three attempts with a new requester each time, pausing two
 * seconds after each failed one; an HTTP 200 stores the body and ends the loop, an ApnException
 * ends it at once, and cancel stops it between attempts. Observers are notified once after the
 * loop whatever the outcome. The listener, type and synchronous flag are only stored here for
 * callers.
 */
package com.tencent.padbrowser.engine.security;

import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.ApnException;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;
import com.tencent.padbrowser.engine.http.RequesterFactory;
import com.tencent.padbrowser.engine.security.SecurityManager.SecurityCheckListener;
import com.tencent.padbrowser.engine.task.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 通过wup接口发送安全检查请求的任务
 *
 */
public class SecurityCheckTask extends Task {

    private String name;
    private byte[] responseData;
    /**
     * Set by cancel and checked only between attempts, so a request already running is not
     * interrupted.
     */
    private boolean cancelled2 = false;
    
    protected SecurityCheckListener listener = null;
    
    /** 任务类型 */
    private int type2 = 0;
    
    private boolean synchronous = false;
    
    public void setListener(SecurityCheckListener listener){
    	this.listener = listener;
    }
    
    public String getName() {
        return name;
    }

    public byte[] getResponseData() {
        return responseData;
    }
    
    public int getType(){
    	return type2;
    }
    
    public void setType(int type) {
		this.type2 = type;
	}

	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

    public boolean isSynchronous() {
		return synchronous;
	}
    /**
     * 构造函数
     * @param name 任务名称
     * @param body 待检测的字节数据
     */
    public SecurityCheckTask(String name, byte[] body) {

    	this.name = name;

        String wupAddress = AppEngine.getInstance().getConfigManager().getWupServer()+"/wup";//wup地址

        Logger.log("SecurityCheckTask", "wupAddress :" + wupAddress);
        //初始化request
        request = new MttRequest();
        request.setUrl(wupAddress);
        request.addHeader("Content-Type", "application/multipart-formdata");
        request.addHeader("Q-UA", AppEngine.getInstance().getConfigManager().getQua());
        request.setRequestType((byte) 1);
        // The body is posted exactly as passed in; this task does not build it.
        request.setPostData(body);
    }

    
    @Override
    public void run() {
        // elapsedMillis is measured from here, so it includes failed attempts and their two-second
        // pauses.
        long startTime = System.currentTimeMillis();
        state = 5;

        Logger.log("SecurityCheckTask", "--- wup task run---");
        int maxTry = 3;
        for (int i = 0; i < maxTry && !cancelled2; i++) {
            Logger.log("SecurityCheckTask", "run");
            int responseCode = 0;
            // A fresh requester per attempt with its own retry off, so this loop alone decides
            // retries and at most three requests go out.
            requester = RequesterFactory.createRequester(1, 0);
            requester.setRetry(false);
            try {
                Logger.log("SecurityCheckTask", "execute...0");
                MttResponse response = requester.execute(request);
                Logger.log("SecurityCheckTask", "execute...1");
                setResponse(response);
                responseCode = response.getStatusCode();
                Logger.log("SecurityCheckTask", "MttResponse : " + responseCode);
                // Any other status falls through to close and pause, then the next attempt. If
                // reading the body fails, responseData stays null but the state still becomes 3.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = response.getBody().getInputStream();
                    if (null != in) {
                        try {
                            responseData = IOUtils.readStreamBytes(in);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    elapsedMillis = (int) (System.currentTimeMillis() - startTime);
                    state = 3;
                    break;
                }
            } catch (ApnException e) {
                // No more attempts after an ApnException, and state is left at 5.
                Logger.log("SecurityCheckTask", "ApnException =========== ");
                e.printStackTrace();
                requester.close();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
            requester.close();
            if (!cancelled2) {
                try {
                    // The pause also follows the third failed attempt, so three failures take at
                    // least six seconds of sleep before observers hear of it.
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else {
                Logger.log("SecurityCheckTask", "Check update task canceled!");
                break;
            }
        }
        Logger.log("SecurityCheckTask", "fireObserverEvent");
        // Reached on success, failure and cancel alike; observers tell them apart by state and
        // responseData.
        notifyStateChanged();
    }
    
	/**
	 * Only flags the loop and sets state 6; if the running attempt then gets a 200, run overwrites
	 * the state with 3.
	 */
	@Override
	public void cancel() {
		this.cancelled2 = true;
		state = 6;
	}    
}
