package com.tencent.padbrowser.engine.wml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Wml Parser Class
 */
public class WmlParser {
	public void parse(InputStream inputStream, ByteArrayOutputStream outputStream, WmlParser$ProgressListener listener){
		// The output stream and progress listener go to the SAX handler.
		WmlParserWrapper.parse(inputStream, new WmlParserSaxHandler(outputStream, listener));
	}
}
