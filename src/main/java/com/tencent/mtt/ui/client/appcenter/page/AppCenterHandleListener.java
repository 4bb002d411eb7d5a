/*
 * Receives a byte action code with a URL, optionally an id.
 */
package com.tencent.mtt.ui.client.appcenter.page;

public interface AppCenterHandleListener {

  void handleCode(byte code, String url);
  
  void handleCodeWithArg(byte code, String url, String id);
}
