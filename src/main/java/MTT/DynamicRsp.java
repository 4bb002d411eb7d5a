/*
 * Wraps the hot-words reply as a single struct under JCE tag 0, which writeTo always emits and
 * readFrom requires. The prototype used for decoding is built once and shared, and display prints
 * the field as stHotRsp.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 动态应答，包括热词应答
 */
public final class DynamicRsp extends JceStruct {

	static HotWordsRsp defaultHotWordsRsp;

	/**
	 * 热词应答 
	 */
	public HotWordsRsp hotWords = null;

	/**
	 * Leaves hotWords null until it is set or read.
	 */
	public DynamicRsp() {
		setHotWords(this.hotWords);
	}

	public void setHotWords(HotWordsRsp hotWords) {
		this.hotWords = hotWords;
	}

	@Override
	public boolean equals(Object o) {
		DynamicRsp oo = (DynamicRsp) o;
		return JceUtil.equals(hotWords, oo.hotWords);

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
		_os.write(hotWords, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == defaultHotWordsRsp) {
			defaultHotWordsRsp = new HotWordsRsp();
		}
		setHotWords((HotWordsRsp) _is.read(defaultHotWordsRsp, 0, true));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(hotWords, "stHotRsp");
	}

}
