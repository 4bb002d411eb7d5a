/*
 * Converts WML read from an input stream into the output stream by running a WmlParserSaxHandler
 * through WmlParserWrapper, which receives the progress listener.
 */
package com.tencent.padbrowser.engine.wml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Wml Parser Class
 */
public class WmlParser {
	public void parse(InputStream inputStream, ByteArrayOutputStream outputStream, ProgressListener listener)
			throws ParserConfigurationException, SAXException, IOException {
		WmlParserWrapper.parse(inputStream, new WmlParserSaxHandler(outputStream, listener));
	}

	public interface ProgressListener {
	}
}
