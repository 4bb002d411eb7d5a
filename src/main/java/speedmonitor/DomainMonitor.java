/*
 * Holds one domain test result as ten Jce fields at tags 0 to 9: strings for the apn, the domain
 * and three addresses, and longs for four timings and the test time. writeTo skips null strings
 * but always writes the longs. readFrom reads the same tags in the same order, each optional, and
 * display prints every field under a label.
 */
package speedmonitor;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The result of a page speed test: the time of each step in ms.
 */
public final class DomainMonitor extends JceStruct {

	public String apn = "";
	public String destDomain = "";
	public String dnsServerIp = "";
	public long dnsTime = 0;
	public long requestSendTime = 0;
	public long responseRecvReadTime = 0;
	public String srcIp = "";
	public String targetIp = "";
	public long tcpTime = 0;
	public long testTime = 0;

	/**
	 * A new instance has empty strings and zero for every long.
	 */
	public DomainMonitor() {
		setApn(apn);
		setDestDomain(destDomain);
		setDnsServerIp(dnsServerIp);
		setDnsTime(dnsTime);
		setRequestSendTime(requestSendTime);
		setResponseRecvReadTime(responseRecvReadTime);
		setSrcIp(srcIp);
		setTargetIp(targetIp);
		setTcpTime(tcpTime);
		setTestTime(testTime);
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setDestDomain(String destDomain) {
		this.destDomain = destDomain;
	}

	public void setDnsServerIp(String dnsServerIp) {
		this.dnsServerIp = dnsServerIp;
	}

	public void setDnsTime(long dnsTime) {
		this.dnsTime = dnsTime;
	}

	public void setRequestSendTime(long requestSendTime) {
		this.requestSendTime = requestSendTime;
	}

	public void setResponseRecvReadTime(long responseRecvReadTime) {
		this.responseRecvReadTime = responseRecvReadTime;
	}

	public void setSrcIp(String srcIp) {
		this.srcIp = srcIp;
	}

	public void setTargetIp(String targetIp) {
		this.targetIp = targetIp;
	}

	public void setTcpTime(long tcpTime) {
		this.tcpTime = tcpTime;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	/**
	 * The tag order is apn 0, destDomain 1, dnsServerIp 2, dnsTime 3, requestSendTime 4,
	 * responseRecvReadTime 5, srcIp 6, targetIp 7, tcpTime 8 and testTime 9. Strings and longs
	 * interleave, so the type of a field cannot be guessed from its tag.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (apn != null) {
			_os.write(apn, 0);
		}
		if (destDomain != null) {
			_os.write(destDomain, 1);
		}
		if (dnsServerIp != null) {
			_os.write(dnsServerIp, 2);
		}
		// The longs are written even when 0, so a reader gets 0 both for a zero time and for a
		// time that was never set.
		_os.write(dnsTime, 3);
		_os.write(requestSendTime, 4);
		_os.write(responseRecvReadTime, 5);
		if (srcIp != null) {
			_os.write(srcIp, 6);
		}
		if (targetIp != null) {
			_os.write(targetIp, 7);
		}
		_os.write(tcpTime, 8);
		_os.write(testTime, 9);
	}


	/**
	 * Tags and order must match writeTo; changing only one side would load values into the wrong
	 * fields.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		setApn(_is.readString(0, false));
		setDestDomain(_is.readString(1, false));
		setDnsServerIp(_is.readString(2, false));
		setDnsTime(_is.read(dnsTime, 3, false));
		setRequestSendTime(_is.read(requestSendTime, 4, false));
		setResponseRecvReadTime(_is.read(responseRecvReadTime, 5, false));
		setSrcIp(_is.readString(6, false));
		setTargetIp(_is.readString(7, false));
		setTcpTime(_is.read(tcpTime, 8, false));
		setTestTime(_is.read(testTime, 9, false));
	}

	/**
	 * Labels are the field names with a type prefix, s for strings and l for longs; for example,
	 * dnsTime prints as lDnsTime.
	 */
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.apn, "sApn");
		_ds.display(this.destDomain, "sDestDomain");
		_ds.display(this.dnsServerIp, "sDnsServerIp");
		_ds.display(this.dnsTime, "lDnsTime");
		_ds.display(this.requestSendTime, "lRequestSendTime");
		_ds.display(this.responseRecvReadTime, "lResponseRecvReadTime");
		_ds.display(this.srcIp, "sSrcIp");
		_ds.display(this.targetIp, "sTargetIp");
		_ds.display(this.tcpTime, "lTcpTime");
		_ds.display(this.testTime, "lTestTime");
	}

}
