/*
 * Checks the shared helper routines against fixed inputs: MD5 hashing and hex output, inflating
 * gzip and zlib bodies through the project's gzip stream, Base64 round trips, decoding of encoded
 * words in file names, number parsing with defaults, size and speed formatting, file-name checks,
 * domain extraction and day-start calendars. Each test builds its input in memory, so no test
 * depends on another or on the network. The Robolectric runner supplies an Android environment for
 * helpers that need one.
 */
package com.tencent.padbrowser.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.padbrowser.common.utils.gzip.GZipInputStream;
import com.tencent.padbrowser.common.utils.mime.DecoderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void md5IsLowerCaseHexOfUtf8Bytes() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.getMD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5.hash(""));
		// getMD5 and encode must turn a character outside ASCII into the same bytes, or their
		// hashes would differ.
		assertEquals(Md5.getMD5("\u4e2d"), Md5.encode("\u4e2d"));
		// Each byte becomes two lowercase hex digits: 0 is padded to "00", -1 is printed as its
		// unsigned value "ff", and 16 gives "10".
		assertEquals("00ff10", StringUtil.bytesToString(new byte[] { 0, -1, 16 }));
	}

	@Test
	public void gzipAndDeflateBodiesAreInflated() throws Exception {
		byte[] body = "<html>compressed body</html>".getBytes("UTF-8");
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		GZIPOutputStream gout = new GZIPOutputStream(gz);
		gout.write(body);
		gout.close();
		// A gzip-framed body is read with the second constructor argument set to 1; the zlib body
		// below is paired with 0, and both must inflate back to the original bytes.
		assertArrayEquals(body, IOUtils.readStreamBytes(new GZipInputStream(new ByteArrayInputStream(gz.toByteArray()), 1, false)));

		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		DeflaterOutputStream dout = new DeflaterOutputStream(zlib, new Deflater());
		dout.write(body);
		dout.close();
		// DeflaterOutputStream with a default Deflater writes a zlib header and trailer, not gzip
		// framing.
		assertArrayEquals(body, IOUtils.readStreamBytes(new GZipInputStream(new ByteArrayInputStream(zlib.toByteArray()), 0, false)));
	}

	@Test
	public void base64RoundTripsStringsAndBytes() {
		// "00" is two bytes, 16 bits, so it encodes to three characters plus one '=' pad.
		assertEquals("MDA=", Base64Utils.encode("00"));
		assertEquals("\u5bc6\u7801 pw", Base64Utils.decode(Base64Utils.encode("\u5bc6\u7801 pw")));
		byte[] raw = { 1, 2, (byte) 0xfe, 0 };
		// The bytes include 0xfe and a trailing zero, so the round trip must keep negative values
		// and must not trim zeros.
		assertArrayEquals(raw, Utilities.decode(Utilities.encode(raw)));
	}

	@Test
	public void encodedWordsInFileNamesAreDecoded() {
		assertEquals("\u6587\u4ef6.txt", DecoderUtil.decodeEncodedWords("=?UTF-8?B?5paH5Lu2?=.txt"));
		// In Q encoding '_' is a space, and the space between two adjacent encoded words is
		// dropped, so "b" and the decoded é are joined.
		assertEquals("a b\u00e9", DecoderUtil.decodeEncodedWords("=?ISO-8859-1?Q?a_b?= =?ISO-8859-1?Q?=E9?="));
		assertEquals("plain name.zip", DecoderUtil.decodeEncodedWords("plain name.zip"));
		// A word in a charset that cannot be loaded is returned exactly as given.
		assertEquals("=?NO-SUCH-CHARSET?B?YQ==?=", DecoderUtil.decodeEncodedWords("=?NO-SUCH-CHARSET?B?YQ==?="));
	}

	@Test
	public void numbersFallBackToTheDefault() {
		// Leading whitespace is tolerated; "*" is not a number and null has no value, so each
		// falls back to the default passed in.
		assertEquals(1234L, NumberFormatter.parseLong(" 1234", 0));
		assertEquals(-1L, NumberFormatter.parseLong("*", -1));
		assertEquals(0, NumberFormatter.parseInt(null, 0));
		assertEquals(7, NumberFormatter.parseInt("7", 0));
	}

	@Test
	public void sizesAndNamesFollowTheirRules() {
		// 1023 stays in bytes; from 1024 the value moves to KB with one decimal, and 1572864 is
		// 1.5 × 1048576, giving "1.5MB".
		assertEquals("1023B", StringUtil.formatSize(1023));
		assertEquals("1.0KB", StringUtil.formatSize(1024));
		assertEquals("1.5MB", StringUtil.formatFileSize(1572864));
		assertEquals("2.0KB/s", StringUtil.formatSpeed(2048f));
		// A slash or a tab makes a name invalid, while CJK letters, spaces and parentheses are
		// accepted.
		assertTrue(StringUtil.containsInvalidChars("a/b"));
		assertTrue(StringUtil.containsInvalidChars("tab\there"));
		assertFalse(StringUtil.containsInvalidChars("\u65b0\u5efa folder(1)"));
		// isBlank counts whitespace-only text as blank, but isEmpty does not treat a single space
		// as empty.
		assertTrue(StringUtil.isBlank(" \t"));
		assertFalse(StringUtil.isEmpty(" "));
		// The scheme, port, path and query are all stripped, leaving only the host.
		assertEquals("www.example.org", Utilities.getDomain("http://www.example.org:8080/a?b"));
	}

	@Test
	public void dayCalendarStartsAtMidnight() {
		Calendar today = Utilities.getDayCalendar(0);
		Calendar yesterday = Utilities.getDayCalendar(-1);
		// None of the three fields can be negative, so a zero sum means hour, minute and second
		// are each zero.
		assertEquals(0, today.get(Calendar.HOUR_OF_DAY) + today.get(Calendar.MINUTE) + today.get(Calendar.SECOND));
		assertTrue(today.getTimeInMillis() <= System.currentTimeMillis());
		assertEquals(today.get(Calendar.DAY_OF_YEAR), Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		// An offset of -1 gives the previous day's midnight, earlier than today's.
		assertTrue(today.after(yesterday));
		assertEquals(0, yesterday.get(Calendar.HOUR_OF_DAY));
	}
}
