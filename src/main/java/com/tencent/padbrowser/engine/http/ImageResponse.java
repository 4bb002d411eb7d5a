/*
 * When imageData is set, each getBody call returns a fresh counting stream over those bytes,
 * starting at byte 0.
 */
package com.tencent.padbrowser.engine.http;

import java.io.ByteArrayInputStream;

public class ImageResponse extends MttResponse {
	
	private byte[] imageData;

	@Override
	public MttInputStream getBody() {
		if (imageData == null) {
			return super.getBody();
		} else {
			ByteArrayInputStream bais = new ByteArrayInputStream(imageData);		
			return new MttInputStream(bais);
		}		
	}
	
}
