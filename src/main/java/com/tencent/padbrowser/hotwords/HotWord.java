package com.tencent.padbrowser.hotwords;

public class HotWord {
    
    public String text;
    public String url;
    
    public HotWord(String t, String l)
    {
        text = t;
        url = l;
    }
    
}
