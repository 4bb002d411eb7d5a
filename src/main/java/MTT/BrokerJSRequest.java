/*
 * Sends a JS event to the server, encoded as JCE tags 0 to 4, all required on read. It carries the
 * user info, request parameters, an event-type byte, a node number and a list of BrokerJSPDInfo
 * entries. readFrom decodes the two nested structs and the list using static templates. These are
 * built on first use and shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * JS请求
 */
public final class BrokerJSRequest extends JceStruct {

	/**
	 * stUserInfo
	 */
	public BrokerUserInfo userInfo = null;

	/**
	 * stRequestParam
	 */
	public BrokerRequestParam requestParam = null;

	/**
	 * JS事件类型
	 */
	public byte jsEvent = (byte) 0;

	/**
	 * JSNode
	 */
	public int jsNode = 0;

	/**
	 * PD信息列表
	 */
	public ArrayList pdInfo = null;
	/**
	 * All three reference fields start null and stay null until set or read.
	 */
	public BrokerJSRequest() {
		setUserInfo(this.userInfo);
		setRequestParam(this.requestParam);
		setJsEvent(this.jsEvent);
		setJsNode(this.jsNode);
		setPdInfo(this.pdInfo);
	}
	public void setUserInfo(BrokerUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setRequestParam(BrokerRequestParam requestParam) {
		this.requestParam = requestParam;
	}

	public void setJsEvent(byte jsEvent) {
		this.jsEvent = jsEvent;
	}

	public void setJsNode(int jsNode) {
		this.jsNode = jsNode;
	}

	public void setPdInfo(ArrayList pdInfo) {
		this.pdInfo = pdInfo;
	}

	@Override
	public boolean equals(Object o) {
		BrokerJSRequest t = (BrokerJSRequest) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.requestParam, t.requestParam)
				&& JceUtil.equals(this.jsEvent, t.jsEvent)
				&& JceUtil.equals(this.jsNode, t.jsNode)
				&& JceUtil.equals(this.pdInfo, t.pdInfo));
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
		// The fields are written in tag order. pdInfo is a raw ArrayList whose elements are
		// expected to be BrokerJSPDInfo, matching the template readFrom uses.
		_os.write(this.userInfo, 0);
		_os.write(this.requestParam, 1);
		_os.write(this.jsEvent, 2);
		_os.write(this.jsNode, 3);
		_os.write(this.pdInfo, 4);
	}

	/**
	 * Static templates that tell the stream which types to build for tags 0, 1 and 4. Each is
	 * created lazily on the first readFrom.
	 */
	static BrokerUserInfo defaultUserInfo;

	static BrokerRequestParam defaultRequestParam;

	static ArrayList defaultPdInfo;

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
		this.setJsEvent(_is.read(this.jsEvent, 2, true));
		this.setJsNode(_is.read(this.jsNode, 3, true));
		// The list template holds one BrokerJSPDInfo, which tells the stream the type of each
		// decoded element.
		if (defaultPdInfo == null) {
			defaultPdInfo = new ArrayList();
			BrokerJSPDInfo t = new BrokerJSPDInfo();
			defaultPdInfo.add(t);
		}
		// The decoded list replaces pdInfo. The cast restores the raw ArrayList type.
		this.setPdInfo((ArrayList) _is.read(defaultPdInfo, 4, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.requestParam, "stRequestParam");
		_ds.display(this.jsEvent, "cJSEvent");
		_ds.display(this.jsNode, "iJSNode");
		_ds.display(this.pdInfo, "vPDInfo");
	}

}
