/*
 * Runs a SAX parse over a byte array. For each requested dotted path it records the trimmed text
 * of every element ending there; results[i] belongs to paths[i].
 */
package com.tencent.miniqqmusic.basic.protocol;

import com.tencent.miniqqmusic.basic.util.MusicLog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

/**
 * Collects the texts of the elements found at the given dotted paths, in document order.
 */
public class XmlPathParser extends DefaultHandler {

	/**
	 * Until setPaths runs, no index is valid, and getResults throws for any index.
	 */
	private String[] paths = new String[0];
	private Vector[] results = new Vector[0];
	private final StringBuffer path = new StringBuffer();
	private final StringBuffer text = new StringBuffer();

	public void setPaths(String[] paths) {
		this.paths = paths;
		clear();
	}

	public void parse(byte[] data) {
		// Each parse starts from empty lists, so results never mix two documents; a parse error is
		// logged and keeps whatever was collected before it.
		clear();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(data), this);
		} catch (Exception e) {
			MusicLog.error("XmlPathParser", e);
		}
	}

	/**
	 * The first text found at path index, or null.
	 */
	public String getResult(int index) {
		Vector values = getResults(index);
		return values.isEmpty() ? null : (String) values.firstElement();
	}

	public Vector getResults(int index) {
		return results[index];
	}

	public void clear() {
		results = new Vector[paths.length];
		for (int i = 0; i < paths.length; i++) {
			results[i] = new Vector();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// path holds the open elements joined by dots; opening id inside root.body.item makes it
		// "root.body.item.id".
		if (path.length() > 0) {
			path.append('.');
		}
		path.append(qName);
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String current = path.toString();
		// A path listed twice gets the text in both lists.
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].equals(current)) {
				results[i].add(text.toString().trim());
			}
		}
		text.setLength(0);
		// Drops the last segment, so "root.body.item.id" becomes "root.body.item". Because text is
		// reset at every start and end, a parent's text is only what follows its last child.
		int dot = path.lastIndexOf(".");
		path.setLength(dot < 0 ? 0 : dot);
	}
}
