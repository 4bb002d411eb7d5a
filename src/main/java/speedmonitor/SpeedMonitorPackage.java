/*
 * Holds two lists of test results: IpMonitor entries at Jce tag 0 and DomainMonitor entries at tag
 * 1. toByteArray encodes both lists into one byte array. Either list may be null, and a null list
 * is then left out of the output.
 */
package speedmonitor;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Speed test results as uploaded (key 2 of a mix).
 */
public final class SpeedMonitorPackage extends JceStruct {

	public ArrayList<IpMonitor> ipList = null;
	public ArrayList<DomainMonitor> domainList = null;

	public SpeedMonitorPackage() {
		setIpList(ipList);
		setDomainList(domainList);
	}

	public void setIpList(ArrayList<IpMonitor> ipList) {
		this.ipList = ipList;
	}

	public void setDomainList(ArrayList<DomainMonitor> domainList) {
		this.domainList = domainList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The two lists are written independently, so a package holding only domain results
		// carries tag 1 and no tag 0.
		if (ipList != null) {
			_os.write(ipList, 0);
		}
		if (domainList != null) {
			_os.write(domainList, 1);
		}
	}

	/**
	 * One-element sample lists, built on the first read and shared by all instances, that tell the
	 * reader the element type of each list.
	 */
	static ArrayList<IpMonitor> cache_ipList;
	static ArrayList<DomainMonitor> cache_domainList;

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_ipList == null) {
			cache_ipList = new ArrayList<IpMonitor>();
			cache_ipList.add(new IpMonitor());
		}
		// The lists are read in rising tag order, the same order in which they were written.
		setIpList((ArrayList<IpMonitor>) _is.read(cache_ipList, 0, false));
		if (cache_domainList == null) {
			cache_domainList = new ArrayList<DomainMonitor>();
			cache_domainList.add(new DomainMonitor());
		}
		setDomainList((ArrayList<DomainMonitor>) _is.read(cache_domainList, 1, false));
	}

	public byte[] toByteArray() {
		JceOutputStream _os = new JceOutputStream();
		writeTo(_os);
		return _os.toByteArray();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.ipList, "vIpList");
		_ds.display(this.domainList, "vDomainList");
	}

}
