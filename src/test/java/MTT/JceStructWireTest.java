/*
 * Checks the Jce round trip of the page request structs: a nested request is written with writeTo
 * and read back into a fresh object. Hand-built streams then show how readFrom treats absent tags.
 * The first test covers byte arrays, nested structs, a list of shorts and a large body; the second
 * covers defaults for absent optional tags and the failure on absent required ones.
 */
package MTT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/** The wire rule every server exchange rests on: an MTT struct written by writeTo reads back through readFrom. */
public class JceStructWireTest {

	@Test
	public void structWithListNestedStructAndBytesReadsBack() {
		BrokerUserInfo user = new BrokerUserInfo();
		user.setGuid(new byte[] { 1, 2, 3, (byte) 0xff });
		user.setQua("PAD_1.0");
		user.setTabId((short) 7);
		BrokerRequestParam param = new BrokerRequestParam();
		param.setUrl("http://example.com/");
		param.setPageSizeKB((short) 64);
		BrokerDisplayInfo display = new BrokerDisplayInfo();
		display.setScreenWidth((short) 1280);
		param.setDisplayInfo(display);
		// 300 lies outside the byte range and -2 is negative, so equality after the read shows
		// that the full short values survive.
		ArrayList<Short> fnv = new ArrayList<Short>();
		fnv.add((short) 300);
		fnv.add((short) -2);
		param.setImgCacheFNV(fnv);
		BrokerPageRequest req = new BrokerPageRequest();
		req.setUserInfo(user);
		req.setRequestParam(param);
		// 70000 is above the short range, so the length read back shows the body length was not
		// cut down.
		req.setPostData(new byte[70000]);

		JceOutputStream os = new JceOutputStream();
		req.writeTo(os);
		BrokerPageRequest back = new BrokerPageRequest();
		back.readFrom(new JceInputStream(os.toByteArray()));

		assertArrayEquals(user.guid, back.userInfo.guid);
		assertEquals("PAD_1.0", back.userInfo.qua);
		assertEquals(7, back.userInfo.tabId);
		assertEquals("http://example.com/", back.requestParam.url);
		assertEquals(64, back.requestParam.pageSizeKB);
		assertEquals(1280, back.requestParam.displayInfo.screenWidth);
		assertEquals(fnv, back.requestParam.imgCacheFNV);
		// pushReq was never set, so its tag is left out and it stays null after the read.
		assertNull(back.requestParam.pushReq);
		assertEquals(70000, back.postData.length);
	}

	@Test
	public void absentOptionalFieldKeepsDefaultAndMissingRequiredFieldFails() {
		JceOutputStream os = new JceOutputStream();
		os.write((byte) 1, 0);
		os.write("http://example.com/", 1);
		os.write("", 2);
		os.write("utf-8", 3);
		os.write((byte) 0, 4);
		BrokerRequestParam param = new BrokerRequestParam();
		param.readFrom(new JceInputStream(os.toByteArray()));
		// 50 and 200 are the values the struct keeps for its page size fields when their tags are
		// absent.
		assertEquals(50, param.pageSizeKB);
		assertEquals(200, param.maxPageSizeKB);
		assertNull(param.displayInfo);

		// Stopping after tag 1 leaves tags 2 to 4 out. readFrom must throw a RuntimeException
		// here, so at least one of those tags is required.
		JceOutputStream shortOs = new JceOutputStream();
		shortOs.write((byte) 1, 0);
		shortOs.write("http://example.com/", 1);
		try {
			new BrokerRequestParam().readFrom(new JceInputStream(shortOs.toByteArray()));
			fail("a missing required field must not decode");
		} catch (RuntimeException expected) {
		}
	}
}
