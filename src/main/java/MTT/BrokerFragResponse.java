/*
 * Reply to a fragment request, encoded as JCE tags 0 to 5, all required on read. It repeats the
 * request type, URL, fragment key, segment number and expected offset, and adds the length of the
 * returned content. It has no user-info field, so each shared field sits one tag lower than in
 * BrokerFragRequest. For example, url is tag 2 there and tag 1 here.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取第N段回包类
 */
public final class BrokerFragResponse extends JceStruct {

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
	 * 回包内容长度
	 */
	public int rspContentLen = 0;
	/**
	 * Each setter is passed the field's declared initial value: zeros and empty strings.
	 */
	public BrokerFragResponse() {
		setReqType(this.reqType);
		setUrl(this.url);
		setFragKey(this.fragKey);
		setSeqNum(this.seqNum);
		setExpectOffset(this.expectOffset);
		setRspContentLen(this.rspContentLen);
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

	public void setRspContentLen(int rspContentLen) {
		this.rspContentLen = rspContentLen;
	}

	@Override
	public boolean equals(Object o) {
		// The argument is cast without a type check, and the six fields are compared in wire
		// order.
		BrokerFragResponse t = (BrokerFragResponse) o;
		return (JceUtil.equals(this.reqType, t.reqType)
				&& JceUtil.equals(this.url, t.url)
				&& JceUtil.equals(this.fragKey, t.fragKey)
				&& JceUtil.equals(this.seqNum, t.seqNum)
				&& JceUtil.equals(this.expectOffset, t.expectOffset)
				&& JceUtil.equals(this.rspContentLen, t.rspContentLen));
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
		// Numbering starts at reqType = 0, and readFrom must use these same tags.
		_os.write(this.reqType, 0);
		_os.write(this.url, 1);
		_os.write(this.fragKey, 2);
		_os.write(this.seqNum, 3);
		_os.write(this.expectOffset, 4);
		_os.write(this.rspContentLen, 5);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.setReqType(_is.read(this.reqType, 0, true));
		this.setUrl(_is.readString(1, true));
		this.setFragKey(_is.readString(2, true));
		this.setSeqNum(_is.read(this.seqNum, 3, true));
		this.setExpectOffset(_is.read(this.expectOffset, 4, true));
		// rspContentLen is an int, so one reply can report at most 2147483647 bytes.
		this.setRspContentLen(_is.read(this.rspContentLen, 5, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.reqType, "cReqType");
		_ds.display(this.url, "sUrl");
		_ds.display(this.fragKey, "sFragKey");
		_ds.display(this.seqNum, "cSeqNum");
		_ds.display(this.expectOffset, "iExpectOffset");
		_ds.display(this.rspContentLen, "iRspContentLen");
	}

}
