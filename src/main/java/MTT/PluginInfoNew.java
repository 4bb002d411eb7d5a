/*
 * Describes one plugin entry as a JCE struct of fifteen fields under tags 0 to 14. Tags 0 to 4
 * hold strings that writeTo writes unconditionally and readFrom requires. The remaining tags are
 * optional, and writeTo omits each optional string that is null, so a reader sees that tag as
 * absent. PluginRspNew decodes lists of these, using a blank instance as the element template.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginInfoNew
		extends JceStruct
{

	public String id = "";

	public String version = "";

	public String type = "";

	public String name = "";

	public String dllName = "";

	public String description = "";

	public String creator = "";

	public String downloadUrl = "";

	public String homepageUrl = "";

	public String updatePageUrl = "";

	public String iconUrl = "";

	/**
	 * bootLoad, status and fileSize default to false, 0 and 0. Whatever values these fields hold
	 * at read time are passed to the stream for their optional tags.
	 */
	public boolean bootLoad = false;

	public byte status = 0;

	public String tip = "";

	public long fileSize = 0;

	/**
	 * Runs each default through its setter, so a blank instance keeps the declared values.
	 */
	public PluginInfoNew()
	{
		setId(id);
		setVersion(version);
		setType(type);
		setName(name);
		setDllName(dllName);
		setDescription(description);
		setCreator(creator);
		setDownloadUrl(downloadUrl);
		setHomepageUrl(homepageUrl);
		setUpdatePageUrl(updatePageUrl);
		setIconUrl(iconUrl);
		setBootLoad(bootLoad);
		setStatus(status);
		setTip(tip);
		setFileSize(fileSize);
	}

	public void setId(String id)
	{
		this.id = id;
	}


	public void setVersion(String version)
	{
		this.version = version;
	}


	public void setType(String type)
	{
		this.type = type;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public void setDllName(String dllName)
	{
		this.dllName = dllName;
	}


	public void setDescription(String description)
	{
		this.description = description;
	}


	public void setCreator(String creator)
	{
		this.creator = creator;
	}


	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}


	public void setHomepageUrl(String homepageUrl)
	{
		this.homepageUrl = homepageUrl;
	}


	public void setUpdatePageUrl(String updatePageUrl)
	{
		this.updatePageUrl = updatePageUrl;
	}


	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}


	public void setBootLoad(boolean bootLoad)
	{
		this.bootLoad = bootLoad;
	}


	public void setStatus(byte status)
	{
		this.status = status;
	}


	public void setTip(String tip)
	{
		this.tip = tip;
	}


	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}


	@Override
	public boolean equals(Object o)
	{
		PluginInfoNew t = (PluginInfoNew) o;
		// All fifteen fields take part, so two entries that differ only in tip or fileSize are
		// unequal.
		return (JceUtil.equals(id, t.id)) &&
				(JceUtil.equals(version, t.version)) &&
				(JceUtil.equals(type, t.type)) &&
				(JceUtil.equals(name, t.name)) &&
				(JceUtil.equals(dllName, t.dllName)) &&
				(JceUtil.equals(description, t.description)) &&
				(JceUtil.equals(creator, t.creator)) &&
				(JceUtil.equals(downloadUrl, t.downloadUrl)) &&
				(JceUtil.equals(homepageUrl, t.homepageUrl)) &&
				(JceUtil.equals(updatePageUrl, t.updatePageUrl)) &&
				(JceUtil.equals(iconUrl, t.iconUrl)) &&
				(JceUtil.equals(bootLoad, t.bootLoad)) &&
				(JceUtil.equals(status, t.status)) &&
				(JceUtil.equals(tip, t.tip)) &&
				(JceUtil.equals(fileSize, t.fileSize));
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
		// Tags 0 to 4 are written without a null check, unlike the optional strings that follow.
		_os.write(id, 0);
		_os.write(version, 1);
		_os.write(type, 2);
		_os.write(name, 3);
		_os.write(dllName, 4);
		// Skipping a null field leaves its tag out of the stream. readFrom accepts this because
		// tags 5 to 14 are all read as optional.
		if (null != description)
		{
			_os.write(description, 5);
		}
		if (null != creator)
		{
			_os.write(creator, 6);
		}
		if (null != downloadUrl)
		{
			_os.write(downloadUrl, 7);
		}
		if (null != homepageUrl)
		{
			_os.write(homepageUrl, 8);
		}
		if (null != updatePageUrl)
		{
			_os.write(updatePageUrl, 9);
		}
		if (null != iconUrl)
		{
			_os.write(iconUrl, 10);
		}
		// The primitive fields at tags 11, 12 and 14 are always written, even though readFrom
		// treats them as optional.
		_os.write(bootLoad, 11);
		_os.write(status, 12);
		if (null != tip)
		{
			_os.write(tip, 13);
		}
		_os.write(fileSize, 14);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// Tags 0 to 4 are read as required, matching their unconditional writes.
		setId(_is.readString(0, true));
		setVersion(_is.readString(1, true));
		setType(_is.readString(2, true));
		setName(_is.readString(3, true));
		setDllName(_is.readString(4, true));
		setDescription(_is.readString(5, false));
		setCreator(_is.readString(6, false));
		setDownloadUrl(_is.readString(7, false));
		setHomepageUrl(_is.readString(8, false));
		setUpdatePageUrl(_is.readString(9, false));
		setIconUrl(_is.readString(10, false));
		// Each optional primitive read passes the current field value along with the tag.
		setBootLoad(_is.read(bootLoad, 11, false));
		setStatus(_is.read(status, 12, false));
		setTip(_is.readString(13, false));
		setFileSize(_is.read(fileSize, 14, false));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "sID");
		_ds.display(version, "sVersion");
		_ds.display(type, "sType");
		_ds.display(name, "sName");
		_ds.display(dllName, "sDllName");
		_ds.display(description, "sDescription");
		_ds.display(creator, "sCreator");
		_ds.display(downloadUrl, "sDownloadUrl");
		_ds.display(homepageUrl, "sHomepageUrl");
		// Labels differ from the field names; for example, updatePageUrl prints as sUpdatepageUrl.
		_ds.display(updatePageUrl, "sUpdatepageUrl");
		_ds.display(iconUrl, "sIconUrl");
		_ds.display(bootLoad, "bBootLoad");
		_ds.display(status, "iStatus");
		_ds.display(tip, "sTip");
		_ds.display(fileSize, "iFileSize");
	}


}
