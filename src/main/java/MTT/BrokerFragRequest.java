/*
 * Requests one fragment of content, encoded as JCE tags 0 to 5. It carries the user's info, the
 * fetch type, the URL, a fragment key, a segment number and the expected offset. The nested
 * BrokerUserInfo travels as a sub-struct under tag 0. All six tags are required on read, so a
 * message missing any of them makes the stream throw.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取第N段请求类
 */
public final class BrokerFragRequest extends JceStruct {

	/**
	 * 用户信息
	 */
	public BrokerUserInfo userInfo = null;

	/**
	 * 请求Type,主要指定分段拉取的类型
	 */
	public byte reqType = (byte) 0;

	/**
	 * 拉取内容对应的URL
	 */
	public String url = "";

	/**
	 * 拉取内容Key
	 */
	public String fragKey = "";

	/**
	 * 段号
	 */
	public byte seqNum = (byte) 0;

	/**
	 * 期望的偏移位置
	 */
	public int expectOffset = 0;
	/**
	 * userInfo starts null. Only setUserInfo or readFrom fills it.
	 */
	public BrokerFragRequest() {
		setUserInfo(this.userInfo);
		setReqType(this.reqType);
		setUrl(this.url);
		setFragKey(this.fragKey);
		setSeqNum(this.seqNum);
		setExpectOffset(this.expectOffset);
	}
	public void setUserInfo(BrokerUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setReqType(byte reqType) {
		this.reqType = reqType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFragKey(String fragKey) {
		this.fragKey = fragKey;
	}

	public void setSeqNum(byte seqNum) {
		this.seqNum = seqNum;
	}

	public void setExpectOffset(int expectOffset) {
		this.expectOffset = expectOffset;
	}

	@Override
	public boolean equals(Object o) {
		BrokerFragRequest t = (BrokerFragRequest) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.reqType, t.reqType)
				&& JceUtil.equals(this.url, t.url)
				&& JceUtil.equals(this.fragKey, t.fragKey)
				&& JceUtil.equals(this.seqNum, t.seqNum)
				&& JceUtil.equals(this.expectOffset, t.expectOffset));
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
		_os.write(this.userInfo, 0);
		_os.write(this.reqType, 1);
		_os.write(this.url, 2);
		_os.write(this.fragKey, 3);
		_os.write(this.seqNum, 4);
		_os.write(this.expectOffset, 5);
	}

	/**
	 * This template is created on the first readFrom and shared by every instance. It tells the
	 * stream which struct type to decode for tag 0.
	 */
	static BrokerUserInfo defaultUserInfo;

	@Override
	public void readFrom(JceInputStream _is) {
		if (defaultUserInfo == null) {
			defaultUserInfo = new BrokerUserInfo();
		}
		// The cast restores the type that the generic read returns as Object.
		this.setUserInfo((BrokerUserInfo) _is.read(defaultUserInfo, 0, true));
		this.setReqType(_is.read(this.reqType, 1, true));
		this.setUrl(_is.readString(2, true));
		this.setFragKey(_is.readString(3, true));
		// seqNum is a signed Java byte, so a segment number can only range from -128 to 127.
		this.setSeqNum(_is.read(this.seqNum, 4, true));
		this.setExpectOffset(_is.read(this.expectOffset, 5, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The nested user info is printed through the same displayer at the current level.
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.reqType, "cReqType");
		_ds.display(this.url, "sUrl");
		_ds.display(this.fragKey, "sFragKey");
		_ds.display(this.seqNum, "cSeqNum");
		_ds.display(this.expectOffset, "iExpectOffset");
	}
}
