/*
 * Carries one app-center channel as four strings and converts it to and from the JCE tagged binary
 * form. writeTo puts channelID, icon, name and subTitle on tags 0 to 3, readFrom reads them back
 * from the same tags, and display prints them under their own labels. writeTo leaves out null
 * fields and readFrom treats every tag as optional, so a field that was null before writing comes
 * back as whatever readString returns for a missing tag.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
*  应用中心 应用频道.
*
*/
public  final class ACAppChannel extends JceStruct{

	/** 频道ID **/
	public String channelID = "";
	/** 频道图标URL **/
	public String icon = "";
	/** 频道名称 **/
	public String name = "";
	/** 频道子标题 **/
	public String subTitle = "";

	/**
	 * Each setter receives the field's own initializer, so a new channel holds four empty strings,
	 * not nulls.
	 */
	public ACAppChannel(){
		
		/** 频道ID **/
		setChannelID(channelID);
		
		/** 频道图标URL **/
		setIcon(icon);
		
		/** 频道名称 **/
		setName(name);
		
		/** 频道子标题 **/
		setSubTitle(subTitle);
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	@Override
	public boolean equals(Object o) {
		// The fields are compared pairwise through JceUtil.equals, and the first mismatch ends the
		// check.
		ACAppChannel t = (ACAppChannel) o;
		return (
				JceUtil.equals(this.channelID, t.channelID) && 
				JceUtil.equals(this.icon, t.icon) && 
				JceUtil.equals(this.name, t.name) && 
				JceUtil.equals(this.subTitle, t.subTitle));
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone makes a shallow copy, so the copy shares the same String references.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		/** 频道ID **/
		if (channelID != null) {
			// Tag numbers tie writeTo to readFrom; changing one on only one side makes the reader
			// fill the wrong field or none.
			_os.write(channelID, 0);
		}
		
		/** 频道图标URL **/
		if (icon != null) {
			_os.write(icon, 1);
		}
		
		/** 频道名称 **/
		if (name != null) {
			_os.write(name, 2);
		}
		
		/** 频道子标题 **/
		if (subTitle != null) {
			_os.write(subTitle, 3);
		}
		
	}

	/**
	 * Fields are read in the order they were written, and the false flag makes each tag optional,
	 * so a missing tag does not stop the read.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		
		/** 频道ID **/
		setChannelID( _is.readString(0, false));
		
		/** 频道图标URL **/
		setIcon( _is.readString(1, false));
		
		/** 频道名称 **/
		setName( _is.readString(2, false));
		
		/** 频道子标题 **/
		setSubTitle( _is.readString(3, false));
		
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		// Labels such as sChannelID differ from the Java field names and only shape the printed
		// text.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** 频道ID **/
		_ds.display(this.channelID, "sChannelID");
		/** 频道图标URL **/
		_ds.display(this.icon, "sIcon");
		/** 频道名称 **/
		_ds.display(this.name, "sName");
		/** 频道子标题 **/
		_ds.display(this.subTitle, "sSubTitle");
	}

}
