/*
 * Holds a map from command number to already-encoded bytes and writes or reads it as Jce tag 0.
 * toByteArray encodes that single field into a byte array.
 */
package common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Several packages at once, each encoded on its own and keyed by its command.
 */
public final class MixPackage extends JceStruct {

	public Map<Integer, byte[]> mixMap = null;

	public MixPackage() {
		setMixMap(mixMap);
	}

	public Map<Integer, byte[]> getMixMap() {
		return mixMap;
	}

	public void setMixMap(Map<Integer, byte[]> mixMap) {
		this.mixMap = mixMap;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null map writes nothing, so a reader finds no tag 0.
		if (mixMap != null) {
			_os.write(mixMap, 0);
		}
	}

	static Map<Integer, byte[]> cache_mixMap;

	@Override
	public void readFrom(JceInputStream _is) {
		// The one-entry map serves only as a type sample that tells the reader the key and value
		// types. It is built on the first read and shared by all instances.
		if (cache_mixMap == null) {
			cache_mixMap = new HashMap<Integer, byte[]>();
			cache_mixMap.put(0, new byte[] {0});
		}
		// The false argument marks tag 0 as optional, so a stream without it is not an error.
		setMixMap((Map<Integer, byte[]>) _is.read(cache_mixMap, 0, false));
	}

	public byte[] toByteArray() {
		JceOutputStream _os = new JceOutputStream();
		writeTo(_os);
		return _os.toByteArray();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.mixMap, "mixMap");
	}

}
