/*
 * Callbacks for the start, success or failure of a request, keyed by an int request id.
 */
package com.tencent.padbrowser.engine.wup;

public interface WUPRequestStatusListener {
	void onRequestStarted(int requestId);
	void onRequestSucceeded(int requestId);
	void onRequestFailed(int requestId);
}
