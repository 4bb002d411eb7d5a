/*
 * decodeEncodedWords finds each encoded word and decodeWord turns its payload into bytes, through
 * Base64 for B or decodeQ for Q. Those bytes then become a string in the word's charset.
 */
package com.tencent.padbrowser.common.utils.mime;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.util.Base64;

public class DecoderUtil {

	private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

	/**
	 * Decodes the RFC 2047 encoded words ("=?charset?B|Q?text?=") in the text. Blanks between two
	 * encoded words are dropped; a word that can't be decoded is kept as it is.
	 */
	public static String decodeEncodedWords(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = ENCODED_WORD.matcher(text);
		StringBuilder sb = new StringBuilder();
		int last = 0;
		boolean lastWasWord = false;
		while (m.find()) {
			String between = text.substring(last, m.start());
			// Whitespace-only text that follows a decoded word is skipped, so adjacent encoded
			// words join into one run. After plain text or an undecoded word, that text is kept.
			if (!(lastWasWord && between.trim().length() == 0)) {
				sb.append(between);
			}
			String decoded = decodeWord(m.group(1), m.group(2), m.group(3));
			sb.append(decoded != null ? decoded : m.group());
			lastWasWord = decoded != null;
			last = m.end();
		}
		sb.append(text.substring(last));
		return sb.toString();
	}

	private static String decodeWord(String charset, String encoding, String encoded) {
		try {
			byte[] bytes;
			if ("B".equalsIgnoreCase(encoding)) {
				bytes = Base64.decode(encoded, Base64.DEFAULT);
			} else {
				bytes = decodeQ(encoded);
			}
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] decodeQ(String encoded) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < encoded.length(); i++) {
			char c = encoded.charAt(i);
			if (c == '_') {
				out.write(' ');
			} else if (c == '=' && i + 2 < encoded.length()) {
				out.write(Integer.parseInt(encoded.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write(c);
			}
		}
		return out.toByteArray();
	}
}
