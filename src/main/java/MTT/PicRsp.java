/*
 * Carries a list of PicInfo entries and an int as a JCE struct under tags 0 and 1. On the first
 * readFrom it builds a static one-element list holding a blank PicInfo. That list is shared across
 * instances and serves as the element template the input stream uses to decode the list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PicRsp
		extends JceStruct
{

	public java.util.ArrayList picInfos = null;

	public int picTime = 0;

	public PicRsp()
	{
		setPicInfos(picInfos);
		setPicTime(picTime);
	}

	public void setPicInfos(java.util.ArrayList picInfos)
	{
		this.picInfos = picInfos;
	}


	public void setPicTime(int picTime)
	{
		this.picTime = picTime;
	}


	@Override
	public boolean equals(Object o)
	{
		PicRsp t = (PicRsp) o;
		return (JceUtil.equals(picInfos, t.picInfos)) &&
				(JceUtil.equals(picTime, t.picTime));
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
		_os.write(picInfos, 0);
		_os.write(picTime, 1);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == PicRsp.cache_picInfos)
		{
			PicRsp.cache_picInfos = new java.util.ArrayList();
			PicInfo temp_picInfo = new PicInfo();
			PicRsp.cache_picInfos.add(temp_picInfo);
		}
		// Both tags are required. The decoded list replaces picInfos, while the cache list is
		// passed only as a type prototype.
		setPicInfos((java.util.ArrayList) _is.read(PicRsp.cache_picInfos, 0, true));
		setPicTime(_is.read(picTime, 1, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(picInfos, "vPicInfo");
		_ds.display(picTime, "iPicTime");
	}

	@SuppressWarnings("rawtypes")
	static java.util.ArrayList cache_picInfos;
}
