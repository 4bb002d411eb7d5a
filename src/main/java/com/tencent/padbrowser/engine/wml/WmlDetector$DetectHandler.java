package com.tencent.padbrowser.engine.wml;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers detector messages to the listener on this handler's looper thread.
 */
public class WmlDetector$DetectHandler extends Handler{
	final WmlDetector detector;
	
	public final static int MSG_WMLDETECT=1;
	public final static int MSG_PROGRESS=2;
	public final static int MSG_CONTENT_READY=3;
	public final static int MSG_ERROR=4;
	
	public WmlDetector$DetectHandler(WmlDetector handler){					
		detector = handler;
	}

	@Override
	public void handleMessage(Message msg){
		// After the detector is stopped, pending messages are dropped and the listener is not
		// called.
		if(detector.stopped)
			return;

		switch(msg.what){
		case WmlDetector$DetectHandler.MSG_WMLDETECT:
			//notify wmldetect result
			{					
				Bundle b = msg.getData();
				String url = b.getString("url");
				boolean iswml = b.getBoolean("iswml");
				detector.listener.onWmlDetected(url, iswml);					
			}
			break;
		case WmlDetector$DetectHandler.MSG_PROGRESS:
			{
				Bundle b = msg.getData();
				String url = b.getString("url");
				int progress = b.getInt("progress");
				detector.listener.onProgress(url, progress);						
			}
			break;
		case WmlDetector$DetectHandler.MSG_CONTENT_READY:
			{
				Bundle b = msg.getData();
				String url = b.getString("url");
				String charset = b.getString("charset");
				// The bytes come from the detector's current thread, not from the message, so they
				// belong to whichever DetectThread is current when this runs.
				detector.listener.onContentReady(url, detector.thread.getContent(), charset);						
			}
			break;
		case WmlDetector$DetectHandler.MSG_ERROR:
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
