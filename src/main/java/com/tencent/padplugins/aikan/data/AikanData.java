/*
 * Holds a news item's title, id, article type and thumbnail path as public fields.
 */
package com.tencent.padplugins.aikan.data;

public class AikanData {
    public String title;
    public String itemId;
    public int artType;
    public String thumbPath;
}
