/*
 * Stand-in replacement of the outside WUP runtime (com.qq.jce.wup), which is not part of this tree.
 * Written from its callers (SnapShotManager, SecurityManager, NetServerUtil, TimeManager,
 * AccountLoginListener); it has the members they use plus three getters for a server stand-in.
 */
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named-value request/response packet carried over HTTP or the SSO channel.
 *
 * encode() gives a 4-byte big-endian length (counting those 4 bytes) followed by a JCE request
 * packet without struct marks: 1 version (short), 2 packetType (byte), 3 messageType (int),
 * 4 requestId (int), 5 servantName, 6 funcName, 7 buffer (byte[]), 8 timeout (int),
 * 9 context and 10 status (map&lt;String,String&gt;).
 *
 * The buffer is the JCE map of the values put, each value encoded on its own at tag 0. Version 2
 * (new UniPacket()) maps name -&gt; {typeName -&gt; bytes}, so get(name) can rebuild the value
 * without a prototype: the type name is the Java class name for structs, else one of "bool",
 * "char", "short", "int32", "int64", "string", "list&lt;char&gt;". Version 3 (new UniPacket(true))
 * maps name -&gt; bytes and needs getByClass(name, prototype).
 *
 * decode() accepts either version (it is taken from the packet) and keeps every header field, so
 * decode(encode()) followed by encode() gives the same bytes.
 */
public class UniPacket {

	private static final int VERSION2 = 2;
	private static final int VERSION3 = 3;

	private short version;
	private byte packetType = 0;
	private int messageType = 0;
	private int requestId = 0;
	private String servantName = "";
	private String funcName = "";
	private int timeout = 0;
	private Map context = new LinkedHashMap();
	private Map status = new LinkedHashMap();
	private String encodeName = "UTF-8";

	/** name -> encoded value (tag 0), in put / wire order. */
	private final LinkedHashMap values = new LinkedHashMap();
	/** name -> type name, version 2 only. */
	private final LinkedHashMap typeNames = new LinkedHashMap();

	public UniPacket() {
		this(false);
	}

	/** @param useVersion3 true for the version 3 layout (values without type names) */
	public UniPacket(boolean useVersion3) {
		version = (short) (useVersion3 ? VERSION3 : VERSION2);
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setServantName(String servantName) {
		this.servantName = servantName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	/** Charset for strings; set it before put/decode. UTF-8 by default. */
	public void setEncodeName(String encodeName) {
		this.encodeName = encodeName;
	}

	public int getRequestId() {
		return requestId;
	}

	public String getServantName() {
		return servantName;
	}

	public String getFuncName() {
		return funcName;
	}

	/** Encodes value under name at once. value may be a JceStruct, boxed number, String, byte[], list or map. */
	public void put(String name, Object value) {
		if (name == null || value == null) {
			throw new IllegalArgumentException("put: null name or value");
		}
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encodeName);
		os.write(value, 0);
		values.put(name, os.toByteArray());
		typeNames.put(name, typeName(value));
	}

	private static String typeName(Object o) {
		if (o instanceof JceStruct) {
			return o.getClass().getName();
		} else if (o instanceof Boolean) {
			return "bool";
		} else if (o instanceof Byte) {
			return "char";
		} else if (o instanceof Short) {
			return "short";
		} else if (o instanceof Integer) {
			return "int32";
		} else if (o instanceof Long) {
			return "int64";
		} else if (o instanceof String) {
			return "string";
		} else if (o instanceof byte[]) {
			return "list<char>";
		} else if (o instanceof Collection) {
			return "list";
		} else if (o instanceof Map) {
			return "map";
		}
		throw new IllegalArgumentException("put: unsupported type " + o.getClass().getName());
	}

	/** A prototype for a type name written by put, or null if it cannot be rebuilt from the name. */
	private static Object prototype(String typeName) {
		if ("bool".equals(typeName)) {
			return Boolean.FALSE;
		} else if ("char".equals(typeName)) {
			return Byte.valueOf((byte) 0);
		} else if ("short".equals(typeName)) {
			return Short.valueOf((short) 0);
		} else if ("int32".equals(typeName)) {
			return Integer.valueOf(0);
		} else if ("int64".equals(typeName)) {
			return Long.valueOf(0);
		} else if ("string".equals(typeName)) {
			return "";
		} else if ("list<char>".equals(typeName)) {
			return new byte[0];
		}
		try {
			Object o = Class.forName(typeName).newInstance();
			return (o instanceof JceStruct) ? o : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the value put under name, rebuilt from its type name (version 2 packets), or null when
	 * there is no such name. Throws a RuntimeException when the type cannot be rebuilt (version 3
	 * packet, unknown class, list/map value) or the bytes do not decode.
	 */
	public Object get(String name) {
		byte[] data = (byte[]) values.get(name);
		if (data == null) {
			return null;
		}
		String type = (String) typeNames.get(name);
		Object proto = (type == null) ? null : prototype(type);
		if (proto == null) {
			throw new JceInputStream.JceDecodeException("get(\"" + name + "\"): cannot rebuild type "
					+ type + ", use getByClass");
		}
		return decodeValue(data, proto);
	}

	/** Returns the value put under name decoded as the prototype's type, or null when absent. */
	public Object getByClass(String name, Object proto) {
		byte[] data = (byte[]) values.get(name);
		if (data == null) {
			return null;
		}
		return decodeValue(data, proto);
	}

	private Object decodeValue(byte[] data, Object proto) {
		JceInputStream is = new JceInputStream(data);
		is.setServerEncoding(encodeName);
		return is.read(proto, 0, true);
	}

	/** Returns the length-prefixed packet. */
	public byte[] encode() {
		Map buffer = new LinkedHashMap();
		for (Iterator it = values.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (version == VERSION3) {
				buffer.put(name, values.get(name));
			} else {
				Map typed = new LinkedHashMap();
				typed.put(typeNames.get(name), values.get(name));
				buffer.put(name, typed);
			}
		}
		JceOutputStream bos = new JceOutputStream();
		bos.setServerEncoding(encodeName);
		bos.write(buffer, 0);

		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encodeName);
		os.write(version, 1);
		os.write(packetType, 2);
		os.write(messageType, 3);
		os.write(requestId, 4);
		os.write(servantName, 5);
		os.write(funcName, 6);
		os.write(bos.toByteArray(), 7);
		os.write(timeout, 8);
		os.write(context, 9);
		os.write(status, 10);
		byte[] body = os.toByteArray();

		int len = body.length + 4;
		byte[] packet = new byte[len];
		packet[0] = (byte) (len >>> 24);
		packet[1] = (byte) (len >>> 16);
		packet[2] = (byte) (len >>> 8);
		packet[3] = (byte) len;
		System.arraycopy(body, 0, packet, 4, body.length);
		return packet;
	}

	/**
	 * Reads a packet made by encode() (version 2 or 3), replacing the header fields and values.
	 * Throws a RuntimeException when the bytes are not such a packet.
	 */
	public void decode(byte[] packet) {
		if (packet == null || packet.length < 4) {
			throw new JceInputStream.JceDecodeException("packet shorter than its length prefix");
		}
		byte[] body = new byte[packet.length - 4];
		System.arraycopy(packet, 4, body, 0, body.length);
		JceInputStream is = new JceInputStream(body);
		is.setServerEncoding(encodeName);

		version = is.read((short) 0, 1, true);
		packetType = is.read((byte) 0, 2, true);
		messageType = is.read(0, 3, true);
		requestId = is.read(0, 4, true);
		servantName = is.readString(5, true);
		funcName = is.readString(6, true);
		byte[] buffer = is.read(new byte[0], 7, true);
		timeout = is.read(0, 8, true);
		Map stringMap = new LinkedHashMap();
		stringMap.put("", "");
		context = (Map) is.read(stringMap, 9, false);
		status = (Map) is.read(stringMap, 10, false);
		if (context == null) {
			context = new LinkedHashMap();
		}
		if (status == null) {
			status = new LinkedHashMap();
		}

		values.clear();
		typeNames.clear();
		JceInputStream bis = new JceInputStream(buffer);
		bis.setServerEncoding(encodeName);
		Map template = new LinkedHashMap();
		if (version == VERSION3) {
			template.put("", new byte[0]);
			Map m = (Map) bis.read(template, 0, false);
			if (m != null) {
				values.putAll(m);
			}
		} else {
			Map inner = new LinkedHashMap();
			inner.put("", new byte[0]);
			template.put("", inner);
			Map m = (Map) bis.read(template, 0, false);
			if (m == null) {
				return;
			}
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				Map typed = (Map) e.getValue();
				if (typed.isEmpty()) {
					continue;
				}
				Map.Entry first = (Map.Entry) typed.entrySet().iterator().next();
				values.put(e.getKey(), first.getValue());
				typeNames.put(e.getKey(), first.getKey());
			}
		}
	}
}
