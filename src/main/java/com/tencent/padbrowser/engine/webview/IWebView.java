package com.tencent.padbrowser.engine.webview;

/**
 * Declares no methods, so any class can implement it with no extra work.
 */
public interface IWebView
{

}
