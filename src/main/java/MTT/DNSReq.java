/*
 * Describes a name-resolution request as a domain string and a port number, written and read as
 * JCE tags 0 and 1, both required on decode; display prints them as sDomain and iPort.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 域名解析请求
 */
public final class DNSReq extends JceStruct {

	/**
	 * 需要解析的域名
	 */
	public String domain = "";

	/**
	 * 端口号
	 */
	public int port = 0;

	public DNSReq() {
		setDomain(this.domain);
		setPort(this.port);
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public boolean equals(Object o) {
		DNSReq oo = (DNSReq) o;
		return JceUtil.equals(domain, oo.domain) && JceUtil.equals(port, oo.port);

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
		// Tag order here must mirror readFrom: domain at 0, port at 1, both written
		// unconditionally.
		_os.write(domain, 0);
		_os.write(port, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		setDomain(_is.readString(0, true));
		setPort(_is.read(port, 1, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(domain, "sDomain");
		_ds.display(port, "iPort");
	}
}
