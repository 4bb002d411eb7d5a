package com.tencent.padbrowser.engine.http;

import java.io.IOException;
import java.io.OutputStream;

public interface IPostDataBuf {
	
	/** Whether the data is sent as multipart form data. */
	boolean isMultipart();
	
	/** The boundary value being used to separate multipart POST data. */
	String getBoundary();
	
	void setData(byte[] data);
	
	byte[] getData();
	
	/** Whether there is any data to be written. */
	boolean hasContent();
	
	/** The length of the post data, sent as Content-Length. */
	int getLength();
	
	/** Writes the post data to an OutputStream. */
	void writeTo(OutputStream os) throws IOException;
	
	/** Releases resource occupied by this object. */
	void release();
}
