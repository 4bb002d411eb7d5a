package com.tencent.padbrowser.db;

public class BrowserDbUtils$Tables {
}
