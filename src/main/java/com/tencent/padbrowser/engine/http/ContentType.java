/*
 * Mutable holder for a content type's main type, subtype and charset; the no-argument constructor
 * leaves all three null.
 */
package com.tencent.padbrowser.engine.http;

public class ContentType {
	private String type;
	private String subtype;
	private String charset;
	
	public ContentType() {}
	public ContentType(String type, String subtype, String charset) {
		this.type = type; this.subtype = subtype; this.charset = charset;
	}
	
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getSubtype() { return subtype; }
	public void setSubtype(String subtype) { this.subtype = subtype; }
	public void setCharset(String charset) { this.charset = charset; } 
}
