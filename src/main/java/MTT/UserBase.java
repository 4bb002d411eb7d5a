/*
 * Holds the client identity fields and encodes them as JCE tags 0 to 3, with the guid bytes first
 * and null fields left off the wire. equals compares all four fields through JceUtil.equals, and
 * clone relies on super.clone. display uses names such as vGuid and sQUA rather than the field
 * names.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The client's identity as sent with requests: guid, qua, location code and imei.
 */
public final class UserBase extends JceStruct {

	public byte[] guid = null;

	public String qua = "";

	public String lc = "";

	public String imei = "";

	public UserBase() {
	}

	public byte[] getGuid() {
		return guid;
	}

	public void setGuid(byte[] guid) {
		this.guid = guid;
	}

	@Override
	public boolean equals(Object o) {
		// Any argument that is not a UserBase throws ClassCastException, and a null argument
		// throws NullPointerException.
		UserBase t = (UserBase) o;
		return JceUtil.equals(this.guid, t.guid) && JceUtil.equals(this.qua, t.qua)
				&& JceUtil.equals(this.lc, t.lc) && JceUtil.equals(this.imei, t.imei);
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

	/**
	 * Shared one-byte sample, made on the first read, that marks tag 0 as a byte array.
	 */
	static byte[] cache_guid;

	@Override
	public void writeTo(JceOutputStream _os) {
		if (guid != null) {
			_os.write(guid, 0);
		}
		if (qua != null) {
			_os.write(qua, 1);
		}
		if (lc != null) {
			_os.write(lc, 2);
		}
		if (imei != null) {
			_os.write(imei, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_guid == null) {
			cache_guid = new byte[] { 0 };
		}
		this.guid = (byte[]) _is.read(cache_guid, 0, false);
		this.qua = _is.readString(1, false);
		this.lc = _is.readString(2, false);
		this.imei = _is.readString(3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.guid, "vGuid");
		_ds.display(this.qua, "sQUA");
		_ds.display(this.lc, "sLC");
		_ds.display(this.imei, "sIMEI");
	}
}
