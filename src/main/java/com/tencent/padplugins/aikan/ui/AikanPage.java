/*
 * Plain data holder for one page: its position, name and id.
 */
package com.tencent.padplugins.aikan.ui;

public class AikanPage {
    public int position;

    public String pageName;

    public String pageId;

    public AikanPage() {
    }

}
