/*
 * Carries a file analysis result as JCE tag 0, an int status that is always written, and tag 1, a
 * description left off when null. The class only stores the status; deciding what it means is left
 * to callers.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The security server's analysis of a downloadable file; status 1 means safe.
 */
public final class SoftAnalyseInfo extends JceStruct {
	public int status = 0;
	public String desc = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(status, 0);
		if (desc != null) {
			_os.write(desc, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		status = _is.read(status, 0, false);
		desc = _is.readString(1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(status, "status");
		_ds.display(desc, "desc");
	}
}
