/*
 * Holds one key/value pair, an int key and a raw byte-array value, encoded as JCE tags 0 and 1.
 * Both tags are required on read. BrokerJSRequest uses this type as the element of its PD list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * PD信息
 */
public final class BrokerJSPDInfo extends JceStruct {

	/**
	 * key
	 */
	public int key = 0;

	/**
	 * 参数值
	 */
	public byte[] value = null;
	/**
	 * The value array starts null and is filled only by setValue or readFrom.
	 */
	public BrokerJSPDInfo() {
		setKey(this.key);
		setValue(this.value);
	}
	public void setKey(int key) {
		this.key = key;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		BrokerJSPDInfo t = (BrokerJSPDInfo) o;
		return (JceUtil.equals(this.key, t.key)
				&& JceUtil.equals(this.value, t.value));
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
		_os.write(this.key, 0);
		_os.write(this.value, 1);
	}

	/**
	 * This static template is created on the first read. Its single zero byte only tells the
	 * stream to decode tag 1 as a byte array.
	 */
	static byte[] defaultValue;

	@Override
	public void readFrom(JceInputStream _is) {
		this.setKey(_is.read(this.key, 0, true));
		if (defaultValue == null) {
			defaultValue = new byte[] {0};
		}
		// The cast is needed because the generic read returns the template's type as Object.
		this.setValue((byte[]) _is.read(defaultValue, 1, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.key, "iKey");
		_ds.display(this.value, "vValue");
	}

}
