/*
 * Carries one entrance name and the visit counts reached through it, as JCE tags 0 and 1. writeTo
 * and readFrom must use the same tag numbers, and a null field is left off the wire rather than
 * written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Visits of the entries reached through one named entrance.
 */
public final class ETPV extends JceStruct {
	public String name = "";
	public ArrayList urlPvList = null;
	static ArrayList cache_urlPvList = null;

	@Override
	public void writeTo(JceOutputStream _os) {
		if (name != null) {
			_os.write(name, 0);
		}
		if (urlPvList != null) {
			_os.write(urlPvList, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		name = _is.readString(0, false);
		// The list holds one URLPV only as a sample that tells the stream which element type to
		// decode. It is built on the first read and then shared by every instance.
		if (cache_urlPvList == null) {
			cache_urlPvList = new ArrayList();
			cache_urlPvList.add(new URLPV());
		}
		urlPvList = (ArrayList) _is.read(cache_urlPvList, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(name, "name");
		_ds.display(urlPvList, "urlPvList");
	}
}
