/*
 * Asks for page content, encoded as JCE tags 0 to 2, all three required on read. It carries the
 * user info, the request parameters and a raw POST body. readFrom uses static templates, created
 * on the first read and shared by every instance, to tell the stream which types to decode.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 拉取内容类
 */
public final class BrokerPageRequest extends JceStruct {

	/**
	 * 用户信息
	 */
	public BrokerUserInfo userInfo = null;

	/**
	 * 请求参数信息
	 */
	public BrokerRequestParam requestParam = null;

	/**
	 * PostData
	 */
	public byte[] postData = null;
	/**
	 * Every field starts null, so callers must set them before the instance holds a full request.
	 */
	public BrokerPageRequest() {
		setUserInfo(this.userInfo);
		setRequestParam(this.requestParam);
		setPostData(this.postData);
	}
	public void setUserInfo(BrokerUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setRequestParam(BrokerRequestParam requestParam) {
		this.requestParam = requestParam;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	@Override
	public boolean equals(Object o) {
		BrokerPageRequest t = (BrokerPageRequest) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.requestParam, t.requestParam)
				&& JceUtil.equals(this.postData, t.postData));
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
		_os.write(this.requestParam, 1);
		_os.write(this.postData, 2);
	}

	/**
	 * Template structs for tags 0 and 1.
	 */
	static BrokerUserInfo defaultUserInfo;

	static BrokerRequestParam defaultRequestParam;

	/**
	 * Template for tag 2. Its single zero byte only marks the type as a byte array.
	 */
	static byte[] defaultPostData;

	@Override
	public void readFrom(JceInputStream _is) {
		if (defaultUserInfo == null) {
			defaultUserInfo = new BrokerUserInfo();
		}
		this.setUserInfo((BrokerUserInfo) _is.read(defaultUserInfo, 0, true));
		if (defaultRequestParam == null) {
			defaultRequestParam = new BrokerRequestParam();
		}
		this.setRequestParam((BrokerRequestParam) _is.read(defaultRequestParam, 1, true));
		if (defaultPostData == null) {
			defaultPostData = new byte[] {0};
		}
		// The decoded body replaces postData. The cast restores byte[] from the generic read.
		this.setPostData((byte[]) _is.read(defaultPostData, 2, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.requestParam, "stRequestParam");
		_ds.display(this.postData, "vPostData");
	}

}
