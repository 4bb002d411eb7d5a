/*
 * Checks the cache's eviction rules, each test on its own instance: the shared page cache from
 * CacheFactory, and DefaultCache limited by entry count, by the total of Cacheable sizes, or by
 * entry age. The arguments after the name are used here as an entry count, a size total and a
 * lifetime in milliseconds, with -1 in the slots a test does not exercise.
 */
package com.tencent.padbrowser.engine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.junit.Test;

public class DefaultCacheTest {

	/**
	 * Builds an entry whose size() reports a chosen weight for the size bound.
	 */
	private static Cacheable sized(final int size) {
		return new Cacheable() {
			public int size() {
				return size;
			}
		};
	}

	@Test
	public void pageCacheFromTheFactoryKeepsTwelvePages() {
		Cache cache = CacheFactory.getCache("page");
		// The factory returns the same instance for a name, so the test clears it first in case
		// earlier use left pages.
		assertSame(cache, CacheFactory.getCache("page"));
		cache.clear();
		// Thirteen puts into a twelve-page cache evict the first page, p0.
		for (int i = 0; i < 13; i++)
			cache.put("p" + i, "page " + i);
		assertEquals(12, cache.size());
		assertFalse(cache.containsKey("p0"));
		assertEquals("page 12", cache.get("p12"));
		cache.clear();
		assertEquals(0, cache.size());
	}

	@Test
	public void leastRecentlyUsedGoesFirst() {
		DefaultCache cache = new DefaultCache("t", 2, -1, -1);
		cache.put("a", "1");
		cache.put("b", "2");
		cache.get("a");
		// Reading "a" made it more recent than "b", so "b" is evicted when "c" arrives.
		cache.put("c", "3");
		assertTrue(cache.containsKey("a"));
		assertFalse(cache.containsKey("b"));
		// put returns the previous value for the key.
		assertEquals("1", cache.put("a", "4"));
		assertEquals(2, cache.size());
	}

	@Test
	public void byteBoundCountsCacheableSizes() {
		DefaultCache cache = new DefaultCache("img", -1, 100, -1);
		Cacheable big = sized(60);
		cache.put("x", big);
		cache.put("y", sized(30));
		assertSame(big, cache.remove("x"));
		cache.put("x", big);
		// After x is put back, x (60) plus y (30) total 90; adding z (30) makes 120, over 100, so
		// y, the least recently used, is dropped.
		cache.put("z", sized(30));
		assertNull(cache.get("y"));
		assertEquals(2, cache.size());
		Collection values = cache.values();
		assertEquals(2, values.size());
		assertTrue(values.contains(big));
	}

	@Test
	public void entriesOlderThanTheLifetimeExpire() throws Exception {
		DefaultCache cache = new DefaultCache("short", -1, -1, 20);
		cache.put("k", "v");
		assertEquals("v", cache.get("k"));
		// Sleeping twice the 20 ms lifetime guarantees the entry has expired; the expired read
		// also removes it.
		Thread.sleep(40);
		assertNull(cache.get("k"));
		assertEquals(0, cache.size());
	}
}
