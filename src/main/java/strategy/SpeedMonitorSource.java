/*
 * Bundles the speed test targets as a Jce struct: a list of address-and-port structs under tag 0
 * and a list of domain strings under tag 1. Either list may stay null; writeTo then leaves its tag
 * out, and readFrom reads both tags as optional.
 */
package strategy;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The speed test sources (reply command 9).
 */
public final class SpeedMonitorSource extends JceStruct {

	public ArrayList<IpSource> ipList = null;
	public ArrayList<String> domainList = null;

	public SpeedMonitorSource() {
		setIpList(ipList);
		setDomainList(domainList);
	}

	public ArrayList<IpSource> getIpList() {
		return ipList;
	}

	public void setIpList(ArrayList<IpSource> ipList) {
		this.ipList = ipList;
	}

	public ArrayList<String> getDomainList() {
		return domainList;
	}

	public void setDomainList(ArrayList<String> domainList) {
		this.domainList = domainList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (ipList != null) {
			_os.write(ipList, 0);
		}
		if (domainList != null) {
			_os.write(domainList, 1);
		}
	}

	/**
	 * These sample lists are shared by every instance. Each holds one element whose type tells the
	 * reader how to decode the entries of that list.
	 */
	static ArrayList<IpSource> cache_ipList;
	static ArrayList<String> cache_domainList;

	@Override
	public void readFrom(JceInputStream _is) {
		// The sample is built on the first read only, and later reads reuse it.
		if (cache_ipList == null) {
			cache_ipList = new ArrayList<IpSource>();
			cache_ipList.add(new IpSource());
		}
		setIpList((ArrayList<IpSource>) _is.read(cache_ipList, 0, false));
		if (cache_domainList == null) {
			cache_domainList = new ArrayList<String>();
			cache_domainList.add("");
		}
		setDomainList((ArrayList<String>) _is.read(cache_domainList, 1, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.ipList, "vIpList");
		_ds.display(this.domainList, "vDomainList");
	}

}
