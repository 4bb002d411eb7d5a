package com.tencent.padbrowser.ui.widget;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * External entities of the bundled app list resolve to empty input, so nothing outside is read.
 */
class EntityResolverImpl implements EntityResolver {
	final AddQuickLinkDialog dialog;

	EntityResolverImpl(AddQuickLinkDialog dialog) {
		this.dialog = dialog;
	}

	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
