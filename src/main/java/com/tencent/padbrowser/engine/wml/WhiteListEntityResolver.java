package com.tencent.padbrowser.engine.wml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity of the white-list file to empty input.
 */
class WhiteListEntityResolver implements EntityResolver {
	final WmlWhiteList whiteList;

	WhiteListEntityResolver(WmlWhiteList whiteList) {
		this.whiteList = whiteList;
	}

	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
