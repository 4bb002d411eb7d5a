/*
 * Holds the result of name resolution as a list of IP address strings under JCE tag 0, which
 * readFrom requires and writeTo always emits.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 域名解析应答 
 */
public final class DNSRsp extends JceStruct {

	/**
	 * One-element prototype list holding an empty string. It tells the reader that the list holds
	 * strings, and it is created once, on the first decode.
	 */
	static ArrayList defaultIpList;

	/**
	 * 解析后的IP 地址
	 */
	public ArrayList ipList = null;

	public DNSRsp() {
		setIpList(this.ipList);
	}

	public void setIpList(ArrayList ipList) {
		this.ipList = ipList;
	}

	@Override
	public boolean equals(Object o) {
		DNSRsp oo = (DNSRsp) o;
		return JceUtil.equals(ipList, oo.ipList);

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
		_os.write(ipList, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == defaultIpList) {
			defaultIpList = new ArrayList();
			defaultIpList.add("");
		}
		setIpList((ArrayList) _is.read(defaultIpList, 0, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(ipList, "vIPList");
	}

}
