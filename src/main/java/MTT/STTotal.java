/*
 * Totals one APN's traffic for the statistics upload, as JCE tags 0 to 7: web, WAP and resource
 * page views, an error count, and the flow of each kind. The APN is skipped when null; every int
 * is written, zeros included.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Traffic totals of one APN, uploaded with the statistics.
 */
public final class STTotal extends JceStruct {
	public String apn = "";
	public int webPv = 0;
	public int wapPv = 0;
	public int resPv = 0;
	public int errorCount = 0;
	public int webFlow = 0;
	public int wapFlow = 0;
	public int resFlow = 0;

	@Override
	public void writeTo(JceOutputStream _os) {
		if (apn != null) {
			_os.write(apn, 0);
		}
		// Tags 1 to 3 are the views and 5 to 7 the matching flows, with the error count between
		// them at 4. readFrom must keep this numbering.
		_os.write(webPv, 1);
		_os.write(wapPv, 2);
		_os.write(resPv, 3);
		_os.write(errorCount, 4);
		_os.write(webFlow, 5);
		_os.write(wapFlow, 6);
		_os.write(resFlow, 7);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		apn = _is.readString(0, false);
		webPv = _is.read(webPv, 1, false);
		wapPv = _is.read(wapPv, 2, false);
		resPv = _is.read(resPv, 3, false);
		errorCount = _is.read(errorCount, 4, false);
		webFlow = _is.read(webFlow, 5, false);
		wapFlow = _is.read(wapFlow, 6, false);
		resFlow = _is.read(resFlow, 7, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(apn, "apn");
		_ds.display(webPv, "webPv");
		_ds.display(wapPv, "wapPv");
		_ds.display(resPv, "resPv");
		_ds.display(errorCount, "errorCount");
		_ds.display(webFlow, "webFlow");
		_ds.display(wapFlow, "wapFlow");
		_ds.display(resFlow, "resFlow");
	}
}
