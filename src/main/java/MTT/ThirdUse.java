/*
 * Records how often another package's use of the browser succeeded or failed, as JCE tags 0 to 2
 * with the package name first. The counters are plain ints with no bound, and this class never
 * changes them; callers set the public fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Successful and failed uses of the browser by another package.
 */
public final class ThirdUse extends JceStruct {
	public String packageName = "";
	public int successCount = 0;
	public int failCount = 0;

	@Override
	public void writeTo(JceOutputStream _os) {
		if (packageName != null) {
			_os.write(packageName, 0);
		}
		_os.write(successCount, 1);
		_os.write(failCount, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		packageName = _is.readString(0, false);
		successCount = _is.read(successCount, 1, false);
		failCount = _is.read(failCount, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(packageName, "packageName");
		_ds.display(successCount, "successCount");
		_ds.display(failCount, "failCount");
	}
}
