/*
 * Encodes one event as Jce fields: apn at tag 0, name at 1, time at 2, value at 3 and source IP at
 * 4. Strings are skipped on write when null, while the time, a long, is always written.
 */
package eventrecord;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One user action: its name, time, values (flattened) and where it came from.
 */
public final class EventRecord extends JceStruct {

	public String apn = "";
	public String eventName = "";
	public long eventTime = 0;
	public String eventValue = "";
	public String srcIp = "";

	/**
	 * A new record has empty strings and a time of 0.
	 */
	public EventRecord() {
		setApn(apn);
		setEventName(eventName);
		setEventTime(eventTime);
		setEventValue(eventValue);
		setSrcIp(srcIp);
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}

	public void setSrcIp(String srcIp) {
		this.srcIp = srcIp;
	}

	/**
	 * Fields are written in tag order, and readFrom reads the same tags in the same order;
	 * renumbering only one side would put values into the wrong fields.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (apn != null) {
			_os.write(apn, 0);
		}
		if (eventName != null) {
			_os.write(eventName, 1);
		}
		_os.write(eventTime, 2);
		if (eventValue != null) {
			_os.write(eventValue, 3);
		}
		if (srcIp != null) {
			_os.write(srcIp, 4);
		}
	}


	@Override
	public void readFrom(JceInputStream _is) {
		setApn(_is.readString(0, false));
		setEventName(_is.readString(1, false));
		// The current value is passed in so that the field is read as a long.
		setEventTime(_is.read(eventTime, 2, false));
		setEventValue(_is.readString(3, false));
		setSrcIp(_is.readString(4, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.apn, "sApn");
		_ds.display(this.eventName, "sEventName");
		_ds.display(this.eventTime, "lEventTime");
		_ds.display(this.eventValue, "sEventValue");
		_ds.display(this.srcIp, "sSrcIp");
	}

}
