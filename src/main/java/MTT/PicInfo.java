/*
 * Holds a file name and a byte array as a JCE struct, writing them under tags 0 and 1 and reading
 * both back as required tags. The static cache_picData array is shared by every instance and only
 * tells the input stream to decode a byte array at tag 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PicInfo
		extends JceStruct
{

	public String fileName = "";

	public byte[] picData = null;

	/**
	 * Passes each declared default back through its setter, so a new instance has an empty name
	 * and null data.
	 */
	public PicInfo()
	{
		setFileName(fileName);
		setPicData(picData);
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}


	public void setPicData(byte picData[])
	{
		this.picData = picData;
	}


	@Override
	public boolean equals(Object o)
	{
		PicInfo t = (PicInfo) o;
		return (JceUtil.equals(fileName, t.fileName)) &&
				(JceUtil.equals(picData, t.picData));
	}


	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(fileName, 0);
		_os.write(picData, 1);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		setFileName(_is.readString(0, true));

		// The prototype array is created on the first read and reused by every later read.
		if (null == PicInfo.cache_picData)
		{
			PicInfo.cache_picData = new byte[1];
			PicInfo.cache_picData[0] = 0;
		}
		setPicData(_is.read(PicInfo.cache_picData, 1, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(fileName, "sFileName");
		_ds.display(picData, "vPicData");
	}

	static byte[] cache_picData;
}
