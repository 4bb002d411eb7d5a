/*
 * Holds a list of URL strings and a cookie string, encoded as JCE tags 0 and 1. Both tags are
 * required on read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrokerPicParam extends JceStruct {

	/**
	 * URL列表
	 */
	public ArrayList urls = null;
	/**
	 * cookie
	 */
	public String cookie = "";
	/**
	 * urls starts null and cookie starts empty.
	 */
	public BrokerPicParam() {
		setUrls(this.urls);
		setCookie(this.cookie);
	}
	public void setUrls(ArrayList urls) {
		this.urls = urls;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	@Override
	public boolean equals(Object o) {
		BrokerPicParam t = (BrokerPicParam) o;
		return (JceUtil.equals(this.urls, t.urls)
				&& JceUtil.equals(this.cookie, t.cookie));
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.urls, 0);
		_os.write(this.cookie, 1);
	}

	/**
	 * This list template is created on the first readFrom and holds one empty string. That tells
	 * the stream to decode tag 0 as a list of strings.
	 */
	static ArrayList defaultUrls;

	@Override
	public void readFrom(JceInputStream _is) {
		if (defaultUrls == null) {
			defaultUrls = new ArrayList();
			defaultUrls.add("");
		}
		// The cast restores the raw ArrayList type. The cookie under tag 1 is read after the list.
		this.setUrls((ArrayList) _is.read(defaultUrls, 0, true));
		this.setCookie(_is.readString(1, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.urls, "vsUrl");
		_ds.display(this.cookie, "sCookie");
	}
}
