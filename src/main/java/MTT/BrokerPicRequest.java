/*
 * Asks for images, encoded as JCE tags 0 to 4, all required on read. It carries the user info, the
 * request parameters, a content timestamp, a referer and a list of image URLs. readFrom relies on
 * three static templates built on first use: one struct instance for each nested type and a
 * one-element string list for urlList.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 拉取图片的请求类
 */
public final class BrokerPicRequest extends JceStruct {

	/**
	 * stUserInfo
	 */
	public BrokerUserInfo userInfo = null;

	/**
	 * stRequestParam
	 */
	public BrokerRequestParam requestParam = null;

	/**
	 * 内容的timeStamp
	 */
	public int contentTimeStamp = 0;

	/**
	 * referer
	 */
	public String referer = "";

	/**
	 * URLList
	 */
	public ArrayList urlList = null;
	/**
	 * userInfo, requestParam and urlList start null. contentTimeStamp starts at 0 and referer
	 * starts empty.
	 */
	public BrokerPicRequest() {
		setUserInfo(this.userInfo);
		setRequestParam(this.requestParam);
		setContentTimeStamp(this.contentTimeStamp);
		setReferer(this.referer);
		setUrlList(this.urlList);
	}
	public void setUserInfo(BrokerUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setRequestParam(BrokerRequestParam requestParam) {
		this.requestParam = requestParam;
	}

	public void setContentTimeStamp(int contentTimeStamp) {
		this.contentTimeStamp = contentTimeStamp;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setUrlList(ArrayList urlList) {
		this.urlList = urlList;
	}

	@Override
	public boolean equals(Object o) {
		BrokerPicRequest t = (BrokerPicRequest) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.requestParam, t.requestParam)
				&& JceUtil.equals(this.contentTimeStamp, t.contentTimeStamp)
				&& JceUtil.equals(this.referer, t.referer)
				&& JceUtil.equals(this.urlList, t.urlList));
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
		// Tags run from 0 to 4 in field order, and readFrom reads them back in the same order.
		_os.write(this.userInfo, 0);
		_os.write(this.requestParam, 1);
		_os.write(this.contentTimeStamp, 2);
		_os.write(this.referer, 3);
		_os.write(this.urlList, 4);
	}

	/**
	 * These templates are shared by every instance and created lazily in readFrom.
	 */
	static BrokerUserInfo defaultUserInfo;

	static BrokerRequestParam defaultRequestParam;

	static ArrayList defaultUrlList;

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
		// contentTimeStamp is an int, and this class does not check or convert its value.
		this.setContentTimeStamp(_is.read(this.contentTimeStamp, 2, true));
		this.setReferer(_is.readString(3, true));
		// The template list holds one empty string, which tells the stream that urlList is a list
		// of strings.
		if (defaultUrlList == null) {
			defaultUrlList = new ArrayList();
			defaultUrlList.add("");
		}
		// The cast restores the raw ArrayList type from the generic read.
		this.setUrlList((ArrayList) _is.read(defaultUrlList, 4, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.requestParam, "stRequestParam");
		_ds.display(this.contentTimeStamp, "iContentTimeStamp");
		_ds.display(this.referer, "sReferer");
		_ds.display(this.urlList, "vUrlList");
	}
}
