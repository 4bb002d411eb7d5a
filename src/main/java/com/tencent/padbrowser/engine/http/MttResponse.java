/*
 * Holds the status, selected headers, parsed content type and body stream of one response, filled
 * in by a requester and read by its caller. Fields stay null, 0 or false until set, and the status
 * starts at -1.
 */
package com.tencent.padbrowser.engine.http;

public class MttResponse {
	
	private MttInputStream body;
	/**
	 * Stays -1 until setStatusCode is called; HttpRequester and LocalRequester both set it.
	 */
	private Integer statusCode = new Integer(-1);
	private String location;
	private ContentType contentType;
	private long contentLength;
	private String contentEncoding;
	private String server;
	private String charset;
	private String transferEncoding;
	private String lastModified;
	private String byteRanges;
	private String cacheControl;
	private String connection;
	private String contentRange;
	private String contentDisposition;	
	private boolean broker = false;
	
	/**
	 * Bytes counted by the body stream so far, or 0 when there is no body.
	 */
	public int getBytesRead() {
		if(body != null) {
			return body.getBytesRead();
		} else {
			return 0;
		}
	}
	
	public MttInputStream getBody() {
		return body;
	}
	
	/**
	 * The stream is stored as is; closing it is left to the reader or the requester's close.
	 */
	public void setBody(MttInputStream body) {
		this.body = body;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;		
	}
	
	public Integer getStatusCode() {
		return statusCode;
	}

	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setBroker(boolean value) {
		broker = value;
	}
	
	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
	
	public long getContentLength() {
		return contentLength;
	}
	
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	/**
	 * Returns the charset field, which HttpRequester fills from the Charset header, not
	 * Content-Encoding; getContentEncodingValue returns that header.
	 */
	public String getContentEncoding() {
		return charset;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public void setTransferEncoding(String encode) {
		this.transferEncoding = encode;		
	}
	
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	
	public String getCacheControl() {
		return cacheControl;
	}
	
	public void setCacheControl(String cacheControl) {
		this.cacheControl = cacheControl;
	}
	
	public void setServer(String server) {
		this.server = server;
	}
	
	/**
	 * The raw Content-Encoding header value.
	 */
	public String getContentEncodingValue() {
		return contentEncoding;
	}
	
	public void setContentEncoding(String encoding) {
		this.contentEncoding = encoding;
	}
	
	public void setByteRanges(String ranges) {
		this.byteRanges = ranges;
	}
	
	public void setConnection(String connection) {
		this.connection = connection;
	}
	
	public String getContentRange() {
		return contentRange;
	}
	
	public void setContentRange(String contentRange) {
		this.contentRange = contentRange;
	}
	
	public String getContentDisposition() {
		return contentDisposition;
	}
	
	public void setContentDisposition(String contentDisposition) {
		this.contentDisposition = contentDisposition;
	}
}
