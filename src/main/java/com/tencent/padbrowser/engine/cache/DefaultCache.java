/*
 * Map-backed cache that keeps three structures in step: map holds a CacheEntry per key, lruList
 * orders keys by use and ageList by insertion time. put and remove update all three and the byte
 * total. get, containsKey, size, values and entrySet first call expire to drop entries past their
 * lifetime. put calls cull to evict from the front of lruList until the count and byte bounds
 * hold. The map methods are synchronized on the cache.
 */
package com.tencent.padbrowser.engine.cache;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A cache bounded by number of objects, bytes and lifetime (a bound of -1 means none). The least
 * recently used entries go first when a bound is passed; entries older than the lifetime are
 * dropped on access.
 */
public class DefaultCache extends AbstractMap implements Cache {
	private final String name;
	private final long maxNum;
	private final long maxSize;
	private final long lifetime;
	private final HashMap map = new HashMap();
	private final LinkedList lruList = new LinkedList();
	private final LinkedList ageList = new LinkedList();
	private long size;

	public DefaultCache(String name, long num, long size, long lifetime) {
		this.name = name;
		this.maxNum = num;
		this.maxSize = size;
		this.lifetime = lifetime;
	}

	public String getName() {
		return name;
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		// Removing any previous entry first means a duplicate key leaves no stale list nodes and
		// is not counted twice in size.
		Object old = remove(key);
		CacheEntry entry = new CacheEntry(value, sizeOf(value));
		entry.lruNode = lruList.add(key);
		entry.hashNode = ageList.add(key);
		// The insertion time is stored on the ageList node, so expire can read it from
		// ageList.first().
		entry.hashNode.timestamp = System.currentTimeMillis();
		map.put(key, entry);
		size += entry.size;
		cull();
		return old;
	}

	@Override
	public synchronized Object get(Object key) {
		expire();
		CacheEntry entry = (CacheEntry) map.get(key);
		if (entry == null)
			return null;
		entry.hits++;
		entry.lruNode.unlink();
		lruList.insertNode(entry.lruNode);
		return entry.value;
	}

	@Override
	public synchronized Object remove(Object key) {
		CacheEntry entry = (CacheEntry) map.remove(key);
		if (entry == null)
			return null;
		entry.lruNode.unlink();
		entry.hashNode.unlink();
		size -= entry.size;
		return entry.value;
	}

	@Override
	public synchronized void clear() {
		map.clear();
		lruList.clear();
		ageList.clear();
		size = 0;
	}

	@Override
	public synchronized boolean containsKey(Object key) {
		expire();
		return map.containsKey(key);
	}

	@Override
	public synchronized int size() {
		expire();
		return map.size();
	}

	@Override
	public synchronized Collection values() {
		expire();
		return new EntryMap(map.values());
	}

	@Override
	public synchronized Set entrySet() {
		expire();
		Set set = new HashSet();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			set.add(new AbstractMap.SimpleEntry(e.getKey(), ((CacheEntry) e.getValue()).value));
		}
		return set;
	}

	private static int sizeOf(Object value) {
		if (value instanceof Cacheable)
			return ((Cacheable) value).size();
		if (value instanceof String)
			return CacheSize.stringSize((String) value);
		if (value instanceof byte[])
			return ((byte[]) value).length;
		// Other value types count as 0 bytes, so only Cacheable, String and byte[] values move
		// toward the byte bound.
		return 0;
	}

	private void cull() {
		// A bound of 0 or below turns that check off. Example: with maxNum 2, put a, then b, then
		// c; the count of 3 exceeds 2, so lruList.first() is removed, which is a unless a get has
		// moved it.
		while ((maxNum > 0 && map.size() > maxNum) || (maxSize > 0 && size > maxSize)) {
			LinkedListNode oldest = lruList.first();
			if (oldest == null)
				break;
			remove(oldest.value);
		}
	}

	private void expire() {
		if (lifetime <= 0)
			return;
		// Example: with lifetime 60000 and the clock at 61000, limit is 1000, so an entry stamped
		// at 0 is dropped; the loop stops at the first younger node.
		long limit = System.currentTimeMillis() - lifetime;
		LinkedListNode node;
		while ((node = ageList.first()) != null && node.timestamp < limit)
			remove(node.value);
	}
}
