/*
 * Holds the cipher number and key from the server as a Jce struct, with the algorithm under tag 0
 * and the key under tag 1. writeTo and readFrom must keep these tags matched, or a round trip
 * would put the values into the wrong fields.
 */
package strategy;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The security strategy (reply command 7): the cipher and key of later uploads.
 */
public final class SecurityStrategyPackage extends JceStruct {

	public int encryAlgorithm = 0;
	public String encryKey = "";

	public SecurityStrategyPackage() {
		setEncryAlgorithm(encryAlgorithm);
		setEncryKey(encryKey);
	}

	public int getEncryAlgorithm() {
		return encryAlgorithm;
	}

	public void setEncryAlgorithm(int encryAlgorithm) {
		this.encryAlgorithm = encryAlgorithm;
	}

	public String getEncryKey() {
		return encryKey;
	}

	public void setEncryKey(String encryKey) {
		this.encryKey = encryKey;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(encryAlgorithm, 0);
		if (encryKey != null) {
			_os.write(encryKey, 1);
		}
	}


	@Override
	public void readFrom(JceInputStream _is) {
		// Both tags are read as optional, and the current algorithm value is passed as the
		// fallback for an absent tag 0.
		setEncryAlgorithm(_is.read(encryAlgorithm, 0, false));
		setEncryKey(_is.readString(1, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.encryAlgorithm, "iEncryAlgorithm");
		_ds.display(this.encryKey, "sEncryKey");
	}

}
