/*
 * Holds a reply envelope: a result code, a command, a gateway address string, a data buffer and
 * two byte flags for that buffer, at Jce tags 0 to 5. Getters and setters wrap the public fields.
 * The tag order here differs from the request's: the buffer sits at tag 3, before the flags at 4
 * and 5.
 */
package common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The analytics server's reply: result 0 for success, the reply command and its data buffer.
 */
public final class ResponsePackage extends JceStruct {

	public int result = 0;
	public int cmd = 0;
	public String srcGatewayIp = "";
	public byte[] sBuffer = null;
	public byte encryType = 0;
	public byte zipType = 0;

	public ResponsePackage() {
		setResult(result);
		setCmd(cmd);
		setSrcGatewayIp(srcGatewayIp);
		setSBuffer(sBuffer);
		setEncryType(encryType);
		setZipType(zipType);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public String getSrcGatewayIp() {
		return srcGatewayIp;
	}

	public void setSrcGatewayIp(String srcGatewayIp) {
		this.srcGatewayIp = srcGatewayIp;
	}

	public byte[] getSBuffer() {
		return sBuffer;
	}

	public void setSBuffer(byte[] sBuffer) {
		this.sBuffer = sBuffer;
	}

	public byte getEncryType() {
		return encryType;
	}

	public void setEncryType(byte encryType) {
		this.encryType = encryType;
	}

	public byte getZipType() {
		return zipType;
	}

	public void setZipType(byte zipType) {
		this.zipType = zipType;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The numbers are always written. The string and the buffer are skipped when null, so a
		// reply without a buffer carries no tag 3.
		_os.write(result, 0);
		_os.write(cmd, 1);
		if (srcGatewayIp != null) {
			_os.write(srcGatewayIp, 2);
		}
		if (sBuffer != null) {
			_os.write(sBuffer, 3);
		}
		_os.write(encryType, 4);
		_os.write(zipType, 5);
	}

	/**
	 * Type sample for reading the buffer, built on the first read and shared by all instances. It
	 * is separate from the request class's own sample.
	 */
	static byte[] cache_sBuffer;

	@Override
	public void readFrom(JceInputStream _is) {
		// Fields are read in rising tag order, the same order writeTo uses, and each one is
		// optional.
		setResult(_is.read(result, 0, false));
		setCmd(_is.read(cmd, 1, false));
		setSrcGatewayIp(_is.readString(2, false));
		if (cache_sBuffer == null) {
			cache_sBuffer = new byte[] {0};
		}
		setSBuffer((byte[]) _is.read(cache_sBuffer, 3, false));
		setEncryType(_is.read(encryType, 4, false));
		setZipType(_is.read(zipType, 5, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.result, "iResult");
		_ds.display(this.cmd, "iCmd");
		_ds.display(this.srcGatewayIp, "sSrcGatewayIp");
		_ds.display(this.sBuffer, "sBuffer");
		_ds.display(this.encryType, "cEncryType");
		_ds.display(this.zipType, "cZipType");
	}

}
