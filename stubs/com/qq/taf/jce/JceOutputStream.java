/*
 * Stand-in replacement of the outside JCE runtime (com.qq.taf.jce), which is not part of this tree.
 * Written from its callers (the MTT structs and the engine code that reads and writes them); it only
 * has the members those callers use.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes the tagged JCE binary format read by {@link JceInputStream}.
 *
 * Each field starts with a head: one byte (tag << 4 | type) for tags below 15, else the byte
 * (0xF0 | type) followed by the tag in one byte. Numbers are big-endian. Integers are written in
 * the smallest type that holds the value, and 0 as the body-less ZERO type.
 */
public class JceOutputStream {

	static final int INT8 = 0;
	static final int INT16 = 1;
	static final int INT32 = 2;
	static final int INT64 = 3;
	static final int FLOAT = 4;
	static final int DOUBLE = 5;
	static final int STRING1 = 6;
	static final int STRING4 = 7;
	static final int MAP = 8;
	static final int LIST = 9;
	static final int STRUCT_BEGIN = 10;
	static final int STRUCT_END = 11;
	static final int ZERO = 12;
	static final int SIMPLE_LIST = 13;

	private ByteArrayOutputStream out = new ByteArrayOutputStream(128);
	private String encoding = "UTF-8";

	public JceOutputStream() {
	}

	/** Sets the charset used for strings (UTF-8 by default). */
	public void setServerEncoding(String encoding) {
		this.encoding = encoding;
	}

	/** Returns a copy of all bytes written so far. */
	public byte[] toByteArray() {
		return out.toByteArray();
	}

	void writeHead(int type, int tag) {
		if (tag < 0 || tag > 255) {
			throw new IllegalArgumentException("tag out of range: " + tag);
		}
		if (tag < 15) {
			out.write((tag << 4) | type);
		} else {
			out.write(0xF0 | type);
			out.write(tag);
		}
	}

	private void writeRaw(long v, int bytes) {
		for (int i = bytes - 1; i >= 0; i--) {
			out.write((int) (v >>> (i * 8)) & 0xFF);
		}
	}

	public void write(boolean b, int tag) {
		write((byte) (b ? 1 : 0), tag);
	}

	public void write(byte b, int tag) {
		if (b == 0) {
			writeHead(ZERO, tag);
		} else {
			writeHead(INT8, tag);
			out.write(b);
		}
	}

	public void write(short s, int tag) {
		if (s >= Byte.MIN_VALUE && s <= Byte.MAX_VALUE) {
			write((byte) s, tag);
		} else {
			writeHead(INT16, tag);
			writeRaw(s, 2);
		}
	}

	public void write(int i, int tag) {
		if (i >= Short.MIN_VALUE && i <= Short.MAX_VALUE) {
			write((short) i, tag);
		} else {
			writeHead(INT32, tag);
			writeRaw(i, 4);
		}
	}

	public void write(long l, int tag) {
		if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
			write((int) l, tag);
		} else {
			writeHead(INT64, tag);
			writeRaw(l, 8);
		}
	}

	/** Writes a string; null is written as "". Up to 255 bytes use STRING1, longer STRING4. */
	public void write(String s, int tag) {
		byte[] b;
		try {
			b = (s == null ? "" : s).getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("unsupported encoding " + encoding);
		}
		if (b.length <= 255) {
			writeHead(STRING1, tag);
			out.write(b.length);
		} else {
			writeHead(STRING4, tag);
			writeRaw(b.length, 4);
		}
		out.write(b, 0, b.length);
	}

	/** Writes a byte array as a SIMPLE_LIST; null is written as an empty array. */
	public void write(byte[] b, int tag) {
		if (b == null) {
			b = new byte[0];
		}
		writeHead(SIMPLE_LIST, tag);
		writeHead(INT8, 0);
		write(b.length, 0);
		out.write(b, 0, b.length);
	}

	/** Writes a list: its size at tag 0, then each element at tag 0. Null is an empty list. */
	public void write(Collection c, int tag) {
		writeHead(LIST, tag);
		if (c == null) {
			write(0, 0);
			return;
		}
		write(c.size(), 0);
		for (Iterator it = c.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o == null) {
				throw new IllegalArgumentException("null element in list at tag " + tag);
			}
			write(o, 0);
		}
	}

	/** Writes a map: its size at tag 0, then per entry the key at tag 0 and the value at tag 1. */
	public void write(Map m, int tag) {
		writeHead(MAP, tag);
		if (m == null) {
			write(0, 0);
			return;
		}
		write(m.size(), 0);
		for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getKey() == null || e.getValue() == null) {
				throw new IllegalArgumentException("null key or value in map at tag " + tag);
			}
			write(e.getKey(), 0);
			write(e.getValue(), 1);
		}
	}

	/** Writes a nested struct between STRUCT_BEGIN and STRUCT_END; a null struct is not written. */
	public void write(JceStruct s, int tag) {
		if (s == null) {
			return;
		}
		writeHead(STRUCT_BEGIN, tag);
		s.writeTo(this);
		writeHead(STRUCT_END, 0);
	}

	/** Writes a value by its runtime type (list elements, map entries, UniPacket values). */
	public void write(Object o, int tag) {
		if (o instanceof Byte) {
			write(((Byte) o).byteValue(), tag);
		} else if (o instanceof Boolean) {
			write(((Boolean) o).booleanValue(), tag);
		} else if (o instanceof Short) {
			write(((Short) o).shortValue(), tag);
		} else if (o instanceof Integer) {
			write(((Integer) o).intValue(), tag);
		} else if (o instanceof Long) {
			write(((Long) o).longValue(), tag);
		} else if (o instanceof String) {
			write((String) o, tag);
		} else if (o instanceof byte[]) {
			write((byte[]) o, tag);
		} else if (o instanceof JceStruct) {
			write((JceStruct) o, tag);
		} else if (o instanceof Collection) {
			write((Collection) o, tag);
		} else if (o instanceof Map) {
			write((Map) o, tag);
		} else {
			throw new IllegalArgumentException("cannot write "
					+ (o == null ? "null" : o.getClass().getName()) + " at tag " + tag);
		}
	}
}
