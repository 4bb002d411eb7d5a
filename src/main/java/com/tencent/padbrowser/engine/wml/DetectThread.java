/*
 * Fetches a URL on a background thread, decides from the first 512 bytes whether the response is
 * WML, and reports to the Handler passed in. The caller must call setRequest before start, because
 * run simply calls fetch with the stored URL and post data. fetch first posts a WML-detect
 * message. For WML it then reads the rest of the body into content while posting progress, and
 * finally posts content-ready and 100. Failures post an error message instead, and results reach
 * the caller only through Handler messages and the content field.
 */
package com.tencent.padbrowser.engine.wml;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.engine.http.HttpRequester;
import com.tencent.padbrowser.engine.http.IPostDataBuf;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;
import com.tencent.padbrowser.engine.http.Requester;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DetectThread extends Thread {
	private Requester requester;
	private String url;
	private boolean cancelled = false;
	private IPostDataBuf postData = null;
	private byte[] content;
	/**
	 * Charset carried by the content-ready message; it starts as utf8 and is replaced in
	 * isWmlContent.
	 */
	private String charset;
	private Handler handler;
	
	public DetectThread(Handler h){
		handler = h;
		charset = "utf8";
	}
	
	public void setRequest(String u, IPostDataBuf p){
		url = u;
		postData = p;
	}
	
	public byte[] getContent(){
		return content;
	}
	
	public void run() {		
		fetch(url, postData);
	}

	
	public void fetch(String url, IPostDataBuf post) {
		if (null == this.requester) {
			requester = new HttpRequester();
		}

		MttResponse resp = null;
		InputStream in = null;
		MttRequest request = new MttRequest();
		request.setUrl(url);
		// No post data selects method 0; otherwise method 1 is used with the body attached.
		if (post == null) {
			request.setMethod((byte) 0);
		} else {
			request.setMethod((byte) 1);
			request.setPostData(post);
		}
		try {
			resp = requester.execute(request);

			int statusCode = resp.getStatusCode();
			if (statusCode == 200) {
				// get content
				in = resp.getBody().getInputStream();
				if (in != null) {
					// detect wml
					byte[] detectBuf = new byte[512];				
					// Only this first read is checked, and it may return fewer than 512 bytes.
					int len = in.read(detectBuf);
					boolean wml = this.isWmlContent(detectBuf, resp.getContentEncoding());
					this.notifyWmlResult(url, wml);
					// Non-WML responses end here: after the detect message, no progress, content
					// or error message follows.
					if(wml) {
						
						byte[] buff = null;
						int totalLen = 0;
						// When the length is zero or negative, percentage progress is skipped and
						// only the final 100 is sent.
						int contentLen = (int)resp.getContentLength();
						buff = new byte[4096];
						//copy detect buf
						if(totalLen+len>buff.length){
							byte[] newbuf = new byte[buff.length*2];
							System.arraycopy(buff, 0, newbuf, 0, buff.length);
							buff = newbuf;
						}						
						System.arraycopy(detectBuf, 0, buff, totalLen, len);
						totalLen += len;
						if(contentLen>0){
							// Example: 4096 of 10000 bytes gives 40, and 100 of 10000 gives 1,
							// which is raised to 3. A complete read is held at 95, so only the
							// final message reports 100.
							int percent = (totalLen*100)/contentLen;
							if(percent>95)
								percent = 95;
							else if(percent<3)
								percent = 3;
							this.notifyProgress(url, percent);
						}
						
						// Stops when read returns 0 or -1, or once cancelled is set.
						while(!cancelled){							
							len = in.read(detectBuf, 0, detectBuf.length);													
							if(len>0) {
								if(totalLen+len>buff.length){
									byte[] newbuf = new byte[buff.length*2];
									System.arraycopy(buff, 0, newbuf, 0, buff.length);
									buff = newbuf;
								}						
								System.arraycopy(detectBuf, 0, buff, totalLen, len);
								totalLen += len;
								if(contentLen>0){
									int percent = (totalLen*100)/contentLen;
									if(percent>95)
										percent = 95;
									else if(percent<3)
										percent = 3;
									this.notifyProgress(url, percent);
								}							
							}
							else{
								break;
							}							
						}
						// Trims the spare capacity left by doubling so content holds exactly the
						// bytes read.
						if(buff.length!=totalLen){
							buff = Arrays.copyOf(buff, totalLen);
						}
						// content is assigned before content-ready is posted, so the handler
						// calling getContent sees the full bytes.
						content = buff;
						this.notifyCharset(url, charset);
						this.notifyProgress(url, 100);
					}

				}
			}
			else{
				// Any status other than 200 is passed on unchanged, e.g. 404 posts errorcode 404.
				this.notifyError(url, statusCode);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a network failure or a bad charset, is reported as code
			// 500.
			this.notifyError(url, 500);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Decodes the whole 512-byte array, including bytes past what was read, and looks for a WML
	 * doctype. It also stores the charset it used, which the later content-ready message carries.
	 * An unknown charset name yields false.
	 */
	private boolean isWmlContent(byte[] buf, String charset) {
		if (buf.length > 0) {
			if (charset == null || charset.length() <= 0) {
				charset = "utf8";
			}
			this.charset = charset;
			
			try {
				String data = new String(buf, charset);
				if (data.contains("<!DOCTYPE wml"))
					return true;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Each notify method does nothing without a handler; otherwise it posts a Bundle with url plus
	 * one result under the keys DetectHandler reads.
	 */
	private void notifyWmlResult(String url, boolean isWml){
		if(handler!=null){
			Message m = handler.obtainMessage(WmlDetector.DetectHandler.MSG_WMLDETECT);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putBoolean("iswml", isWml);
			m.setData(b);
			m.sendToTarget();
		}
	}
	
	private void notifyProgress(String url, int progress){
		if(handler!=null){
			Message m = handler.obtainMessage(WmlDetector.DetectHandler.MSG_PROGRESS);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putInt("progress", progress);
			m.setData(b);
			m.sendToTarget();
		}
	}
	
	private void notifyCharset(String url, String charset){
		if(handler!=null){
			Message m = handler.obtainMessage(WmlDetector.DetectHandler.MSG_CONTENT_READY);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putString("charset", charset);
			m.setData(b);
			m.sendToTarget();
		}
	}
	
	private void notifyError(String url, int code){
		if(handler!=null){
			Message m = handler.obtainMessage(WmlDetector.DetectHandler.MSG_ERROR);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putInt("errorcode", code);
			m.setData(b);
			m.sendToTarget();
		}
	}
}
