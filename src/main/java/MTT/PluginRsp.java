/*
 * Carries two ints, a list of PluginInfo entries and another int as a JCE struct under tags 0 to
 * 3, all required on read. readFrom creates, once, a static one-element list holding a blank
 * PluginInfo. That list is shared by all instances and only tells the stream how to decode each
 * element, while the decoded list becomes pluginInfos.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginRsp
		extends JceStruct
{

	public int changeNum = 0;

	public int allVersions = 0;

	/**
	 * This is a raw list; after readFrom it holds the elements decoded with the PluginInfo
	 * template.
	 */
	public java.util.ArrayList pluginInfos = null;

	public int pluginTime = 0;

	public PluginRsp()
	{
		setChangeNum(changeNum);
		setAllVersions(allVersions);
		setPluginInfos(pluginInfos);
		setPluginTime(pluginTime);
	}

	public void setChangeNum(int changeNum)
	{
		this.changeNum = changeNum;
	}


	public void setAllVersions(int allVersions)
	{
		this.allVersions = allVersions;
	}


	public void setPluginInfos(java.util.ArrayList pluginInfos)
	{
		this.pluginInfos = pluginInfos;
	}


	public void setPluginTime(int pluginTime)
	{
		this.pluginTime = pluginTime;
	}


	@Override
	public boolean equals(Object o)
	{
		PluginRsp t = (PluginRsp) o;
		return (JceUtil.equals(changeNum, t.changeNum)) &&
				(JceUtil.equals(allVersions, t.allVersions)) &&
				(JceUtil.equals(pluginInfos, t.pluginInfos)) &&
				(JceUtil.equals(pluginTime, t.pluginTime));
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
		_os.write(changeNum, 0);
		_os.write(allVersions, 1);
		_os.write(pluginInfos, 2);
		_os.write(pluginTime, 3);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// Reads follow tag order 0 to 3, the same order writeTo uses.
		setChangeNum(_is.read(changeNum, 0, true));
		setAllVersions(_is.read(allVersions, 1, true));
		// The cache is built only when it is null, so its template is created once and reused by
		// every later decode.
		if (null == PluginRsp.cache_pluginInfos)
		{
			PluginRsp.cache_pluginInfos = new java.util.ArrayList();
			PluginInfo temp_pluginInfo = new PluginInfo();
			PluginRsp.cache_pluginInfos.add(temp_pluginInfo);
		}
		setPluginInfos((java.util.ArrayList) _is.read(PluginRsp.cache_pluginInfos, 2, true));
		setPluginTime(_is.read(pluginTime, 3, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(changeNum, "iChangeNum");
		_ds.display(allVersions, "iAllVersions");
		_ds.display(pluginInfos, "vPluginInfo");
		_ds.display(pluginTime, "iPluginTime");
	}

	@SuppressWarnings("rawtypes")
	static java.util.ArrayList cache_pluginInfos;
}
