/*
 * Carries everything shown about one application and encodes it in JCE form, each field on the tag
 * given by its position. writeTo and readFrom walk the tags in the same order, and display prints
 * them with labels of its own. The last four fields, on tags 15 to 18, have no setters and are
 * skipped by the constructor, so they keep their initializers and are read and written directly.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Full description of one application, with nineteen fields on tags 0 to 18 in declaration order.
 * Only commentNum (4), isTest (12), status (15) and showActions (18) are primitives.
 */
public  final class ACSoftDetail extends JceStruct{

	/** ID **/
	public String id = "";
	
	/** 软件名称 **/
	public String name = "";
	
	/** 软件icon **/
	public String icon = "";
	
	/** 软件评分 **/
	public String rating = "";
	
	/** 评论数量 **/
	public int commentNum = 0;
	
	/** 系统要求 **/
	public String sysver = "";
	
	/** 类型 **/
	public String cate = "";
	
	/** 更新时间 **/
	public String updateTime = "";
	
	/** 软件大小 **/
	public String size = "";
	
	/** 作者 **/
	public String author = "";
	
	/** 下载量 **/
	public String downNum = "";
	
	/**
	 * Static template for the tag-11 list; its one element only marks the entries as Strings. It
	 * is shared by every instance and built on the first read.
	 */
	static ArrayList cache = null;
	/** 截图 **/
	public ArrayList images = null;
	
	/** 是否是测试版 **/
	public boolean isTest = true;
	
	/** 软件下载url **/
	public String downloadURL = "";
	
	/** 软件描述 **/
	public String detail = "";

	/** the app's state, company, age limit and whether its action row shows, as the details page reads them **/
	public int status = 0;

	/**
	 * company, ageLimit and showActions have no setters, so code assigns these fields directly.
	 */
	public String company = "";

	public String ageLimit = "";

	/**
	 * showActions starts false, unlike isTest, which starts true.
	 */
	public boolean showActions = false;

	/**
	 * The setters store the initializers back. status, company, ageLimit and showActions do not
	 * pass through here and rely on their declarations alone.
	 */
	public ACSoftDetail(){
		
		/** ID **/
		setId(id);
		
		/** 软件名称 **/
		setName(name);
		
		/** 软件icon **/
		setIcon(icon);
		
		/** 软件评分 **/
		setRating(rating);
		
		/** 评论数量 **/
		setCommentNum(commentNum);
		
		/** 系统要求 **/
		setSysver(sysver);
		
		/** 类型 **/
		setCate(cate);
		
		/** 更新时间 **/
		setUpdateTime(updateTime);
		
		/** 软件大小 **/
		setSize(size);
		
		/** 作者 **/
		setAuthor(author);
		
		/** 下载量 **/
		setDownNum(downNum);
		
		/** 截图 **/
		setImages(images);
		
		/** 是否是测试版 **/
		setTest(isTest);
		
		/** 软件下载url **/
		setDownloadURL(downloadURL);
		
		/** 软件描述 **/
		setDetail(detail);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setSysver(String sysver) {
		this.sysver = sysver;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public void setImages(ArrayList images) {
		this.images = images;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Compares all nineteen fields in tag order.
	 */
	@Override
	public boolean equals(Object o) {
		ACSoftDetail t = (ACSoftDetail) o;
		return (
				JceUtil.equals(this.id, t.id) && 
				JceUtil.equals(this.name, t.name) && 
				JceUtil.equals(this.icon, t.icon) && 
				JceUtil.equals(this.rating, t.rating) && 
				JceUtil.equals(this.commentNum, t.commentNum) && 
				JceUtil.equals(this.sysver, t.sysver) && 
				JceUtil.equals(this.cate, t.cate) && 
				JceUtil.equals(this.updateTime, t.updateTime) && 
				JceUtil.equals(this.size, t.size) && 
				JceUtil.equals(this.author, t.author) && 
				JceUtil.equals(this.downNum, t.downNum) && 
				JceUtil.equals(this.images, t.images) && 
				JceUtil.equals(this.isTest, t.isTest) && 
				JceUtil.equals(this.downloadURL, t.downloadURL) && 
				JceUtil.equals(this.detail, t.detail) && 
				JceUtil.equals(this.status, t.status) && 
				JceUtil.equals(this.company, t.company) && 
				JceUtil.equals(this.ageLimit, t.ageLimit) && 
				JceUtil.equals(this.showActions, t.showActions)
				);
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The clone shares the images list with the original, so changing its entries affects
			// both.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
	
		/** ID **/
		if (id != null) {
			// Each null string is left out, so its tag is absent from the stream.
			_os.write(id, 0);
		}
		
		/** 软件名称 **/
		if (name != null) {
			_os.write(name, 1);
		}
		
		/** 软件icon **/
		if (icon != null) {
			_os.write(icon, 2);
		}
		
		/** 软件评分 **/
		if (rating != null) {
			_os.write(rating, 3);
		}
		
		/** 评论数量 **/
		_os.write(commentNum, 4);
		
		/** 系统要求 **/
		if (sysver != null) {
			_os.write(sysver, 5);
		}
		
		/** 类型 **/
		if (cate != null) {
			_os.write(cate, 6);
		}
		
		/** 更新时间 **/
		if (updateTime != null) {
			_os.write(updateTime, 7);
		}
		
		/** 软件大小 **/
		if (size != null) {
			_os.write(size, 8);
		}
		
		/** 作者 **/
		if (author != null) {
			_os.write(author, 9);
		}
		
		/** 下载量 **/
		if (downNum != null) {
			_os.write(downNum, 10);
		}
		
		/** 截图 **/
		if (images != null) {
			// images goes out on tag 11 as a list.
			_os.write(images, 11);
		}
		
		/** 是否是测试版 **/
		_os.write(isTest, 12);
		
		/** 软件下载url **/
		if (downloadURL != null) {
			_os.write(downloadURL, 13);
		}
		
		/** 软件描述 **/
		if (detail != null) {
			_os.write(detail, 14);
		}
		
		// status and showActions are always written, even at their defaults, while company and
		// ageLimit are written only when non-null.
		_os.write(status, 15);
		if (company != null) {
			_os.write(company, 16);
		}
		if (ageLimit != null) {
			_os.write(ageLimit, 17);
		}
		_os.write(showActions, 18);
		
	}

	/**
	 * Primitive fields pass their current value as the default, so a stream without tags 4, 12, 15
	 * or 18 leaves those values unchanged. On a fresh object that means commentNum 0, isTest true,
	 * status 0 and showActions false.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		
		/** ID **/
		setId( _is.readString(0, false));
		
		/** 软件名称 **/
		setName( _is.readString(1, false));
		
		/** 软件icon **/
		setIcon( _is.readString(2, false));
		
		/** 软件评分 **/
		setRating( _is.readString(3, false));
		
		/** 评论数量 **/
		setCommentNum( _is.read(commentNum, 4, false));
		
		/** 系统要求 **/
		setSysver( _is.readString(5, false));
		
		/** 类型 **/
		setCate( _is.readString(6, false));
		
		/** 更新时间 **/
		setUpdateTime( _is.readString(7, false));
		
		/** 软件大小 **/
		setSize( _is.readString(8, false));
		
		/** 作者 **/
		setAuthor( _is.readString(9, false));
		
		/** 下载量 **/
		setDownNum( _is.readString(10, false));
		
		/** 截图 **/
		if (cache == null) {
			cache = new ArrayList();
			cache.add("");
		}
		// The decoded list replaces images, and the template list stays in the static field for
		// later reads.
		setImages((ArrayList) _is.read(cache, 11, false));
		
		/** 是否是测试版 **/
		setTest( _is.read(isTest, 12, false));
		
		/** 软件下载url **/
		setDownloadURL( _is.readString(13, false));
		
		/** 软件描述 **/
		setDetail( _is.readString(14, false));
		
		// Tags 15 to 18 are read after tag 14, in the same order writeTo uses.
		status = _is.read(status, 15, false);
		company = _is.readString(16, false);
		ageLimit = _is.readString(17, false);
		showActions = _is.read(showActions, 18, false);
		
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** ID **/
		_ds.display(this.id, "sId");
		/** 软件名称 **/
		_ds.display(this.name, "sName");
		/** 软件icon **/
		_ds.display(this.icon, "sIcon");
		/** 软件评分 **/
		_ds.display(this.rating, "sRating");
		/** 评论数量 **/
		_ds.display(this.commentNum, "iCommentNum");
		/** 系统要求 **/
		_ds.display(this.sysver, "sSysver");
		/** 类型 **/
		_ds.display(this.cate, "sCate");
		/** 更新时间 **/
		_ds.display(this.updateTime, "sUpdateTime");
		/** 软件大小 **/
		_ds.display(this.size, "sSize");
		/** 作者 **/
		_ds.display(this.author, "sAuthor");
		/** 下载量 **/
		_ds.display(this.downNum, "sDownNum");
		/** 截图 **/
		_ds.display(this.images, "vImages");
		/** 是否是测试版 **/
		_ds.display(this.isTest, "bIsTest");
		/** 软件下载url **/
		_ds.display(this.downloadURL, "sDownloadURL");
		/** 软件描述 **/
		_ds.display(this.detail, "sDetail");
		// These four labels come after the first fifteen, keeping the printed order equal to the
		// tag order.
		_ds.display(this.status, "iStatus");
		_ds.display(this.company, "sCompany");
		_ds.display(this.ageLimit, "sAgeLimit");
		_ds.display(this.showActions, "bShowActions");
	}

}
