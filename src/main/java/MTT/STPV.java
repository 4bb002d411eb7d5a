/*
 * Counts the page views of one domain, split into web, WAP and resource hits, plus its flow, as
 * JCE tags 0 to 4 for the statistics upload. Only the domain can be absent from the wire; the four
 * ints are always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Page views and flow of one domain, uploaded with the statistics.
 */
public final class STPV extends JceStruct {
	public String domain = "";
	public int webPv = 0;
	public int wapPv = 0;
	public int resPv = 0;
	public int flow = 0;

	@Override
	public void writeTo(JceOutputStream _os) {
		if (domain != null) {
			_os.write(domain, 0);
		}
		_os.write(webPv, 1);
		_os.write(wapPv, 2);
		_os.write(resPv, 3);
		_os.write(flow, 4);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		domain = _is.readString(0, false);
		webPv = _is.read(webPv, 1, false);
		wapPv = _is.read(wapPv, 2, false);
		resPv = _is.read(resPv, 3, false);
		flow = _is.read(flow, 4, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(domain, "domain");
		_ds.display(webPv, "webPv");
		_ds.display(wapPv, "wapPv");
		_ds.display(resPv, "resPv");
		_ds.display(flow, "flow");
	}
}
