/*
 * Holds one app entry of a channel listing, made of eight strings plus the isFirstRelease flag,
 * and serializes it on JCE tags 0 to 8 in declaration order. writeTo and readFrom must agree on
 * those tags. The flag on tag 7 is always written, while any string that is null is skipped.
 * ACPagingListAppItem decodes lists of these entries and uses an ACAppItem instance as the element
 * template.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public  final class ACAppItem extends JceStruct{
	
	/** 软件id **/
	public String id = "";
	
	/** 软件图标url **/
	public String icon = "";
	
	/** 软件名称  **/
	public String name = "";
	
	/** 软件文件大小 **/
	public String size = "";
	
	/** 软件类别 **/
	public String cate = "";
	
	/** 软件评分  **/
	public String rating = "";
	
	/** 软件下载url **/
	public String downloadURL = "";
	
	/** 是否显示首发标志 **/
	public boolean isFirstRelease = true;
	
	/** 软件更新时间  **/
	public String updateTime = "";

	/**
	 * The setters store the initializers back, so a fresh item has empty strings and
	 * isFirstRelease set to true.
	 */
	public ACAppItem(){
		
		/** 软件id **/
		setId(id);
		
		/** 软件图标url **/
		setIcon(icon);
		
		/** 软件名称  **/
		setName(name);
		
		/** 软件文件大小 **/
		setSize(size);
		
		/** 软件类别 **/
		setCate(cate);
		
		/** 软件评分  **/
		setRating(rating);
		
		/** 软件下载url **/
		setDownloadURL(downloadURL);
		
		/** 是否显示首发标志 **/
		setFirstRelease(isFirstRelease);
		
		/** 软件更新时间  **/
		setUpdateTime(updateTime);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setFirstRelease(boolean isFirstRelease) {
		this.isFirstRelease = isFirstRelease;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public boolean equals(Object o) {
		// All nine fields must match, the flag included, for two items to be equal.
		ACAppItem t = (ACAppItem) o;
		return (		
				JceUtil.equals(this.id, t.id) && 
				JceUtil.equals(this.icon, t.icon) && 
				JceUtil.equals(this.name, t.name) && 
				JceUtil.equals(this.size, t.size) && 
				JceUtil.equals(this.cate, t.cate) && 
				JceUtil.equals(this.rating, t.rating) && 
				JceUtil.equals(this.downloadURL, t.downloadURL) && 
				JceUtil.equals(this.isFirstRelease, t.isFirstRelease) && 
				JceUtil.equals(this.updateTime, t.updateTime)
				);
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The copy is shallow and shares every String reference with the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		
		/** 软件id **/
		if (id != null) {
			// A null string is omitted, so its tag is simply absent from the stream and the
			// reading side treats it as missing.
			_os.write(id, 0);
		}
		
		/** 软件图标url **/
		if (icon != null) {
			_os.write(icon, 1);
		}
		
		/** 软件名称  **/
		if (name != null) {
			_os.write(name, 2);
		}
		
		/** 软件文件大小 **/
		if (size != null) {
			_os.write(size, 3);
		}
		
		/** 软件类别 **/
		if (cate != null) {
			_os.write(cate, 4);
		}
		
		/** 软件评分  **/
		if (rating != null) {
			_os.write(rating, 5);
		}
		
		/** 软件下载url **/
		if (downloadURL != null) {
			_os.write(downloadURL, 6);
		}
		
		/** 是否显示首发标志 **/
		_os.write(isFirstRelease, 7);
		
		/** 软件更新时间  **/
		if (updateTime != null) {
			// updateTime comes after the flag's tag 7. Any new field needs a tag not used here,
			// added to both writeTo and readFrom.
			_os.write(updateTime, 8);
		}
		
	}

	/**
	 * For the flag, the current value is passed in as the default, so a stream without tag 7
	 * leaves isFirstRelease unchanged. On a fresh item that value is true.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		
		/** 软件id **/
		setId( _is.readString(0, false));
		
		/** 软件图标url **/
		setIcon( _is.readString(1, false));
		
		/** 软件名称  **/
		setName( _is.readString(2, false));
		
		/** 软件文件大小 **/
		setSize( _is.readString(3, false));
		
		/** 软件类别 **/
		setCate( _is.readString(4, false));
		
		/** 软件评分  **/
		setRating( _is.readString(5, false));
		
		/** 软件下载url **/
		setDownloadURL( _is.readString(6, false));
		
		/** 是否显示首发标志 **/
		setFirstRelease( _is.read(isFirstRelease, 7, false));
		
		/** 软件更新时间  **/
		setUpdateTime( _is.readString(8, false));
		
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		// The printed order follows the tag order, with the flag shown under bIsFirstRelease.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** 软件id **/
		_ds.display(this.id, "sId");
		/** 软件图标url **/
		_ds.display(this.icon, "sIcon");
		/** 软件名称  **/
		_ds.display(this.name, "sName");
		/** 软件文件大小 **/
		_ds.display(this.size, "sSize");
		/** 软件类别 **/
		_ds.display(this.cate, "sCate");
		/** 软件评分  **/
		_ds.display(this.rating, "sRating");
		/** 软件下载url **/
		_ds.display(this.downloadURL, "sDownloadURL");
		/** 是否显示首发标志 **/
		_ds.display(this.isFirstRelease, "bIsFirstRelease");
		/** 软件更新时间  **/
		_ds.display(this.updateTime, "sUpdateTime");
	}

}
