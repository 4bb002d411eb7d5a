/*
 * Decides whether a URL is on a whitelist that is loaded once, at construction, from a raw XML
 * resource. Entries are sorted into four collections by their matchtype number. Exact URLs and
 * exact hosts are checked by set lookup; URL and host patterns are checked by substring search.
 * isAllowed tries the host checks first and falls back to the URL checks only when no host entry
 * matches.
 */
package com.tencent.padbrowser.engine.wml;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.padbrowser.R;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WmlWhiteList {
    /**
     * Entries of matchtype 1, compared with the whole URL string, so any difference in case or a
     * trailing slash fails to match.
     */
    private HashSet exactUrls;

    /**
     * Entries of matchtype 2, compared exactly with Uri.getHost().
     */
    private HashSet allowedHosts;

    /**
     * Entries of matchtype 3: a URL matches if it contains the entry anywhere, so an entry "/wap/"
     * matches any URL with that segment at any position.
     */
    private Vector urlPatterns;

    /**
     * Entries of matchtype 4: a host matches if it contains the entry anywhere in its text.
     */
    private Vector hostPatterns;

    public WmlWhiteList(Context context) {
        exactUrls = new HashSet();
        allowedHosts = new HashSet();
        urlPatterns = new Vector();
        hostPatterns = new Vector();
        
        // Reads and parses the resource on the calling thread. If parsing fails, the collections
        // stay empty and isAllowed returns false for every URL.
        InputStream inputStream = context.getResources().openRawResource(R.raw.whitelist);
        loadWhiteList(inputStream);
    }

    public boolean isAllowed(String url) {
        // Null or empty URLs are refused. A URL with no host, such as a relative path, can match
        // only the exact-URL and URL-pattern entries.
        boolean allow = false;
        if (TextUtils.isEmpty(url))
            return false;

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            if (allowedHosts.contains(host)) {
                allow = true;
            } else {
                for (int i = 0; i < hostPatterns.size(); i++) {
                    String pattern = (String) hostPatterns.get(i);
                    if (host.contains(pattern)) {
                        allow = true;
                        break;
                    }
                }
            }
        }

        if (!allow) {
            if (exactUrls.contains(url)) {
                allow = true;
            } else {
                for (int i = 0; i < urlPatterns.size(); i++) {
                    String pattern = (String) urlPatterns.get(i);
                    if (url.contains(pattern)) {
                        allow = true;
                        break;
                    }
                }
            }
        }

        return allow;
    }

    /**
     * Expects matchtype elements with a numeric type attribute, each holding item elements whose
     * url attribute is the entry. getElementsByTagName searches descendants at any depth. Type
     * values other than 1 to 4 are ignored.
     */
    private void loadWhiteList(InputStream in) {
        if (in != null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            factory.setIgnoringElementContentWhitespace(true);
            factory.setValidating(false);

            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                WhiteListEntityResolver resolver = new WhiteListEntityResolver(this);
                builder.setEntityResolver(resolver);

                Document doc = builder.parse(in);
                Element whiteList = doc.getDocumentElement();

                NodeList typeList = whiteList.getElementsByTagName("matchtype");
                for (int i = 0; i < typeList.getLength(); i++) {
                    Element type = (Element) typeList.item(i);
                    // A non-numeric type throws NumberFormatException, which the catch below
                    // handles. That stops the load, but the entries added so far are kept.
                    int matchType = Integer.parseInt(type.getAttribute("type"));

                    NodeList itemList = type.getElementsByTagName("item");
                    for (int j = 0; j < itemList.getLength(); j++) {
                        Element item = (Element) itemList.item(j);
                        String url = item.getAttribute("url");

                        if (matchType == 1) {
                            exactUrls.add(url);
                        } else if (matchType == 2) {
                            allowedHosts.add(url);
                        } else if (matchType == 3) {
                            urlPatterns.add(url);
                        } else if (matchType == 4) {
                            hostPatterns.add(url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not loading succeeded, and errors from closing
                // it are ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch(Exception e){}
                }
            }
        }
    }
}
