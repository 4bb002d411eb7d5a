/*
 * Stand-in replacement of the outside JCE runtime (com.qq.taf.jce), which is not part of this tree.
 * Written from its callers (the MTT structs' display methods); it only has the members they use.
 */
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Appends a readable dump of struct fields to a StringBuilder, one "name: value" line per field,
 * indented by one tab per level. Nested structs and list elements go one level deeper.
 */
public class JceDisplayer {

	private final StringBuilder sb;
	private final int level;

	public JceDisplayer(StringBuilder sb, int level) {
		this.sb = sb;
		this.level = level;
	}

	private void prefix(String fieldName) {
		for (int i = 0; i < level; i++) {
			sb.append('\t');
		}
		if (fieldName != null) {
			sb.append(fieldName).append(": ");
		}
	}

	public void display(boolean b, String fieldName) {
		prefix(fieldName);
		sb.append(b ? 'T' : 'F').append('\n');
	}

	public void display(byte b, String fieldName) {
		prefix(fieldName);
		sb.append(b).append('\n');
	}

	public void display(short s, String fieldName) {
		prefix(fieldName);
		sb.append(s).append('\n');
	}

	public void display(int i, String fieldName) {
		prefix(fieldName);
		sb.append(i).append('\n');
	}

	public void display(long l, String fieldName) {
		prefix(fieldName);
		sb.append(l).append('\n');
	}

	public void display(String s, String fieldName) {
		prefix(fieldName);
		sb.append(s == null ? "null" : s).append('\n');
	}

	public void display(byte[] b, String fieldName) {
		prefix(fieldName);
		if (b == null) {
			sb.append("null\n");
		} else {
			sb.append(b.length).append(", ").append(HexUtil.bytes2HexStr(b)).append('\n');
		}
	}

	public void display(Collection c, String fieldName) {
		prefix(fieldName);
		if (c == null) {
			sb.append("null\n");
			return;
		}
		sb.append(c.size()).append(", [\n");
		JceDisplayer inner = new JceDisplayer(sb, level + 1);
		for (Iterator it = c.iterator(); it.hasNext();) {
			inner.displayObject(it.next(), null);
		}
		prefix(null);
		sb.append("]\n");
	}

	public void display(Map m, String fieldName) {
		prefix(fieldName);
		if (m == null) {
			sb.append("null\n");
			return;
		}
		sb.append(m.size()).append(", {\n");
		JceDisplayer inner = new JceDisplayer(sb, level + 1);
		for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			inner.displayObject(e.getValue(), String.valueOf(e.getKey()));
		}
		prefix(null);
		sb.append("}\n");
	}

	public void display(JceStruct s, String fieldName) {
		prefix(fieldName);
		if (s == null) {
			sb.append("null\n");
			return;
		}
		sb.append("{\n");
		s.display(sb, level + 1);
		prefix(null);
		sb.append("}\n");
	}

	private void displayObject(Object o, String fieldName) {
		if (o instanceof JceStruct) {
			display((JceStruct) o, fieldName);
		} else if (o instanceof Collection) {
			display((Collection) o, fieldName);
		} else if (o instanceof byte[]) {
			display((byte[]) o, fieldName);
		} else {
			prefix(fieldName);
			sb.append(o).append('\n');
		}
	}
}
