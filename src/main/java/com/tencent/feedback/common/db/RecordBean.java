/*
 * Holds one stored record and converts its value map to and from a single URL-encoded string.
 * parseToString and parseToMap are static and work on any map; the bean itself never calls them.
 */
package com.tencent.feedback.common.db;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A row of the record table: a user action ("UA") or a speed test result ("IP", "PG"), with its
 * values.
 */
public class RecordBean {

	private long rid = -1;
	private String type;
	private long time;
	private String name;
	private Map<String, String> valueMap;

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, String> getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map<String, String> valueMap) {
		this.valueMap = valueMap;
	}

	/**
	 * Flattens the map to "key=value&key=value", both sides URL-encoded. A null map gives "".
	 */
	public static String parseToString(Map<String, String> map) {
		StringBuffer sb = new StringBuffer();
		if (map == null) {
			return "";
		}
		try {
			Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				// Entries with a null key are dropped. A null value still writes "key=" with
				// nothing after it, which parseToMap reads back as an empty string.
				if (entry.getKey() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Encoding keeps the separators unambiguous: {"a b"="x&y"} becomes a+b=x%26y. Pair
				// order follows the map's iteration order.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			// Any encoding failure discards the whole result rather than returning a partial
			// string.
			return "";
		}
		return sb.toString();
	}

	/**
	 * Reverses parseToString. Null input gives null.
	 */
	public static Map<String, String> parseToMap(String value) {
		if (value == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		try {
			// An empty input yields one empty piece with no '=', so the result is an empty map.
			String[] pairs = value.split("&");
			for (int i = 0; i < pairs.length; i++) {
				// Only the first '=' splits a pair, and pieces with none are skipped. A repeated
				// key keeps its last value.
				int eq = pairs[i].indexOf('=');
				if (eq < 0) {
					continue;
				}
				map.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
						URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			// A malformed escape, such as a stray %, makes URLDecoder throw, and the whole map is
			// dropped.
			return null;
		}
		return map;
	}
}
