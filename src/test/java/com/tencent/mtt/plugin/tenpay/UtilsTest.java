package com.tencent.mtt.plugin.tenpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** tenpay:// URL parsing, which decides between paying through the service and opening a web page. */
public class UtilsTest {

	@Test
	public void payUrlGoesToTheServiceWithItsParameters() {
		Map params = new HashMap();
		params.put("caller", "com.tencent.mtt");
		assertEquals(1, Utils.parseTenpayUrl("tenpay://pay?token_id=abc&caller=shop", params));
		assertEquals("abc", params.get("token_id"));
		// A URL parameter overwrites the caller put in before parsing.
		assertEquals("shop", params.get("caller"));
	}

	@Test
	public void webpayUrlCarriesThePageToOpen() {
		Map params = new HashMap();
		assertEquals(2, Utils.parseTenpayUrl("tenpay://WebPay?webpay_url=http://pay.example/p&sp=1", params));
		assertEquals("http://pay.example/p", params.get("webpay_url"));
	}

	@Test
	public void malformedUrlsAreInvalid() {
		Map params = new HashMap();
		// Needs '?' and '=': a single parameter is enough.
		assertEquals(1, Utils.parseTenpayUrl("tenpay://pay?token_id=abc", params));
		assertEquals("abc", params.get("token_id"));
		assertEquals(0, Utils.parseTenpayUrl("tenpay://refund?a=1&b=2", params));
		// A pair without '=' makes the whole URL invalid; the pairs before it stay in the map.
		assertEquals(0, Utils.parseTenpayUrl("tenpay://pay?a=1&broken&c=3", params));
		assertEquals("1", params.get("a"));
		assertFalse(params.containsKey("c"));
	}

	@Test
	public void schemeChecksIgnoreCaseAndSpaces() {
		assertTrue(Utils.isTenpayUrl("  TENPAY://pay?a=1&b=2 "));
		assertFalse(Utils.isTenpayUrl("http://tenpay.example/"));
		assertTrue(Utils.isPayUrl("Tenpay://WEBPAY?x=1"));
		assertFalse(Utils.isPayUrl("tenpay://refund?x=1"));
	}
}
