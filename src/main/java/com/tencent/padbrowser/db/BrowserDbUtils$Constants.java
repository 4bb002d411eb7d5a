package com.tencent.padbrowser.db;

public interface BrowserDbUtils$Constants {
}
