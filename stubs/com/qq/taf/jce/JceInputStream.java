/*
 * Stand-in replacement of the outside JCE runtime (com.qq.taf.jce), which is not part of this tree.
 * Written from its callers (the MTT structs and the engine code that reads and writes them); it only
 * has the members those callers use.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tagged format written by {@link JceOutputStream}.
 *
 * A read of tag T scans forward from the current position, skipping fields with smaller (unknown)
 * tags. It stops without consuming anything at a larger tag, at the end of the enclosing struct or
 * at the end of the buffer: the field is then absent, which throws {@link JceDecodeException} when
 * it is required and otherwise returns the given default (numbers) or null (objects). Integer reads
 * accept any smaller integer type on the wire.
 */
public class JceInputStream {

	/** Thrown when a required field is missing or the bytes do not match the expected type. */
	public static class JceDecodeException extends RuntimeException {
		public JceDecodeException(String msg) {
			super(msg);
		}
	}

	private final byte[] buf;
	private int pos;
	private String encoding = "UTF-8";

	/** Type and tag of the last head read by readHead/peekHead, and the head's size in bytes. */
	private int headType;
	private int headTag;
	private int headSize;

	public JceInputStream(byte[] bs) {
		this.buf = (bs == null) ? new byte[0] : bs;
		this.pos = 0;
	}

	/** Sets the charset used for strings (UTF-8 by default). */
	public void setServerEncoding(String encoding) {
		this.encoding = encoding;
	}

	// ---- low level ----

	private void need(int n) {
		if (n < 0 || pos + n > buf.length) {
			throw new JceDecodeException("buffer underflow at " + pos + ", need " + n);
		}
	}

	private long readRaw(int bytes) {
		need(bytes);
		long v = 0;
		for (int i = 0; i < bytes; i++) {
			v = (v << 8) | (buf[pos++] & 0xFF);
		}
		return v;
	}

	private void peekHead() {
		need(1);
		int b = buf[pos] & 0xFF;
		headType = b & 0x0F;
		headTag = b >> 4;
		headSize = 1;
		if (headTag == 15) {
			need(2);
			headTag = buf[pos + 1] & 0xFF;
			headSize = 2;
		}
	}

	private void readHead() {
		peekHead();
		pos += headSize;
	}

	/**
	 * Moves to the field with the given tag and consumes its head (its type is left in headType).
	 * Returns false, without consuming, when the field is absent.
	 */
	private boolean skipToTag(int tag) {
		while (pos < buf.length) {
			peekHead();
			if (headType == JceOutputStream.STRUCT_END || headTag > tag) {
				return false;
			}
			pos += headSize;
			if (headTag == tag) {
				return true;
			}
			skipField(headType);
		}
		return false;
	}

	private void skipField(int type) {
		switch (type) {
		case JceOutputStream.INT8:
			need(1);
			pos += 1;
			break;
		case JceOutputStream.INT16:
			need(2);
			pos += 2;
			break;
		case JceOutputStream.INT32:
		case JceOutputStream.FLOAT:
			need(4);
			pos += 4;
			break;
		case JceOutputStream.INT64:
		case JceOutputStream.DOUBLE:
			need(8);
			pos += 8;
			break;
		case JceOutputStream.STRING1: {
			int len = (int) readRaw(1);
			need(len);
			pos += len;
			break;
		}
		case JceOutputStream.STRING4: {
			int len = (int) readRaw(4);
			need(len);
			pos += len;
			break;
		}
		case JceOutputStream.MAP: {
			int n = readLength();
			for (int i = 0; i < n * 2; i++) {
				readHead();
				skipField(headType);
			}
			break;
		}
		case JceOutputStream.LIST: {
			int n = readLength();
			for (int i = 0; i < n; i++) {
				readHead();
				skipField(headType);
			}
			break;
		}
		case JceOutputStream.STRUCT_BEGIN:
			skipToStructEnd();
			break;
		case JceOutputStream.STRUCT_END:
		case JceOutputStream.ZERO:
			break;
		case JceOutputStream.SIMPLE_LIST: {
			readHead();
			if (headType != JceOutputStream.INT8) {
				throw new JceDecodeException("bad simple list element type " + headType);
			}
			int len = readLength();
			need(len);
			pos += len;
			break;
		}
		default:
			throw new JceDecodeException("unknown type " + type + " at " + pos);
		}
	}

	private void skipToStructEnd() {
		while (true) {
			if (pos >= buf.length) {
				throw new JceDecodeException("struct end missing");
			}
			readHead();
			if (headType == JceOutputStream.STRUCT_END) {
				return;
			}
			skipField(headType);
		}
	}

	private int readLength() {
		int n = read(0, 0, true);
		if (n < 0) {
			throw new JceDecodeException("negative length " + n);
		}
		return n;
	}

	private JceDecodeException missing(int tag) {
		return new JceDecodeException("required field missing, tag " + tag);
	}

	private JceDecodeException mismatch(int tag) {
		return new JceDecodeException("type mismatch at tag " + tag + ", wire type " + headType);
	}

	// ---- numbers ----

	public boolean read(boolean b, int tag, boolean required) {
		return read((byte) (b ? 1 : 0), tag, required) != 0;
	}

	public byte read(byte b, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return b;
		}
		switch (headType) {
		case JceOutputStream.ZERO:
			return 0;
		case JceOutputStream.INT8:
			return (byte) readRaw(1);
		default:
			throw mismatch(tag);
		}
	}

	public short read(short s, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return s;
		}
		switch (headType) {
		case JceOutputStream.ZERO:
			return 0;
		case JceOutputStream.INT8:
			return (byte) readRaw(1);
		case JceOutputStream.INT16:
			return (short) readRaw(2);
		default:
			throw mismatch(tag);
		}
	}

	public int read(int n, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return n;
		}
		switch (headType) {
		case JceOutputStream.ZERO:
			return 0;
		case JceOutputStream.INT8:
			return (byte) readRaw(1);
		case JceOutputStream.INT16:
			return (short) readRaw(2);
		case JceOutputStream.INT32:
			return (int) readRaw(4);
		default:
			throw mismatch(tag);
		}
	}

	public long read(long n, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return n;
		}
		switch (headType) {
		case JceOutputStream.ZERO:
			return 0;
		case JceOutputStream.INT8:
			return (byte) readRaw(1);
		case JceOutputStream.INT16:
			return (short) readRaw(2);
		case JceOutputStream.INT32:
			return (int) readRaw(4);
		case JceOutputStream.INT64:
			return readRaw(8);
		default:
			throw mismatch(tag);
		}
	}

	// ---- objects (absent -> null) ----

	public String readString(int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return null;
		}
		int len;
		if (headType == JceOutputStream.STRING1) {
			len = (int) readRaw(1);
		} else if (headType == JceOutputStream.STRING4) {
			len = (int) readRaw(4);
		} else {
			throw mismatch(tag);
		}
		need(len);
		String s;
		try {
			s = new String(buf, pos, len, encoding);
		} catch (UnsupportedEncodingException e) {
			throw new JceDecodeException("unsupported encoding " + encoding);
		}
		pos += len;
		return s;
	}

	/** Reads a byte array (SIMPLE_LIST, or a LIST of bytes); the argument is only a type marker. */
	public byte[] read(byte[] proto, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return null;
		}
		if (headType == JceOutputStream.SIMPLE_LIST) {
			readHead();
			if (headType != JceOutputStream.INT8) {
				throw mismatch(tag);
			}
			int len = readLength();
			need(len);
			byte[] b = new byte[len];
			System.arraycopy(buf, pos, b, 0, len);
			pos += len;
			return b;
		} else if (headType == JceOutputStream.LIST) {
			int len = readLength();
			byte[] b = new byte[len];
			for (int i = 0; i < len; i++) {
				b[i] = read((byte) 0, 0, true);
			}
			return b;
		}
		throw mismatch(tag);
	}

	/** Reads a nested struct into a new instance of the template's class. */
	public JceStruct read(JceStruct template, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return null;
		}
		if (headType != JceOutputStream.STRUCT_BEGIN) {
			throw mismatch(tag);
		}
		JceStruct s = newInstance(template);
		s.readFrom(this);
		skipToStructEnd();
		return s;
	}

	private static JceStruct newInstance(JceStruct template) {
		if (template == null) {
			throw new JceDecodeException("no struct template");
		}
		try {
			return (JceStruct) template.getClass().newInstance();
		} catch (Exception e) {
			throw new JceDecodeException("cannot create " + template.getClass().getName() + ": " + e);
		}
	}

	/**
	 * Reads a value of the template's type: a boxed number, String, byte[], JceStruct, a List (the
	 * element type is taken from its first element; an ArrayList is returned) or a Map (key and value
	 * types from its first entry; a LinkedHashMap in wire order is returned).
	 */
	public Object read(Object template, int tag, boolean required) {
		if (template instanceof Boolean) {
			return Boolean.valueOf(read(((Boolean) template).booleanValue(), tag, required));
		} else if (template instanceof Byte) {
			return Byte.valueOf(read(((Byte) template).byteValue(), tag, required));
		} else if (template instanceof Short) {
			return Short.valueOf(read(((Short) template).shortValue(), tag, required));
		} else if (template instanceof Integer) {
			return Integer.valueOf(read(((Integer) template).intValue(), tag, required));
		} else if (template instanceof Long) {
			return Long.valueOf(read(((Long) template).longValue(), tag, required));
		} else if (template instanceof String) {
			return readString(tag, required);
		} else if (template instanceof byte[]) {
			return read((byte[]) template, tag, required);
		} else if (template instanceof JceStruct) {
			return read((JceStruct) template, tag, required);
		} else if (template instanceof List) {
			return readList((List) template, tag, required);
		} else if (template instanceof Map) {
			return readMap((Map) template, tag, required);
		}
		throw new JceDecodeException("cannot read type "
				+ (template == null ? "null" : template.getClass().getName()) + " at tag " + tag);
	}

	private ArrayList readList(List template, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return null;
		}
		if (headType != JceOutputStream.LIST) {
			throw mismatch(tag);
		}
		int n = readLength();
		ArrayList list = new ArrayList();
		if (n > 0 && template.isEmpty()) {
			throw new JceDecodeException("list template without element at tag " + tag);
		}
		Object elem = n > 0 ? template.get(0) : null;
		for (int i = 0; i < n; i++) {
			list.add(read(elem, 0, true));
		}
		return list;
	}

	private Map readMap(Map template, int tag, boolean required) {
		if (!skipToTag(tag)) {
			if (required) {
				throw missing(tag);
			}
			return null;
		}
		if (headType != JceOutputStream.MAP) {
			throw mismatch(tag);
		}
		int n = readLength();
		Map map = new LinkedHashMap();
		if (n == 0) {
			return map;
		}
		if (template.isEmpty()) {
			throw new JceDecodeException("map template without entry at tag " + tag);
		}
		Map.Entry proto = (Map.Entry) template.entrySet().iterator().next();
		for (int i = 0; i < n; i++) {
			Object k = read(proto.getKey(), 0, true);
			Object v = read(proto.getValue(), 1, true);
			map.put(k, v);
		}
		return map;
	}
}
