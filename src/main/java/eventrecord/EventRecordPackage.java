/*
 * Wraps a list of EventRecord entries at Jce tag 0. toByteArray returns this list's encoding
 * alone, which can be stored as a value in a MixPackage map.
 */
package eventrecord;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * User actions as uploaded (command 11, or key 1 of a mix).
 */
public final class EventRecordPackage extends JceStruct {

	public ArrayList<EventRecord> list = null;

	public EventRecordPackage() {
		setList(list);
	}

	public void setList(ArrayList<EventRecord> list) {
		this.list = list;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list writes nothing at all, not even an empty list.
		if (list != null) {
			_os.write(list, 0);
		}
	}

	static ArrayList<EventRecord> cache_list;

	@Override
	public void readFrom(JceInputStream _is) {
		// One-element list built on the first read and shared; its element tells the reader that
		// each entry is an EventRecord.
		if (cache_list == null) {
			cache_list = new ArrayList<EventRecord>();
			cache_list.add(new EventRecord());
		}
		setList((ArrayList<EventRecord>) _is.read(cache_list, 0, false));
	}

	public byte[] toByteArray() {
		JceOutputStream _os = new JceOutputStream();
		writeTo(_os);
		return _os.toByteArray();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.list, "vList");
	}

}
