package com.tencent.padbrowser.loadingtips;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class LoadingTipsEntityResolver implements EntityResolver {

	final LoadingTipsManager manager;

	LoadingTipsEntityResolver(LoadingTipsManager manager) {
		this.manager = manager;
	}

	/**
	 * External entities resolve to empty input, so no outside DTD or entity is read.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
