/*
 * Maps a requester type to an instance: 1 gives an HTTP requester, 2 gives a LocalRequester, and
 * any other value gives null.
 */
package com.tencent.padbrowser.engine.http;

public class RequesterFactory {
	/**
	 * Never changed in this class, so the one-argument createRequester always picks
	 * HttpClientRequester for type 1.
	 */
	private static int useHttpClient = 1;
	
	public static Requester createRequester(int type) {
		Requester requester = null;
		switch (type) {
		case 1:
			if (useHttpClient == 0) {
				requester = new HttpRequester();
			} else {
				requester = new HttpClientRequester();
			}
			break;
		case 2:
			requester = new LocalRequester();
			break;				
		default:
			break;
		}
		return requester;
	}
	
	public static Requester createRequester(int type, int client) {
		Requester requester = null;
		switch (type) {
		case 1:
			// client 0 selects HttpRequester; any other value selects HttpClientRequester.
			if (client == 0) {
				requester = new HttpRequester();
			} else {
				requester = new HttpClientRequester();
			}
			break;
		case 2:
			requester = new LocalRequester();
			break;				
		default:
			break;
		}
		return requester;
	}
	
}
