/*
 * Carries the user fields of app-center requests as JCE tags 0 to 7, with null fields left off the
 * wire. equals compares every field through JceUtil.equals, and clone relies on super.clone.
 * display labels each value with a name that differs from its field.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The user block of the app-center requests.
 */
public final class ListUserInfo extends JceStruct {

	public String version = "";

	public String extInfo = "";

	public byte[] guid = null;

	public String qua = "";

	public String lc = "";

	public String userId = "";

	public String channel = "";

	public String imei = "";

	public ListUserInfo() {
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setGuid(byte[] guid) {
		this.guid = guid;
	}

	public void setQua(String qua) {
		this.qua = qua;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public boolean equals(Object o) {
		// Expects another ListUserInfo. The unchecked cast throws ClassCastException for any other
		// type, and a null argument throws NullPointerException on the first field access.
		ListUserInfo t = (ListUserInfo) o;
		return JceUtil.equals(this.version, t.version) && JceUtil.equals(this.extInfo, t.extInfo)
				&& JceUtil.equals(this.guid, t.guid) && JceUtil.equals(this.qua, t.qua)
				&& JceUtil.equals(this.lc, t.lc) && JceUtil.equals(this.userId, t.userId)
				&& JceUtil.equals(this.channel, t.channel) && JceUtil.equals(this.imei, t.imei);
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			// If super.clone throws, the assert fires only when assertions are enabled; otherwise
			// null is returned.
			assert false;
		}
		return o;
	}

	/**
	 * One-byte sample array, created on the first read and shared by all instances, that tells the
	 * stream tag 2 holds bytes.
	 */
	static byte[] cache_guid;

	@Override
	public void writeTo(JceOutputStream _os) {
		if (version != null) {
			_os.write(version, 0);
		}
		if (extInfo != null) {
			_os.write(extInfo, 1);
		}
		if (guid != null) {
			_os.write(guid, 2);
		}
		if (qua != null) {
			_os.write(qua, 3);
		}
		if (lc != null) {
			_os.write(lc, 4);
		}
		if (userId != null) {
			_os.write(userId, 5);
		}
		if (channel != null) {
			_os.write(channel, 6);
		}
		if (imei != null) {
			_os.write(imei, 7);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_guid == null) {
			cache_guid = new byte[] { 0 };
		}
		this.version = _is.readString(0, false);
		this.extInfo = _is.readString(1, false);
		this.guid = (byte[]) _is.read(cache_guid, 2, false);
		this.qua = _is.readString(3, false);
		this.lc = _is.readString(4, false);
		this.userId = _is.readString(5, false);
		this.channel = _is.readString(6, false);
		this.imei = _is.readString(7, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The labels are not the field names: output shows sVersion, sQUA and so on, so search
		// logs by these labels rather than by field name.
		_ds.display(this.version, "sVersion");
		_ds.display(this.extInfo, "sExtInfo");
		_ds.display(this.guid, "vGuid");
		_ds.display(this.qua, "sQUA");
		_ds.display(this.lc, "sLC");
		_ds.display(this.userId, "sUserId");
		_ds.display(this.channel, "sChannel");
		_ds.display(this.imei, "sIMEI");
	}
}
