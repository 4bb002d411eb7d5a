/*
 * Describes one plugin entry as a JCE struct of eight fields. The fields are written under tags 0
 * to 7 in declaration order and read back with every tag required. PluginRsp decodes a list of
 * these, using a blank instance as its element template. equals compares all eight fields, and
 * display prints them under labels that differ from the Java names.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginInfo
		extends JceStruct
{

	public int pluginId = 0;

	public String pluginName = "";

	public int minVersion = 0;

	public int maxVersion = 0;

	public String pluginUrl = "";

	public int uid = 0;

	/**
	 * Both boolean flags default to true, unlike the numeric fields, which default to 0.
	 */
	public boolean managed = true;

	public boolean abandon = true;

	/**
	 * Passes each default through its setter, leaving the declared defaults unchanged.
	 */
	public PluginInfo()
	{
		setPluginId(pluginId);
		setPluginName(pluginName);
		setMinVersion(minVersion);
		setMaxVersion(maxVersion);
		setPluginUrl(pluginUrl);
		setUid(uid);
		setManaged(managed);
		setAbandon(abandon);
	}

	public void setPluginId(int pluginId)
	{
		this.pluginId = pluginId;
	}


	public void setPluginName(String pluginName)
	{
		this.pluginName = pluginName;
	}


	public void setMinVersion(int minVersion)
	{
		this.minVersion = minVersion;
	}


	public void setMaxVersion(int maxVersion)
	{
		this.maxVersion = maxVersion;
	}


	public void setPluginUrl(String pluginUrl)
	{
		this.pluginUrl = pluginUrl;
	}


	public void setUid(int uid)
	{
		this.uid = uid;
	}


	public void setManaged(boolean managed)
	{
		this.managed = managed;
	}


	public void setAbandon(boolean abandon)
	{
		this.abandon = abandon;
	}


	@Override
	public boolean equals(Object o)
	{
		// Compares in declaration order and stops at the first field that differs.
		PluginInfo t = (PluginInfo) o;
		return (JceUtil.equals(pluginId, t.pluginId)) &&
				(JceUtil.equals(pluginName, t.pluginName)) &&
				(JceUtil.equals(minVersion, t.minVersion)) &&
				(JceUtil.equals(maxVersion, t.maxVersion)) &&
				(JceUtil.equals(pluginUrl, t.pluginUrl)) &&
				(JceUtil.equals(uid, t.uid)) &&
				(JceUtil.equals(managed, t.managed)) &&
				(JceUtil.equals(abandon, t.abandon));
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
		// Tag numbers must stay in step with readFrom and with any peer that encodes this struct,
		// because renumbering one side breaks decoding.
		_os.write(pluginId, 0);
		_os.write(pluginName, 1);
		_os.write(minVersion, 2);
		_os.write(maxVersion, 3);
		_os.write(pluginUrl, 4);
		_os.write(uid, 5);
		_os.write(managed, 6);
		_os.write(abandon, 7);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// Each primitive read passes the current field value, which selects the wire type to read.
		// Strings go through readString instead.
		setPluginId(_is.read(pluginId, 0, true));
		setPluginName(_is.readString(1, true));
		setMinVersion(_is.read(minVersion, 2, true));
		setMaxVersion(_is.read(maxVersion, 3, true));
		setPluginUrl(_is.readString(4, true));
		setUid(_is.read(uid, 5, true));
		setManaged(_is.read(managed, 6, true));
		setAbandon(_is.read(abandon, 7, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(pluginId, "iPluginID");
		_ds.display(pluginName, "sPluginName");
		_ds.display(minVersion, "iMinVersion");
		_ds.display(maxVersion, "iMaxVersion");
		_ds.display(pluginUrl, "sPluginURL");
		_ds.display(uid, "iUid");
		_ds.display(managed, "bManaged");
		_ds.display(abandon, "bAbandon");
	}


}
