/*
 * Adds author, thumbnail URL, channel, post time and news URLs to the base item fields.
 */
package com.tencent.padplugins.aikan.data;

public class AikanItemData extends AikanData {
    public String author;
    public String thumbUrl;
    public String channelId;
    public String postTime;
    public String newsUrl;
    public String shortUrl;
}
