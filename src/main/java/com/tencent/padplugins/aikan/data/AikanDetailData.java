/*
 * Carries one item's detail: type, title, id, picture path and text content.
 */
package com.tencent.padplugins.aikan.data;

public class AikanDetailData {
    public int type;
    public String title;
    public  String itemId;
    public String picturePath;
    public String content;
}
