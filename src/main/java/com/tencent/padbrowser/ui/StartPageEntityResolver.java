/*
 * Gives an empty input source for every external entity, so the SAX parser reads no external
 * content for them.
 */
package com.tencent.padbrowser.ui;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class StartPageEntityResolver implements EntityResolver {
	
	final StartPageParse parser;
	
	public StartPageEntityResolver(StartPageParse parser) {
		this.parser = parser;
	}
	
	/**
	 * External entities always resolve to empty input.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
