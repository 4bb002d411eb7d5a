/*
 * Pairs a type string with a version string as a JCE struct. type is required under tag 0, and
 * version is optional under tag 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginVersion
		extends JceStruct
{

	public String type = "";

	public String version = "";

	public PluginVersion()
	{
		setType(type);
		setVersion(version);
	}

	public void setType(String type)
	{
		this.type = type;
	}


	public void setVersion(String version)
	{
		this.version = version;
	}


	@Override
	public boolean equals(Object o)
	{
		PluginVersion t = (PluginVersion) o;
		return (JceUtil.equals(type, t.type)) &&
				(JceUtil.equals(version, t.version));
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
		_os.write(type, 0);
		// A null version is left out of the stream, which readFrom tolerates because tag 1 is read
		// as optional.
		if (null != version)
		{
			_os.write(version, 1);
		}
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// Reads use the same tags as writeTo, so changing one side alone breaks round trips.
		setType(_is.readString(0, true));
		setVersion(_is.readString(1, false));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(type, "sType");
		_ds.display(version, "sVersion");
	}


}
