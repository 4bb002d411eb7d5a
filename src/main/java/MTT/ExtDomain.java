/*
 * Describes one extended domain as a domain string and an int type under JCE tags 0 and 1. Both
 * tags are optional on read, and the string is left out on write when null. It serves as the list
 * element type in DomainRsp and DomainRspNew.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 扩展域名描述
 */
public final class ExtDomain extends JceStruct {

	/**
	 * 域名
	 */
	public String domain = "";

	/**
	 * 类型
	 */
	public int type = 0;

	public ExtDomain() {
		setDomain(this.domain);
		setType(this.type);
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		ExtDomain oo = (ExtDomain) o;
		return JceUtil.equals(domain, oo.domain) && JceUtil.equals(type, oo.type);

	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (domain != null) {
			_os.write(domain, 0);
		}
		_os.write(type, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Both reads are optional; for an absent tag 1, type falls back to its current value,
		// which is 0 for a new object.
		setDomain(_is.readString(0, false));
		setType(_is.read(type, 1, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(domain, "sExtDomain");
		_ds.display(type, "eType");
	}

}
