/*
 * Carries one request envelope: sender strings, a platform byte, a command number, two byte flags
 * describing the buffer, and the buffer itself, each at a fixed Jce tag from 0 to 8. writeTo and
 * readFrom must use the same tag for each field. The names passed to display are only labels for
 * debug text.
 */
package common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A request to the analytics server: who sends it, the command and its data buffer (compressed, then encrypted as encryType and zipType say).
 */
public final class RequestPackage extends JceStruct {

	public String hardware_os = "";
	public byte platformId = 0;
	public String productId = "";
	public String productVersion = "";
	public String qua = "";
	public int cmd = 0;
	public byte encryType = 0;
	public byte zipType = 0;
	public byte[] sBuffer = null;

	/**
	 * Runs each setter with the field's own initial value, so a new instance has empty strings,
	 * zero numbers and a null buffer.
	 */
	public RequestPackage() {
		setHardware_os(hardware_os);
		setPlatformId(platformId);
		setProductId(productId);
		setProductVersion(productVersion);
		setQua(qua);
		setCmd(cmd);
		setEncryType(encryType);
		setZipType(zipType);
		setSBuffer(sBuffer);
	}

	public void setHardware_os(String hardware_os) {
		this.hardware_os = hardware_os;
	}

	public void setPlatformId(byte platformId) {
		this.platformId = platformId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public void setQua(String qua) {
		this.qua = qua;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setEncryType(byte encryType) {
		this.encryType = encryType;
	}

	public void setZipType(byte zipType) {
		this.zipType = zipType;
	}

	public void setSBuffer(byte[] sBuffer) {
		this.sBuffer = sBuffer;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Strings and the buffer are written only when they are not null, while the numbers are
		// always written. For example, a new instance with only cmd set to 11 writes tags 0 to 7,
		// including the empty strings, and no tag 8.
		if (hardware_os != null) {
			_os.write(hardware_os, 0);
		}
		_os.write(platformId, 1);
		if (productId != null) {
			_os.write(productId, 2);
		}
		if (productVersion != null) {
			_os.write(productVersion, 3);
		}
		if (qua != null) {
			_os.write(qua, 4);
		}
		_os.write(cmd, 5);
		_os.write(encryType, 6);
		_os.write(zipType, 7);
		if (sBuffer != null) {
			_os.write(sBuffer, 8);
		}
	}

	/**
	 * One-byte array that serves only as a type sample for reading the buffer. It is created on
	 * the first read and shared by all instances.
	 */
	static byte[] cache_sBuffer;

	@Override
	public void readFrom(JceInputStream _is) {
		// Each read uses the same tag that writeTo used, and the false argument makes the field
		// optional. For numbers, the current field value is passed in, which fixes the type that
		// is read.
		setHardware_os(_is.readString(0, false));
		setPlatformId(_is.read(platformId, 1, false));
		setProductId(_is.readString(2, false));
		setProductVersion(_is.readString(3, false));
		setQua(_is.readString(4, false));
		setCmd(_is.read(cmd, 5, false));
		setEncryType(_is.read(encryType, 6, false));
		setZipType(_is.read(zipType, 7, false));
		if (cache_sBuffer == null) {
			cache_sBuffer = new byte[] {0};
		}
		setSBuffer((byte[]) _is.read(cache_sBuffer, 8, false));
	}

	/**
	 * These labels differ from the Java field names; for example, hardware_os prints as
	 * sHardwareOs.
	 */
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.hardware_os, "sHardwareOs");
		_ds.display(this.platformId, "cPlatformId");
		_ds.display(this.productId, "sProductId");
		_ds.display(this.productVersion, "sProductVersion");
		_ds.display(this.qua, "sQua");
		_ds.display(this.cmd, "iCmd");
		_ds.display(this.encryType, "cEncryType");
		_ds.display(this.zipType, "cZipType");
		_ds.display(this.sBuffer, "sBuffer");
	}

}
