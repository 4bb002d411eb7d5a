/*
 * Works as a SAX handler that turns a and br elements into hot-link rows. Each a element becomes a
 * HotLink, with its href as the URL and its text as the title, and is added to the current row.
 * Each closing br wraps that row in a LinkLine, adds it to the caller's lines list and starts a
 * new row. Text is collected only while the current tag is a.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.engine.hotlink.HotLink;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class StartPageHotLinkParser extends DefaultHandler {
    final StartPageParse parser;
    
    /**
     * Lines of links
     */
    private List lines = null;
    
    /**
     * List of links in one line
     */
    private List linkList = null;
    
    private String currentTag = null;
    
    private HotLink currentLink = null;
     
    /**
     * When this equals "[", titles are wrapped in brackets, so text abc becomes [abc].
     */
    private String prefix = null;
    
    private StringBuilder text = new StringBuilder();

    public StartPageHotLinkParser(StartPageParse parser,List lines) {
		this.parser = parser;
		this.lines = lines;
	}
     
    public void startDocument() {}
    
    public void endDocument() {}
    
    public void startElement(String uri, String localName, String name,
            Attributes attributes) {
    	if (localName.equals("a")) {
           if (linkList == null)
                linkList = new Vector(10);
            if (currentLink == null)
               currentLink = new HotLink();
           String href = attributes.getValue("href");
           currentLink.setUrl(href);
           // Resets the buffer so each title holds only its own link's text.
           text.setLength(0);
        }
        // Any element nested inside a link replaces currentTag, and its end sets currentTag to
        // null. Text from that point on is not added to the title.
        currentTag = localName;
    }
    
    public void endElement(String uri, String localName, String name) {
        if (localName.equals("br")) {
            // A br with no link since the previous br passes null, because linkList is created
            // only when an a starts.
            lines.add (new LinkLine(linkList));
            linkList = null;
        } else if (localName.equals("a")) {
            String ttl = text.toString();
            if ("[".equals(prefix))
               ttl = "[" + ttl + "]";
            currentLink.setTitle(ttl);
            linkList.add(currentLink);
            currentLink = null;
        }
        currentTag = null;
    }
    
    public void characters(char[] text, int start, int length) {
        if ("a".equals(currentTag)) {
            this.text.append(text, start, length);
        }
    }
}
