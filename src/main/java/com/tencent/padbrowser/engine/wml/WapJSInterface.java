/*
 * Callback object whose onResult forwards a result string to the JavascriptExecutor given at
 * construction. onRedirect records that a redirect happened before delegating to onGo.
 */
package com.tencent.padbrowser.engine.wml;

import com.tencent.padbrowser.engine.webview.javascript.JavascriptExecutor;

public class WapJSInterface {
		String mUrl;
		boolean mRedirect;
		JavascriptExecutor mJsExecutor;

		public WapJSInterface(){
			
		}
		
		public WapJSInterface(JavascriptExecutor excutor){
			super();
			mJsExecutor = excutor;
		}

		public void onGo(String url) {
			return;
		}

		public void onPost(String param) {
			String[] urlAndParam = new String[2];
			// Example: "a?b=1&c=2" gives params[1] "b=1&c=2", which splits into "b=1" and "c=2".
			String[] params = param.split("\\?");
			if (params.length >= 2) {
				urlAndParam[0] = param;
				urlAndParam[1] = params[1];
				String[] keyValue = urlAndParam[1].split("&");	
			}
		}

		public void onRedirect(String url){
			mRedirect = true;
			onGo(url);
		}

		public void onResult(String result){
			mJsExecutor.onResult(result);
		}
}
