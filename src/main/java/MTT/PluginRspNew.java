/*
 * Wraps a single list of PluginInfoNew entries as a JCE struct under required tag 0. The static
 * cache_plugins list is built on the first readFrom with one blank PluginInfoNew. It is shared by
 * all instances and acts as the element template for decoding.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginRspNew
		extends JceStruct
{

	/**
	 * Stays null until it is set or read.
	 */
	public java.util.ArrayList plugins = null;

	public PluginRspNew()
	{
		setPlugins(plugins);
	}

	public void setPlugins(java.util.ArrayList plugins)
	{
		this.plugins = plugins;
	}


	@Override
	public boolean equals(Object o)
	{
		PluginRspNew t = (PluginRspNew) o;
		return (JceUtil.equals(plugins, t.plugins));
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
		_os.write(plugins, 0);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		if (null == PluginRspNew.cache_plugins)
		{
			PluginRspNew.cache_plugins = new java.util.ArrayList();
			PluginInfoNew temp_pluginInfoNew = new PluginInfoNew();
			PluginRspNew.cache_plugins.add(temp_pluginInfoNew);
		}
		// The decoded result replaces plugins, and the template list is passed only as a
		// prototype.
		setPlugins((java.util.ArrayList) _is.read(PluginRspNew.cache_plugins, 0, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(plugins, "vPlugins");
	}

	@SuppressWarnings("rawtypes")
	static java.util.ArrayList cache_plugins;
}
