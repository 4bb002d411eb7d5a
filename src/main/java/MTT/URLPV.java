/*
 * Holds a type, an id and a count as JCE tags 0 to 2; ETPV reads a list of these. There is no
 * setter for count, so it changes only through the public field or readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Visit count of one entry id inside an ETPV.
 */
public final class URLPV extends JceStruct {
	public int type = 0;
	public int id = 0;
	public int count = 0;

	public void setType(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(type, 0);
		_os.write(id, 1);
		_os.write(count, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		type = _is.read(type, 0, false);
		id = _is.read(id, 1, false);
		count = _is.read(count, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(type, "type");
		_ds.display(id, "id");
		_ds.display(count, "count");
	}
}
