package com.tencent.padbrowser.engine.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory to return an application specific cache by name.
 * 
 * If no configuration is known for the name, the returned cache uses general-purpose defaults.
 * 
 */
public class CacheFactory {
	/**
	 * One shared cache per name, kept for the life of the process.
	 */
	private static Map cacheMap = new ConcurrentHashMap();
	
    /**
     * Per-cache overrides, keyed "cache." + name + suffix; names not listed here fall back to the
     * defaults passed to lookupConfig.
     */
    private static final Map defaults = new HashMap();
    static {
        defaults.put("cache.image.num", -1L);
        defaults.put("cache.image.size", 1048576L);
        defaults.put("cache.image.lifetime", -1L);
        defaults.put("cache.page.num", 12L);
        defaults.put("cache.page.size", 5242880L);
        defaults.put("cache.page.lifetime", -1L);
    }
	
	private CacheFactory(){}
	
	private static long lookupConfig(String name, String suffix,
			long defaultValue) {
		// For example, name "page" and suffix ".num" give "cache.page.num", which maps to 12.
		String key = "cache." + name + suffix;
		Long value;
		value = (Long) defaults.get(key);
		if (value == null) {
			value = defaultValue;
		}
		return value.longValue();
	}
	
	/**
	 * Returns a numeric parameter specifying how many objects to keep in a cache.
	 */
	public static long getNum(String name) {
		// An unlisted name gets 30 objects.
		return lookupConfig(name, ".num", 30L);
	}
	
	/**
	 * Returns a numeric parameter specifying the maximum number of bytes to use in a cache
	 */
	public static long getSize(String name) {
		// An unlisted name gets 2,097,152 bytes (2 MiB).
		return lookupConfig(name, ".size", 2 * 1024 * 1024L);
	}

	/**
	 * Returns the maximum amount of time to keep an object in the cache.
	 */
	public static long getLifetime(String name) {
        // An unlisted name gets 86,400,000 ms (24 hours).
        return lookupConfig(name, ".lifetime", 24 * 60 * 60 * 1000L);
    }

	/**
	 * Returns the cache with the given name, creating it on first use.
	 */
	public static synchronized Cache getCache(String name) {
		// Synchronized, so two threads asking for a new name together still share one cache
		// instance.
		Cache cache = (Cache) cacheMap.get(name);
		if (cache == null) {
			final long num = getNum(name);
			final long size = getSize(name);
			final long lifetime = getLifetime(name);
			cache = new DefaultCache(name, num, size, lifetime);
			cacheMap.put(name, cache);
		}
		return cache;
	}
}
