/*
 * Counts one user action as JCE tags 0 to 2: id, name and count. The id starts at -1 and is always
 * written, so a reader sees -1 whenever the id was left unchanged.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Count of one user action, by numeric id (-1 when the action is named) or by name.
 */
public final class UserBehaviorPV extends JceStruct {
	public int id = -1;
	public String name = "";
	public int count = 0;

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(id, 0);
		if (name != null) {
			_os.write(name, 1);
		}
		_os.write(count, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		id = _is.read(id, 0, false);
		name = _is.readString(1, false);
		count = _is.read(count, 2, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "id");
		_ds.display(name, "name");
		_ds.display(count, "count");
	}
}
