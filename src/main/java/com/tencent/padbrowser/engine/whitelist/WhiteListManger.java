/*
 * Decides whether a URL's host is on a whitelist read from the raw XML resource white_list_hosts,
 * where each host element's url attribute gives one entry. The single instance comes from
 * getInstance and loads the list lazily on the first type-0 check. matchesAnyHost then reduces
 * both the URL and each entry to a lowercase host with hostOf and accepts an exact match or a
 * subdomain.
 */
package com.tencent.padbrowser.engine.whitelist;

import com.tencent.padbrowser.R;
import android.net.Uri;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WhiteListManger
{

    private WhiteListManger()
    {
        hosts = new LinkedList();
    }

    public static WhiteListManger getInstance()
    {
        if(instance == null)
            instance = new WhiteListManger();
        return instance;
    }

    public boolean isWhiteListed(String url, int type)
    {
        boolean whiteListed;
        switch(type)
        {
        // Only type 0 is checked; every other type counts as not whitelisted.
        default:
            whiteListed = false;
            break;

        case 0:
            // A list that is null after a failed parse, or one that is empty, is read again from
            // the resource on each check.
            if(hosts == null || hosts.size() == 0)
                hosts = parseHostList(AppEngine.getInstance().getContext().getResources().openRawResource(R.raw.white_list_hosts));
            whiteListed = matchesAnyHost(url, hosts);
            break;
        }
        return whiteListed;
    }

    private boolean matchesAnyHost(String url, LinkedList hostList)
    {
        boolean matched = false;
        if(hostList != null)
        {
            // A null URL gives an empty host, which matches no entry.
            String host = url != null ? hostOf(url) : "";
            Iterator iterator = hostList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                String entry = (String)iterator.next();
                if(entry == null)
                    continue;
                String allowed = hostOf(entry);
                // Leading dots are dropped, so ".example.com" acts like "example.com".
                while(allowed.startsWith("."))
                    allowed = allowed.substring(1);
                // Requiring a dot before the suffix lets "m.example.com" match "example.com" while
                // "badexample.com" does not. An empty entry, such as one from a host element
                // without a url attribute, matches nothing.
                if(allowed.length() > 0 && (host.equals(allowed) || host.endsWith("." + allowed)))
                {
                    matched = true;
                    break;
                }
            } while(true);
        } else
        {
            Logger.log("WhiteListManger", "In checkUrl, hostLists is null! NO WHITELIST!!!");
            matched = false;
        }
        return matched;
    }

    private static String hostOf(String text)
    {
        String host = text.indexOf("://") > 0 ? Uri.parse(text.trim()).getHost() : null;
        if(host == null)
        {
            host = text.trim();
            int end = host.length();
            for(int k = 0; k < host.length(); k++)
            {
                if("/?#:".indexOf(host.charAt(k)) >= 0)
                {
                    end = k;
                    break;
                }
            }
            host = host.substring(0, end);
        }
        return host.toLowerCase();
    }

    private LinkedList parseHostList(InputStream input)
    {
        LinkedList hostList = new LinkedList();
        if(input == null)
            return null;
        DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
        documentbuilderfactory.setIgnoringComments(true);
        documentbuilderfactory.setIgnoringElementContentWhitespace(true);
        documentbuilderfactory.setValidating(false);
        try
        {
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            documentbuilder.setEntityResolver(new EntityResolverImpl(this));
            // Host elements at any depth below the root are read in document order, and
            // getAttribute returns an empty string when url is absent.
            NodeList nodelist = documentbuilder.parse(input).getDocumentElement().getElementsByTagName("host");
            for(int i = 0; i < nodelist.getLength(); i++)
                hostList.add(((Element)nodelist.item(i)).getAttribute("url"));

            Logger.log("asmith", (new StringBuilder("result = ")).append(hostList.size()).toString());
        }
        catch(Exception exception)
        {
            // Any parse or configuration failure yields null, so the caller reads the list again
            // on its next check.
            exception.printStackTrace();
            hostList = null;
        }
        finally
        {
            // A failure to close the stream discards the parsed list
            try
            {
                input.close();
            }
            catch(Exception exception1)
            {
                return null;
            }
        }
        return hostList;
    }

    private static WhiteListManger instance = null;
    private LinkedList hosts;

}
