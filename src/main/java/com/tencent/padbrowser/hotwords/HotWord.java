/*
 * Pairs one hot word's text with the URL taken from its href attribute.
 */
package com.tencent.padbrowser.hotwords;

public class HotWord {
    
    public String text;
    public String url;
    
    public HotWord(String text, String url)
    {
        this.text = text;
        this.url = url;
    }
    
}
