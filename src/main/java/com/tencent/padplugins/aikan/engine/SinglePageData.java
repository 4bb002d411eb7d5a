/*
 * Plain public-field holder for one page's content, position and detail record, with no behavior.
 */
package com.tencent.padplugins.aikan.engine;

import com.tencent.padplugins.aikan.data.AikanDetailData;

public class SinglePageData {
    public String text;
    public String imageUrl;
    public int pageIndex;
    public long timestamp;
    public AikanDetailData detail;
}
