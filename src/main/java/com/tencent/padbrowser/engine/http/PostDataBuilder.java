package com.tencent.padbrowser.engine.http;

public class PostDataBuilder {
	
	/** Creates a new IPostDataBuf. */
	public static IPostDataBuf create() {
		return new PostDataNormalBuf();
	}
}
