/*
 * Runs one DetectThread at a time and passes its results to a listener on the thread that created
 * the detector. DetectThread posts messages to a DetectHandler bound to that thread's Looper, and
 * the handler unpacks each Bundle and calls the matching listener method. Content bytes are not in
 * the message; they are read from the detector's current thread object when content-ready arrives.
 */
package com.tencent.padbrowser.engine.wml;

import com.tencent.padbrowser.engine.http.IPostDataBuf;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class WmlDetector {	

	boolean stopped = false;	
	DetectThread thread;
	WmlDetectorListener listener;
	
	private DetectHandler handler;
	
	public WmlDetector(WmlDetectorListener l){
		listener = l;
		handler = new DetectHandler(this);
		// An unstarted thread lets the first startDetect call pass its isAlive check.
		thread = new DetectThread(handler);
	}
	public boolean startDetect(String url, IPostDataBuf post){
		// A detection still running makes the call refuse and return false, leaving that thread
		// untouched.
		if(thread.isAlive()) 
			return false;
		stopped = false;
		// A fresh thread is needed each time because a Thread can be started only once.
		thread = new DetectThread(handler);
		thread.setRequest(url, post);
		thread.start();
		
		return true;
	}

	/**
	 * Receives the results of a WmlDetector run.
	 */
	public interface WmlDetectorListener {
		void onProgress(String url, int percent);
		void onWmlDetected(String url, boolean iswml);
		void onContentReady(String url, byte[] data, String charset);
		void onError(String url, int code);
	}

	public static class DetectHandler extends Handler{
		final WmlDetector detector;

		public final static int MSG_WMLDETECT=1;
		public final static int MSG_PROGRESS=2;
		public final static int MSG_CONTENT_READY=3;
		public final static int MSG_ERROR=4;

		public DetectHandler(WmlDetector handler){					
			detector = handler;
		}

		@Override
		public void handleMessage(Message msg){
			// While stopped is set, every result is dropped before reaching the listener.
			if(detector.stopped)
				return;

			switch(msg.what){
			case DetectHandler.MSG_WMLDETECT:
				//notify wmldetect result
				{					
					Bundle b = msg.getData();
					String url = b.getString("url");
					boolean iswml = b.getBoolean("iswml");
					detector.listener.onWmlDetected(url, iswml);					
				}
				break;
			case DetectHandler.MSG_PROGRESS:
				{
					Bundle b = msg.getData();
					String url = b.getString("url");
					int progress = b.getInt("progress");
					detector.listener.onProgress(url, progress);						
				}
				break;
			case DetectHandler.MSG_CONTENT_READY:
				{
					Bundle b = msg.getData();
					String url = b.getString("url");
					String charset = b.getString("charset");
					// Takes the bytes from whichever thread the detector holds when this message
					// is handled.
					detector.listener.onContentReady(url, detector.thread.getContent(), charset);						
				}
				break;
			case DetectHandler.MSG_ERROR:
				{
					Bundle b = msg.getData();
					String url = b.getString("url");
					int errcode = b.getInt("errorcode");
					detector.listener.onError(url, errcode);
				}
				break;
			}
		}	
	}
}
