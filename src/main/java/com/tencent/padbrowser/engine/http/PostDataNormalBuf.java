/*
 * Holds a plain, non-multipart POST body as a single byte array and writes it unchanged to a
 * stream. It reports no boundary and releases nothing, and its length is the sum of the sizes of
 * every array passed to setData.
 */
package com.tencent.padbrowser.engine.http;

import com.tencent.padbrowser.common.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;

class PostDataNormalBuf implements IPostDataBuf
{
	private byte[] data;
	private int length;

	@Override
	public boolean hasContent()
	{
		return length > 0;
	}

	@Override
	public void writeTo(final OutputStream out)	throws IOException
	{
	    Logger.log("PostDataNormalBuf","sendTo normal"+data);
        // A null stream is skipped rather than failing.
        if (out != null)
        {
        	out.write(data);
        }
	}

	@Override
	public void setData(final byte[] buf)
	{
		data = buf;
		// The length is a running total: each call adds the new array's size.
		length += buf.length;
	}

	@Override
	public String getBoundary()
	{
		return null;
	}

	@Override
	public boolean isMultipart()
	{
		return false;
	}

	@Override
	public int getLength()
	{
		return length;
	}

	@Override
	public void release()
	{

	}

	@Override
	public byte[] getData()
	{
		return data;
	}
}
