/*
 * Runs a SAX parse of a WML document, sending its events to the given handler and resolving
 * external entities through WmlParserEntityResolver. Missing arguments throw
 * IllegalArgumentException. I/O, parse and configuration errors are logged and swallowed, so the
 * caller cannot tell a failed parse from a finished one except by what the handler produced.
 */
package com.tencent.padbrowser.engine.wml;

import com.tencent.padbrowser.common.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.DOMException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class WmlParserWrapper {
    /**
     * Wraps the stream in an InputSource and passes it to the overload below.
     */
    public static void parse(InputStream inputStream, DefaultHandler defaultHandler) {
        if (inputStream == null)
            throw new IllegalArgumentException("inputStream is null");
        
        parse(new InputSource(inputStream), defaultHandler);
    }

    public static void parse(InputSource inputSource, DefaultHandler defaultHandler) {
        if (inputSource == null)
            throw new IllegalArgumentException("inputSource is null");

        if (defaultHandler == null)
            throw new IllegalArgumentException("defaultHandler is null");

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the handler reads element names from localName, which only a namespace-aware parser fills in
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(defaultHandler);
            reader.setEntityResolver(new WmlParserEntityResolver());
            // The parse is synchronous: every handler callback runs on the calling thread before
            // this returns.
            reader.parse(inputSource);
        } catch (IOException e) {
            Logger.logException("WmlParserWrapper", e);
        } catch (SAXException e) {
            Logger.logException("WmlParserWrapper", e);
        } catch (ParserConfigurationException e) {
            Logger.logException("WmlParserWrapper", e);
        } catch (DOMException e) {
            Logger.logException("WmlParserWrapper", e);
        }
    }
}
