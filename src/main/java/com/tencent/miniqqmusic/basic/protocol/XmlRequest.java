package com.tencent.miniqqmusic.basic.protocol;

import android.util.Base64;

/**
 * Request body for the music server: &lt;root&gt; with one element per parameter, in the order
 * added. Encoded values are Base64 of their UTF-8 bytes.
 */
public class XmlRequest {

	private final StringBuffer params = new StringBuffer();

	public void addParam(String name, int value) {
		addParam(name, Integer.toString(value), false);
	}

	public void addParam(String name, long value) {
		addParam(name, Long.toString(value), false);
	}

	public void addParam(String name, String value, boolean encode) {
		if (value == null) {
			return;
		}
		String text;
		if (encode) {
			try {
				text = Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
			} catch (java.io.UnsupportedEncodingException e) {
				return;
			}
		} else {
			text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
		params.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}

	public String getRequestXml() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + params + "</root>";
	}
}
