/*
 * Holds the metadata for one content unit and converts it to and from the JCE tagged binary
 * format. That metadata is a version, compression and content type, status code, URL, HTTP header,
 * body length and two optional flags. writeTo and readFrom must give each field the same tag
 * number. readFrom requires tags 0 to 6 and treats 7 and 9 as optional, so a message without them
 * still decodes. display prints the same fields under their wire names for debugging.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 内容单元信息
 */
public final class BrokerContentInfo extends JceStruct {

	/**
	 * 版本号
	 */
	public short version = 0;

	/**
	 * 内容采用的压缩格式，参见
	 * cZipType
	 */
	public byte zipType = (byte) 0;

	/**
	 * 内容类型，参见
	 * cContentType
	 */
	public byte contentType = (byte) 0;

	/**
	 * 内容状态码，参见
	 * wStatusCode
	 */
	public short statusCode = 0;

	/**
	 * URL
	 */
	public String url = "";

	/**
	 * HTTP Header
	 */
	public String httpHeader = "";

	/**
	 * 内容正文长度
	 */
	public int contentDataLen = 0;

	/**
	 * img缓存用fnv
	 */
	public short imgCacheFnv = 0;

	/**
	 * 返回内容是否被加密
	 */
	public byte rspEncrypted = (byte) 0;
	/**
	 * Each setter is passed the field's declared initial value, so a new instance holds zero for
	 * every number and empty strings for url and httpHeader.
	 */
	public BrokerContentInfo() {
		setVersion(this.version);
		setZipType(this.zipType);
		setContentType(this.contentType);
		setStatusCode(this.statusCode);
		setUrl(this.url);
		setHttpHeader(this.httpHeader);
		setContentDataLen(this.contentDataLen);
		setImgCacheFnv(this.imgCacheFnv);
		setRspEncrypted(this.rspEncrypted);
	}
	public void setVersion(short version) {
		this.version = version;
	}

	public void setZipType(byte zipType) {
		this.zipType = zipType;
	}

	public void setContentType(byte contentType) {
		this.contentType = contentType;
	}

	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHttpHeader(String httpHeader) {
		this.httpHeader = httpHeader;
	}

	public void setContentDataLen(int contentDataLen) {
		this.contentDataLen = contentDataLen;
	}

	public void setImgCacheFnv(short imgCacheFnv) {
		this.imgCacheFnv = imgCacheFnv;
	}

	public void setRspEncrypted(byte rspEncrypted) {
		this.rspEncrypted = rspEncrypted;
	}

	@Override
	public boolean equals(Object o) {
		// The argument is cast straight to this type, and the nine fields are compared in the
		// order they are serialized. All nine must match.
		BrokerContentInfo t = (BrokerContentInfo) o;
		return (JceUtil.equals(this.version, t.version)
				&& JceUtil.equals(this.zipType, t.zipType)
				&& JceUtil.equals(this.contentType, t.contentType)
				&& JceUtil.equals(this.statusCode, t.statusCode)
				&& JceUtil.equals(this.url, t.url)
				&& JceUtil.equals(this.httpHeader, t.httpHeader)
				&& JceUtil.equals(this.contentDataLen, t.contentDataLen)
				&& JceUtil.equals(this.imgCacheFnv, t.imgCacheFnv)
				&& JceUtil.equals(this.rspEncrypted, t.rspEncrypted));
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// super.clone copies the object field by field. If it throws, the assert fires only
			// when assertions are enabled; otherwise null is returned.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tags 0 to 7 are consecutive, but rspEncrypted goes out under tag 9, so tag 8 is never
		// written here. readFrom must read the same numbers.
		_os.write(this.version, 0);
		_os.write(this.zipType, 1);
		_os.write(this.contentType, 2);
		_os.write(this.statusCode, 3);
		_os.write(this.url, 4);
		_os.write(this.httpHeader, 5);
		_os.write(this.contentDataLen, 6);
		_os.write(this.imgCacheFnv, 7);
		_os.write(this.rspEncrypted, 9);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// On a required read the stream throws if the tag is absent. The current field value is
		// passed only so the overload for the right primitive type is chosen.
		this.setVersion(_is.read(this.version, 0, true));
		this.setZipType(_is.read(this.zipType, 1, true));
		this.setContentType(_is.read(this.contentType, 2, true));
		this.setStatusCode(_is.read(this.statusCode, 3, true));
		this.setUrl(_is.readString(4, true));
		this.setHttpHeader(_is.readString(5, true));
		this.setContentDataLen(_is.read(this.contentDataLen, 6, true));
		// These two reads are optional. When tag 7 or 9 is missing, the value passed in is
		// returned, so the field keeps its current value (0 on a fresh instance).
		this.setImgCacheFnv(_is.read(this.imgCacheFnv, 7, false));
		this.setRspEncrypted(_is.read(this.rspEncrypted, 9, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Labels are the wire-style names, such as wVersion for version, not the Java field names.
		_ds.display(this.version, "wVersion");
		_ds.display(this.zipType, "cZipType");
		_ds.display(this.contentType, "cContentType");
		_ds.display(this.statusCode, "wStatusCode");
		_ds.display(this.url, "sURL");
		_ds.display(this.httpHeader, "sHttpHeader");
		_ds.display(this.contentDataLen, "iContentDataLen");
		_ds.display(this.imgCacheFnv, "wImgCacheFNV");
		_ds.display(this.rspEncrypted, "cRspEncrypted");
	}

}
