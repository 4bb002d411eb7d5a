/*
 * Checked exception with an optional message, adding nothing beyond Exception.
 */
package com.tencent.padbrowser.engine.http;

public class ApnException extends Exception {

	public ApnException() {
		super();
	}
	
	public ApnException(String msg) {
		super(msg);
	}
}
