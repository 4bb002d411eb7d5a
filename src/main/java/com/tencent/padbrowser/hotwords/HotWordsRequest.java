/*
 * Fetches the hot-word feed over HTTP, parses it into HotWord entries and passes the list to
 * observers through HotWordsHandler. refresh starts the first fetch on a new thread via
 * HotWordsFetchTask; after that, refreshTask keeps fetching on the app engine handler at the
 * stored period. A successful parse also stores the joined words and URLs, and may replace the
 * feed URL and period in the setting manager, so the next fetch uses what the last response
 * supplied. fetchHotWords swallows failures, which lets both tasks reschedule regardless.
 */
package com.tencent.padbrowser.hotwords;

import android.os.Handler;
import android.os.Message;

import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;
import com.tencent.padbrowser.engine.http.Requester;
import com.tencent.padbrowser.engine.http.RequesterFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

public class HotWordsRequest {

    private static final String TAG = "HotWordsRequest";

    private Handler handler = null;
    /**
     * Gates refresh so the fetch thread starts once; refresh and HotWordsRefreshTask both clear it
     * and neither sets it back.
     */
    boolean needsRefresh = true;
    /**
     * Package-visible so HotWordsHandler can iterate it when a list arrives.
     */
    LinkedList<com.tencent.padbrowser.hotwords.HotWordsObserver> observers = null;
    /**
     * The single HotWordsRefreshTask instance that both tasks post, so the periodic chain reposts
     * one Runnable.
     */
    Runnable refreshTask = null;

    public HotWordsRequest()
    {
        this.observers = new LinkedList<com.tencent.padbrowser.hotwords.HotWordsObserver>();
        this.refreshTask = new HotWordsRefreshTask(this);
        // Handler() binds to the looper of the constructing thread, so observers run there, not on
        // the fetch thread.
        this.handler = new HotWordsHandler(this);
    }

    public void addObserver(com.tencent.padbrowser.hotwords.HotWordsObserver observer)
    {
        // Adding the same observer twice is ignored, so it is notified once per list.
        if (!this.observers.contains(observer))
        {
            this.observers.add(observer);
        }
    }

    public void startFetchThread()
    {
        // Each call makes a new thread whose task posts refreshTask when done, so a second call
        // adds a second repeating schedule.
        Thread thread = new Thread(new HotWordsFetchTask(this));
        thread.start();
    }

    public void refresh()
    {
        // Only the first call starts a fetch while needsRefresh stays false.
        if (!this.needsRefresh)
        {
            return;
        }
        startFetchThread();
        this.needsRefresh = false;
        Logger.log(TAG, "active:refresh hotwords");
    }

    final void fetchHotWords()
    {
        MttRequest request = new MttRequest();

        // The feed URL may have been replaced by the url attribute of an earlier response; a null
        // URL skips the fetch, yet the calling task still reschedules.
        String url = AppEngine.getInstance().getSettingManager().getHotWordUrl();
        Logger.log(TAG, "request host words:" + url);
        if (url == null)
        {
            return;
        }
        request.setUrl(url);
        request.setMethod((byte) 0);
        Requester requester = RequesterFactory.createRequester(1);
        requester.setCookiesEnabled(false);
        MttResponse response;
        try
        {
            response = requester.execute(request);
            // Any status other than 200 leaves settings and observers untouched.
            if (response.getStatusCode() == 200)
            {
                InputStream is = response.getBody().getInputStream();
                if (null != is)
                {
                    parseResponse(is);
                }
            }
        }
        catch (Exception e)
        {
            // Network, parse and number-format failures all end here and are only logged, so the
            // calling task still reaches its reschedule step.
            Logger.log(TAG, "error = " + e);
        }

    }

    private void parseResponse(InputStream is) throws IOException, ParserConfigurationException,
            SAXException
    {
        is = toXmlStream(is);

        // toXmlStream gives null when reading failed or the body was empty; then nothing is parsed
        // or stored.
        if (null != is)
        {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setIgnoringComments(true);
            builderFactory.setIgnoringElementContentWhitespace(true);
            builderFactory.setValidating(false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // Entity references in the feed are resolved through HotWordsEntityResolver instead of
            // the parser's default lookup.
            EntityResolver entityResolver = new HotWordsEntityResolver(this);
            builder.setEntityResolver(entityResolver);

            LinkedList<HotWord> hotWords = new LinkedList<HotWord>();
            Document document = builder.parse(is);
            NodeList elements = document.getChildNodes();
            Logger.log(TAG, "nodeList length=" + elements.getLength());

            // The document's first child node is cast to Element, so no DOCTYPE or processing
            // instruction may precede the root; the declaration added by toXmlStream is not a
            // child node.
            Element docElement = (Element) elements.item(0);
            // getElementsByTagName searches all descendants in document order, so <a> elements at
            // any depth are collected.
            NodeList nodes = docElement.getElementsByTagName("a");
            for (int i = 0; i < nodes.getLength(); i++)
            {
                // An <a> without href, or with no child, throws NullPointerException; that aborts
                // the whole parse and is logged in fetchHotWords.
                String url = nodes.item(i).getAttributes().getNamedItem("href").getNodeValue();
                // Only the first child's value is used: for <a>x<b>y</b></a> the text is "x", and
                // an element as first child yields null.
                String text = nodes.item(i).getFirstChild().getNodeValue();
                hotWords.add(new HotWord(text, url));

            }

            // The list is sent to observers before the settings below are written, and it is
            // handled on the handler's thread while this method continues on the fetch thread.
            Message msg = this.handler.obtainMessage(100);
            msg.obj = hotWords;
            this.handler.sendMessage(msg);
            String urls = "";
            String words = "";
            // Words and URLs are joined with commas; words "a" and "b" build "a,b," and the trim
            // below leaves "a,b".
            for (int i = 0; i < hotWords.size(); i++)
            {
                words += hotWords.get(i).text + ",";
                urls += hotWords.get(i).url + ",";
            }
            Logger.log(TAG, "url:" + urls);
            // With no <a> elements, both stored values are empty strings.
            if (words.length() > 0)
            {
                words = words.substring(0, words.length() - 1);
                urls = urls.substring(0, urls.length() - 1);
            }
            AppEngine.getInstance().getSettingManager().setHotWords(words);
            AppEngine.getInstance().getSettingManager().setHotWordsUrls(urls);

            // getAttribute returns an empty string when the attribute is absent, so only a
            // non-empty url replaces the feed URL.
            String nextUrl = docElement.getAttribute("url");
            if (null != nextUrl && nextUrl.length() > 0)
            {
                // The suffix is appended before storing, so the next fetch requests the
                // server-given URL with c=16 added.
                nextUrl += "&c=16";
                Logger.log(TAG, "next url = " + nextUrl);
                AppEngine.getInstance().getSettingManager().setHotWordUrl(nextUrl);
            }

            String delay = docElement.getAttribute("ontimer");

            if (null == delay || delay.length() == 0)
            {
                // missing attribute: fall back to the default interval
                delay = "1800000";
            }
            // A non-numeric ontimer throws NumberFormatException here, after the list is sent and
            // the words, URLs and feed URL are saved; the period then stays as it was.
            int delayItem = Integer.parseInt(delay);

            // Both tasks read this period after fetchHotWords returns, so it sets the delay before
            // the very next fetch.
            AppEngine.getInstance().getSettingManager().setHotWordsPeriod(delayItem);

        }
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8. It returns a normalized copy for
     * the DOM parser, or null when reading failed or gave no characters.
     */
    private InputStream toXmlStream(InputStream is)
    {
        String xml = null;
        BufferedReader in = null;
        String data = "";
        try
        {
            byte[] received = IOUtils.readStreamBytes(is);
            data = received.length + "";
            Logger.log(TAG, "data =" + data);
            xml = new String(received, "UTF-8");
            Logger.log(TAG, "str = " + xml);

        }
        catch (Exception e)
        {
            Logger.logException(TAG, e);
        }
        finally
        {
            try
            {
                if (null != in)
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
            }
        }

        ByteArrayInputStream result = null;

        if (null != xml && 0 != xml.length())
        {
            // getBytes below uses the platform default charset, which is UTF-8 on Android,
            // matching this declaration.
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml;
            // Together the two replacements leave every ampersand escaped: "a&amp;b&c" becomes
            // "a&b&c", then "a&amp;b&amp;c"; other references such as &lt; are escaped too and
            // reach the text literally.
            xml = xml.replaceAll("&amp;", "&");
            xml = xml.replaceAll("&", "&amp;");
            // Each CR and LF is removed rather than replaced by a space, so text split across
            // lines is joined directly.
            xml = xml.replaceAll("\r|\n", "");
            Logger.log(TAG, "str after :" + xml);
            xml = xml.toString();
            result = new ByteArrayInputStream(xml.getBytes());
        }
        return result;
    }

}
