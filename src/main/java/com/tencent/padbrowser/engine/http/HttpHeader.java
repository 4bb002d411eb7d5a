/*
 * Holder for two empty nested classes, REQ and RSP, with no members.
 */
package com.tencent.padbrowser.engine.http;

public class HttpHeader {

    public static final class REQ {
    }

    public static final class RSP {
    }
}
