/*
 * Carries one push request, encoded as JCE tags 0 to 3. It holds the user info, a cookie, the push
 * time and a list of per-application request packets built from PushAppReqList elements. Unlike
 * the other requests here, user info and cookie are optional in both directions. writeTo leaves
 * them out when they are null, and readFrom does not require them. The push time and the list stay
 * required.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrokerPushRequest extends JceStruct {

	/**
	 * 用户信息
	 */
	public BrokerUserInfo userInfo = null;

	/**
	 * Cookie
	 */
	public String cookie = "";

	/**
	 * Push时间
	 */
	public int pushTime = 0;

	/**
	 * 按应用维度的请求包
	 */
	public ArrayList appReqData = null;
	/**
	 * userInfo and appReqData start null, cookie starts empty and pushTime starts at 0.
	 */
	public BrokerPushRequest() {
		setUserInfo(this.userInfo);
		setCookie(this.cookie);
		setPushTime(this.pushTime);
		setAppReqData(this.appReqData);
	}
	public void setUserInfo(BrokerUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setPushTime(int pushTime) {
		this.pushTime = pushTime;
	}

	public void setAppReqData(ArrayList appReqData) {
		this.appReqData = appReqData;
	}

	@Override
	public boolean equals(Object o) {
		BrokerPushRequest t = (BrokerPushRequest) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.cookie, t.cookie)
				&& JceUtil.equals(this.pushTime, t.pushTime)
				&& JceUtil.equals(this.appReqData, t.appReqData));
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
		// A null userInfo or cookie simply leaves tag 0 or 1 out of the message. readFrom accepts
		// this because both are read as optional.
		if (null != this.userInfo) {
			_os.write(this.userInfo, 0);
		}
		if (null != this.cookie) {
			_os.write(this.cookie, 1);
		}
		// pushTime and the list are always written, since readFrom requires tags 2 and 3.
		_os.write(this.pushTime, 2);
		_os.write(this.appReqData, 3);
	}

	static BrokerUserInfo defaultUserInfo;

	/**
	 * This list template is created on the first readFrom and holds one PushAppReqList. That tells
	 * the stream the type of each element under tag 3.
	 */
	static ArrayList defaultAppReqList;

	@Override
	public void readFrom(JceInputStream _is) {
		if (defaultUserInfo == null) {
			defaultUserInfo = new BrokerUserInfo();
		}
		// The read passes false, so a message without tag 0 does not make the stream throw.
		this.setUserInfo((BrokerUserInfo) _is.read(defaultUserInfo, 0, false));
		this.setCookie(_is.readString(1, false));
		this.setPushTime(_is.read(this.pushTime, 2, true));
		if (defaultAppReqList == null) {
			defaultAppReqList = new ArrayList();
			PushAppReqList t = new PushAppReqList();
			defaultAppReqList.add(t);
		}
		this.setAppReqData((ArrayList) _is.read(defaultAppReqList, 3, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.cookie, "strCookie");
		_ds.display(this.pushTime, "iPushTime");
		_ds.display(this.appReqData, "vPushAppReqData");
	}

}
