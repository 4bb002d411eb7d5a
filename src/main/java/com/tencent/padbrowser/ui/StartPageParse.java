/*
 * Parses hot link XML into the caller's LinkLine list. The whole stream is read as UTF-8 and
 * rewritten by sanitizeXml, then fed to a namespace-aware, non-validating SAX reader. That
 * reader's content handler is given the list, and StartPageEntityResolver resolves its entities.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class StartPageParse {
	public void parse(List<LinkLine> entries, InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		// the handler matches elements by local name, which only a namespace-aware reader gives
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		xmlReader.setEntityResolver(new StartPageEntityResolver(this));
		xmlReader.setContentHandler(new StartPageHotLinkParser(this, entries));
		InputStream sanitized = StartPageParse.sanitizeXml(inputStream);
		if (null == sanitized) {
			throw new IOException("Start page body could not be read or is empty");
		}
		InputSource source = new InputSource(sanitized);
		xmlReader.parse(source);
	}

	/**
	 * Returns null when reading fails or the body is empty. Otherwise the whole text is rewritten
	 * in memory and returned as a new stream; the input stream is not closed here.
	 */
	public static InputStream sanitizeXml(InputStream inputStream) {
		String xmlString = null;
		InputStream newInputStream = null;
		BufferedReader reader = null;

		try {
			byte[] body = IOUtils.readStreamBytes(inputStream);
			xmlString = new String(body, "UTF-8");

		} catch (Exception e) {
			Logger.logException("browser", e);
		} finally {
			if (null != reader)
				try {
					reader.close();
				} catch (Exception e3) {
				}
		}

		if (null != xmlString && 0 != xmlString.length()) {
			// Unescape first, then escape every &, so existing escapes are not doubled:
			// "a&amp;b&c" becomes "a&b&c", then "a&amp;b&amp;c". Other entities such as &lt; end
			// up as literal text.
			xmlString = xmlString.replaceAll("&amp;", "&").replaceAll("&nbsp;", " ");

			xmlString = xmlString.replaceAll("&", "&amp;");

			// Comment markers are broken up: "-->" becomes ">", then "!--", CR and LF are deleted,
			// so "<!-- x -->" ends as "< x >" and the document becomes a single line.
			xmlString = xmlString.replaceAll("-->", ">");

			String regexp = "\r|\n|!--";
			xmlString = xmlString.replaceAll(regexp, "");

			newInputStream = new ByteArrayInputStream(xmlString.getBytes());
		}

		return newInputStream;
	}
}
