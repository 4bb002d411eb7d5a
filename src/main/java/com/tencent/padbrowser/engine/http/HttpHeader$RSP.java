package com.tencent.padbrowser.engine.http;

public final class HttpHeader$RSP {
}
