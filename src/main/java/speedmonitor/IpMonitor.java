/*
 * Holds one connect test result as five Jce fields: apn at tag 0, connectTime at 1, destIp at 2,
 * srcIp at 3 and testTime at 4. Strings are written only when not null, while the two longs are
 * always written.
 */
package speedmonitor;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The result of an IP speed test: connect time in ms.
 */
public final class IpMonitor extends JceStruct {

	public String apn = "";
	public long connectTime = 0;
	public String destIp = "";
	public String srcIp = "";
	public long testTime = 0;

	/**
	 * A new instance has empty strings and both times at 0.
	 */
	public IpMonitor() {
		setApn(apn);
		setConnectTime(connectTime);
		setDestIp(destIp);
		setSrcIp(srcIp);
		setTestTime(testTime);
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setConnectTime(long connectTime) {
		this.connectTime = connectTime;
	}

	public void setDestIp(String destIp) {
		this.destIp = destIp;
	}

	public void setSrcIp(String srcIp) {
		this.srcIp = srcIp;
	}

	public void setTestTime(long testTime) {
		this.testTime = testTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (apn != null) {
			_os.write(apn, 0);
		}
		_os.write(connectTime, 1);
		if (destIp != null) {
			_os.write(destIp, 2);
		}
		if (srcIp != null) {
			_os.write(srcIp, 3);
		}
		_os.write(testTime, 4);
	}


	/**
	 * Reads the same tags as writeTo, each optional; for the longs, the current field value is
	 * passed in to fix the type.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		setApn(_is.readString(0, false));
		setConnectTime(_is.read(connectTime, 1, false));
		setDestIp(_is.readString(2, false));
		setSrcIp(_is.readString(3, false));
		setTestTime(_is.read(testTime, 4, false));
	}

	/**
	 * Labels carry a type prefix; for example, connectTime prints as lConnectTime.
	 */
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.apn, "sApn");
		_ds.display(this.connectTime, "lConnectTime");
		_ds.display(this.destIp, "sDestIp");
		_ds.display(this.srcIp, "sSrcIp");
		_ds.display(this.testTime, "lTestTime");
	}

}
