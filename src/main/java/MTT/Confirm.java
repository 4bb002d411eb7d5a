/*
 * Holds a request confirmation: a short version, a session id string, a request id, and the
 * sequence id the sender expects next, encoded as JCE tags 0 to 3. writeTo and readFrom use the
 * same tag order, and readFrom treats every tag as required, so a message missing any of them
 * fails to decode. display prints each value under its wire label.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 请求确认结构
 */
public final class Confirm extends JceStruct {

	/**
	 * 版本号
	 */
	public short version = 0;

	/**
	 * 会话ID
	 */
	public String sessionId = "";

	/**
	 * 请求ID
	 */
	public int requestId = 0;

	/**
	 * 期待的应答序列ID
	 */
	public int expectSequenceId = 0;

	/**
	 * Runs the initial values (0, empty string, 0, 0) through the setters, so the object keeps its
	 * field initialisers.
	 */
	public Confirm() {
		setVersion(this.version);
		setSessionId(this.sessionId);
		setRequestId(this.requestId);
		setExpectSequenceId(this.expectSequenceId);
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setExpectSequenceId(int expectSequenceId) {
		this.expectSequenceId = expectSequenceId;
	}

	@Override
	public boolean equals(Object o) {
		Confirm oo = (Confirm) o;
		return JceUtil.equals(version, oo.version) && JceUtil.equals(sessionId, oo.sessionId)
				&& JceUtil.equals(requestId, oo.requestId) && JceUtil.equals(expectSequenceId, oo.expectSequenceId);

	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(version, 0);
		_os.write(sessionId, 1);
		_os.write(requestId, 2);
		_os.write(expectSequenceId, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// For the numeric fields the current value is passed to the read. The string uses
		// readString, which needs no such value.
		setVersion(_is.read(version, 0, true));
		setSessionId(_is.readString(1, true));
		setRequestId(_is.read(requestId, 2, true));
		setExpectSequenceId(_is.read(expectSequenceId, 3, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(version, "wVersion");
		_ds.display(sessionId, "sSessionID");
		_ds.display(requestId, "iRequestID");
		_ds.display(expectSequenceId, "iExpectSequenceID");
	}

}
