package com.tencent.padbrowser.engine.http;

public class HttpHeader {
}
