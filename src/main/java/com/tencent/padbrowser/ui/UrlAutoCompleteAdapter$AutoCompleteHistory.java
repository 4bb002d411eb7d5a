package com.tencent.padbrowser.ui;

import android.graphics.Bitmap;

import com.tencent.padbrowser.common.utils.UrlUtility;

/**
 * One suggestion row. Fields are public and mutable; addInputHistory replaces a null host with "".
 */
public class UrlAutoCompleteAdapter$AutoCompleteHistory {
	final UrlAutoCompleteAdapter  adapter;
	public Bitmap icon;
	public String title;
	public String url;
	public String host;
	public String root;//e.g. blog.site.example the root is site.example
	
	public byte type;//0是历史记录,2是query相关的
	
	/**
	 * Derives host from url and root from host, and always sets type 0.
	 */
	public UrlAutoCompleteAdapter$AutoCompleteHistory(UrlAutoCompleteAdapter adapter, String title, String url,Bitmap icon){
		this.adapter = adapter;
		this.title = title;
		this.url = url;
		this.icon = icon;
		this.host = UrlUtility.getHost(url); 
		this.root = this.extractRootDomain(this.host);
		this.type = 0;
	}
	
	/**
	 * Copies field by field; the Bitmap is shared with the source item.
	 */
	public UrlAutoCompleteAdapter$AutoCompleteHistory(UrlAutoCompleteAdapter adapter, UrlAutoCompleteAdapter$AutoCompleteHistory item){
		this.adapter = adapter;
		this.title = item.title;
		this.url = item.url;
		this.icon = item.icon;
		this.host = item.host;
		this.root = item.root; 
		this.type = item.type;
	}
	
	/**
	 * host and root stay empty rather than being parsed, since url holds a keyword here.
	 */
	public UrlAutoCompleteAdapter$AutoCompleteHistory(UrlAutoCompleteAdapter adapter, String title, String url,Bitmap icon,byte type){
		this.adapter = adapter;
		this.title = title;
		this.url = url;
		this.icon = icon;
		this.host = "";
		this.root = "";
		this.type = type;
	}
	
	
	
	/**
	 * 根据host得到域名根
	 * e.g. blog.site.example the root is site.example
	 */
	public String extractRootDomain(String host){
		if (host == null || ( host.length() == 0)){
			return host;
		}
		
		final String regex = "\\.";
		final String com = "com";
		String[] subs = host.split(regex);
		if (subs.length < 2){
			return host;
		}else{
			if (host.contains(".com.")){
				//null here is not handled, because host is proved to be not 
				//null in the above
				for (int i = subs.length-1; i > 0; i--){
					if (subs[i].toLowerCase().equals(com)){
						return subs[i-1]+"."+subs[i];						
					}				
				}
			}			
			return subs[subs.length - 2] + "." + subs[subs.length-1];		
		}
	}
	
}
