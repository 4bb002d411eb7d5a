package com.tencent.padbrowser.engine.whitelist;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;

/**
 * Resolves every external entity of the host white list to empty input, so parsing never fetches one.
 */
class EntityResolverImpl implements EntityResolver {
	final WhiteListManger manager;

	EntityResolverImpl(WhiteListManger manager) {
		this.manager = manager;
	}

	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
