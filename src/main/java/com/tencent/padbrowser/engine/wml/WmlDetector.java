package com.tencent.padbrowser.engine.wml;

import com.tencent.padbrowser.engine.http.IPostDataBuf;

public class WmlDetector {	

	boolean stopped = false;	
	DetectThread thread;
	WmlDetector$WmlDetectorListener listener;
	
	private WmlDetector$DetectHandler handler;
	
	public WmlDetector(WmlDetector$WmlDetectorListener l){
		listener = l;
		handler = new WmlDetector$DetectHandler(this);
		thread = new DetectThread(handler);
	}
	/**
	 * Returns false while a detection is still running. A Thread starts only once, so each request
	 * gets a new DetectThread.
	 */
	public boolean startDetect(String url, IPostDataBuf post){
		if(thread.isAlive()) 
			return false;
		stopped = false;
		thread = new DetectThread(handler);
		thread.setRequest(url, post);
		thread.start();
		
		return true;
	}
}
