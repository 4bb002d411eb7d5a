// Stand-in for the Tenpay payment SDK's JavaScript object of the same name (no SDK here; it offers no calls).
package com.tenpay.TenpayBrowser;

public class QQPasswordJavascriptObject {
}
