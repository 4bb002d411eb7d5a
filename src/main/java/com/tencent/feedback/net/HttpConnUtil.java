/*
 * Measures network timings and picks an HTTP proxy on Android. getSocketConnectionTime times a
 * bare TCP connect. getRequestElapse splits a plain HTTP GET over a raw socket into DNS, connect,
 * send, first-byte wait and body read phases, and records each in a RequestElapseBean.
 * getRequestElapseOnWap times a GET through an HttpURLConnection from openConnection, which uses
 * getProxy to try the system default proxy first and then a fixed table chosen by APN substring in
 * getProxyByApn. Failures are logged, and the methods return -1 or a partly filled bean instead of
 * throwing.
 */
package com.tencent.feedback.net;

import com.tencent.feedback.common.ELog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;

public class HttpConnUtil {

    /**
     * Address/port pair built by getProxyByApn; the defaults "" and -1 mean no APN matched, and
     * getProxy then ignores it because the host is blank.
     */
    static class MyProxy {
        public String address = "";

        public int    port = -1;

    }

    /**
     * Both timeouts are in milliseconds (30 s) and are used for the socket connect and read and
     * for the HttpURLConnection timeouts.
     */
    public final static int       CONNECT_TIMEOUT = 30 * 1000;                            // time
    public final static int       READ_TIMEOUT    = 30 * 1000;                            // time

    /**
     * Lowercase substrings matched against the lowercased APN name in getProxyByApn; only the
     * three wap entries are checked there.
     */
    public static String          APN_TYPE_CTNET  = "ctnet";
    public static String          APN_TYPE_CTWAP  = "ctwap";
    public static String          APN_TYPE_CMNET  = "cmnet";
    public static String          APN_TYPE_CMWAP  = "cmwap";
    public static String          APN_TYPE_UNINET = "uninet";
    public static String          APN_TYPE_UNIWAP = "uniwap";

    /**
     * get socket connection time
     * 
     * @param ip
     * @param port
     * @return time ms, or -1 on failure
     */
    public static long getSocketConnectionTime(final String ip, final int port) {
        // Stays -1 for a null ip, a non-positive port or any connect failure, including a timeout
        // after CONNECT_TIMEOUT; otherwise it becomes the elapsed connect time in ms.
        long time = -1;
        if (ip != null && port > 0) {
            // The timer starts before the InetSocketAddress is built, and that constructor
            // resolves a hostname, so passing a name instead of a literal IP adds lookup time to
            // the result.
            time = System.currentTimeMillis();
            Socket s = null;
            InetSocketAddress isa = new InetSocketAddress(ip, port);
            try {
                s = new Socket();
                s.connect(isa, CONNECT_TIMEOUT);
                time = System.currentTimeMillis() - time;
            } catch (Exception e) {
                e.printStackTrace();
                ELog.error(e.getMessage());
                time = -1;
            } finally {
                // Closing in finally releases the socket whether the connect succeeded or threw.
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ELog.error(e.getMessage());
                    }
                }
            }
        }
        return time;
    }

    /**
     * Each phase starts at -1, so a phase never reached because an earlier step threw stays -1,
     * and ipDNSResult stays "" in that case.
     */
    public static class RequestElapseBean {
        public long   dnsElpase        = -1;
        public long   connetionElapse  = -1;
        public long   requestElapse    = -1;
        public long   waitElapse       = -1;
        public long   readResponeElapse= -1;
        public String ipDNSResult      = "";
    }

    /**
     * get request connection time
     * 
     * @param urlStr
     * @return elapsed times in ms, or null for an empty url
     */
    public static RequestElapseBean getRequestElapse(final String urlStr) {
        // Returns null only for a null or empty url; otherwise a bean is returned even on failure,
        // with phases filled up to the step that threw.
        RequestElapseBean result = null;
        if (urlStr == null || urlStr.equals("")) {
            return result;
        }
        result = new RequestElapseBean();
        long time = -1;
        Socket s = null;
        URL url = null;
        OutputStream out = null;
        InputStream stream = null;
        try {
            url = new URL(urlStr);
            String host = url.getHost();
            time = System.currentTimeMillis();
            // The name is resolved separately and the resolved address is used for the socket,
            // which keeps DNS time out of the connect time.
            InetAddress ipaddress = InetAddress.getByName(host);
            time = System.currentTimeMillis() - time;
            result.dnsElpase = time;
            ELog.info("dns: " + result.dnsElpase);
            StringBuffer sb = new StringBuffer();
            byte[] bIP = ipaddress.getAddress();
            // Builds dotted text from the raw address bytes; adding 256 maps a signed byte to
            // 0..255, e.g. byte -64 becomes 192. An IPv6 address gets all 16 bytes joined the same
            // way.
            for (int i = 0; i < bIP.length; i++)
            {
                sb.append(".").append(bIP[i] < 0 ? bIP[i] + 256 : (int) bIP[i]);
            }
            // substring(1) drops the leading "." added before the first byte.
            result.ipDNSResult = sb.substring(1);
            sb.setLength(0);

            int port = -1;
            port = url.getPort();
            // getPort returns -1 when the URL has no explicit port, so 80 is used; an https URL
            // without a port also gets 80.
            if (port < 0) {
                port = 80;
            }
            InetSocketAddress isa = new InetSocketAddress(ipaddress, port);
            
            time = System.currentTimeMillis();
            s = new Socket();
            s.connect(isa, CONNECT_TIMEOUT);
            // With the read timeout set, the reads below throw after READ_TIMEOUT instead of
            // blocking forever.
            s.setSoTimeout(READ_TIMEOUT);
            time = System.currentTimeMillis() - time;
            result.connetionElapse = time;
            ELog.info("conn: " + result.connetionElapse);
            
            
            
            String uri = (url.getPath().length() > 0 ? url.getPath() : "/")
                    + (url.getQuery() != null ? ("?" + url.getQuery()) : "");

            // "Connection: close" makes the server close after responding, so the drain loop below
            // ends at end of stream (-1).
            String request = "GET " + uri + " HTTP/1.1\r\n" +
                    "Host: " + host + "\r\nConnection: close\r\n\r\n";

            out = s.getOutputStream();
            stream = s.getInputStream();

            time = System.currentTimeMillis();
            out.write(request.getBytes("UTF-8"));
            out.flush();
            time = System.currentTimeMillis() - time;
            result.requestElapse = time;
            ELog.info("re: " + result.requestElapse);
            
            
            
            time = System.currentTimeMillis();
            // Blocks until the first response byte arrives, so waitElapse is time to first byte;
            // that byte is consumed here and not counted in the read phase.
            stream.read();
            time = System.currentTimeMillis() - time;
            result.waitElapse = time;
            ELog.info("wait: " + result.waitElapse);
            
            
            time = System.currentTimeMillis();
            // Reads one byte at a time until the server closes; this phase covers the rest of the
            // response, headers included.
            while (stream.read() != -1)
                ;
            time = System.currentTimeMillis() - time;
            result.readResponeElapse = time;
            ELog.info("readp: " + result.readResponeElapse);

        } catch (Exception e) {
            e.printStackTrace();
            ELog.error(e.getMessage());
        } finally {
            // Streams are closed before the socket, each in its own try, so one failing close does
            // not skip the others.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ELog.error(e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Returns a proxied connection when getProxy finds a proxy and a direct one otherwise; the
     * connection is not yet connected on return.
     */
    public static HttpURLConnection openConnection(URL url, String apn)
            throws IOException {
        HttpURLConnection conn;
        InetSocketAddress ias = getProxy(apn);
        if (ias == null) {
            conn = (HttpURLConnection) url.openConnection();
        } else {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, ias);
            conn = (HttpURLConnection) url.openConnection(proxy);
        }
        return conn;
    }

    /**
     * The system default proxy wins when it has a non-blank host and a positive port; otherwise
     * the APN table is tried. Example: no default and apn "CMWAP" gives the cmwap entry on port
     * 80, while apn "cmnet" gets a MyProxy with a blank address and null is returned.
     */
    public static InetSocketAddress getProxy(String apn) {
        InetSocketAddress ias = null;
        String strProxyHost = android.net.Proxy.getDefaultHost();
        int proxyport = android.net.Proxy.getDefaultPort();
        
        if (strProxyHost == null || strProxyHost.trim().length() == 0 || proxyport <= 0 ) {
            ELog.info("no default proxy!");
            MyProxy proxy =getProxyByApn(apn);
            if(proxy == null)
                return ias;
            strProxyHost = proxy.address;
            proxyport =proxy.port;
        }
        
        // Reached with a non-blank default host or a table match; the blank address from an
        // unmatched APN leaves ias null.
        if (strProxyHost != null && strProxyHost.trim().length() > 0) {
            ias = new InetSocketAddress(strProxyHost, proxyport);
            ELog.info("apn " + apn + " find proxy [" + strProxyHost + ":" + proxyport + "]");
        }

        return ias;
    }

    private static MyProxy getProxyByApn(String apn) {
        // Returns null for a blank apn and otherwise a MyProxy, which is left at "" and -1 when no
        // wap substring matches.
        if (apn == null || apn.trim().length() <= 0)
            return null;
        MyProxy proxy = new MyProxy();
        
        // Lowercasing makes matching case-insensitive, and contains lets longer names match too;
        // if a name holds more than one key, the first branch wins.
        apn = apn.toLowerCase();
        if (apn.contains(APN_TYPE_CTWAP)) {
            ELog.info("search ctwap");
            proxy.address = "10.0.0.200";
            proxy.port    = 80;
        } else if (apn.contains(APN_TYPE_CMWAP)) {
            ELog.info("search cmwap");
            proxy.address = "10.0.0.172";
            proxy.port    = 80;
        } else if(apn.contains(APN_TYPE_UNIWAP)) {
            ELog.info("search uniwap");
            proxy.address = "10.0.0.172";
            proxy.port    = 80;
        }
        
        return proxy;
    }
    
    
    /**
     * Same contract as getRequestElapse but through HttpURLConnection, so the proxy applies; DNS
     * cannot be timed apart here, so dnsElpase stays -1 and ipDNSResult "".
     */
    public static RequestElapseBean getRequestElapseOnWap(final String urlStr,String apn) {
        RequestElapseBean bean = null;
        if (urlStr == null || urlStr.equals("")) {
            return bean;
        }
        bean = new RequestElapseBean();
        URL url = null;
        HttpURLConnection conn = null;
        InputStream ins = null;
        OutputStream outs = null;
        try {
            url = new URL(urlStr);
            conn = openConnection(url,apn);
            conn.setDoInput(true);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            long connTime=System.currentTimeMillis();
            // connect() resolves the host and opens the connection, to the proxy when one is set,
            // so connetionElapse includes the name lookup.
            conn.connect();
            
            long requestTime=System.currentTimeMillis();
            // A GET has no body to write, so the request phase is about zero.
            long waitTime=System.currentTimeMillis();
            // getInputStream sends the request and waits for the response headers, so waitElapse
            // covers both sending and the server's wait.
            ins = conn.getInputStream();
            long readRspTime=System.currentTimeMillis();
            // Drains the body to end of stream; the connection has already read the headers, so
            // they are not part of this phase.
            while (ins.read() != -1)
                ;
            long readEndTime=System.currentTimeMillis();
            
            
            bean.dnsElpase         = -1;
            bean.ipDNSResult       = "";
            bean.connetionElapse   = requestTime-connTime;
            bean.requestElapse     = waitTime-requestTime;
            bean.waitElapse        = readRspTime-waitTime;
            bean.readResponeElapse = readEndTime-readRspTime;
            
            ELog.info("dns "+bean.dnsElpase);
            ELog.info("connetionElapse "+bean.connetionElapse);
            ELog.info("requestElapse "+bean.requestElapse);
            ELog.info("waitElapse "+bean.waitElapse);
            ELog.info("readResponeElapse "+bean.readResponeElapse);
            
        } catch (Exception e) {
            e.printStackTrace();
            ELog.error(e.getMessage());
        } finally {
            if (outs != null) {
                try {
                    outs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // disconnect runs after the stream is closed and releases the connection.
            if(conn !=null)
                conn.disconnect();
        }
        return bean;
    }

}
