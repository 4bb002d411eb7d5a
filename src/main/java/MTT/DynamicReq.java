/*
 * Bundles a dynamic request from the user base info at JCE tag 0 and the hot-words request at tag
 * 1. Both tags are always written and both are required on decode. Static prototypes, created on
 * the first read, tell the reader which struct type each tag becomes. display labels them stUB and
 * stHotWordsReq.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 动态请求结构，包括热词
 */
public final class DynamicReq extends JceStruct {

	/**
	 * Shared prototypes used as type templates by readFrom, built once and reused by every
	 * instance.
	 */
	static UserBase defaultUserBase;
	static HotWordsReq defaultHotWordsReq;

	/**
	 * 用户信息 
	 */
	public UserBase userBase = null;

	/**
	 * 热词请求
	 */
	public HotWordsReq hotWordsReq = null;

	public DynamicReq() {
		setUserBase(this.userBase);
		setHotWordsReq(this.hotWordsReq);
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public void setHotWordsReq(HotWordsReq hotWordsReq) {
		this.hotWordsReq = hotWordsReq;
	}

	@Override
	public boolean equals(Object o) {
		DynamicReq oo = (DynamicReq) o;
		return JceUtil.equals(userBase, oo.userBase) && JceUtil.equals(hotWordsReq, oo.hotWordsReq);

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
		// Write order matches readFrom: user base first, then hot words.
		_os.write(userBase, 0);
		_os.write(hotWordsReq, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == defaultUserBase) {
			defaultUserBase = new UserBase();
		}
		setUserBase((UserBase) _is.read(defaultUserBase, 0, true));
		if (null == defaultHotWordsReq) {
			defaultHotWordsReq = new HotWordsReq();
		}
		setHotWordsReq((HotWordsReq) _is.read(defaultHotWordsReq, 1, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(userBase, "stUB");
		_ds.display(hotWordsReq, "stHotWordsReq");
	}

}
