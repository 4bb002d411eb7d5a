package com.tencent.padbrowser.engine.wml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the WML DTD and every other external entity of a page to empty input, so parsing
 * never fetches them.
 */
class WmlParserEntityResolver implements EntityResolver {
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
