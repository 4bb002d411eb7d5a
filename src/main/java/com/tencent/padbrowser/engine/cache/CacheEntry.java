package com.tencent.padbrowser.engine.cache;

/**
 * One cached value, linked from both the LRU list and the hash entries list.
 */
class CacheEntry {

	// The cached value.
	public Object value;

	// Size of object in bytes.
	public int size;

	// The number of times the cache entry has been accessed.
	public int hits = 0;

	// The node in the LRU linked list that the entry refers to.
	public LinkedListNode lruNode;

	// The node in the hash entries linked list that the entry refers to.
	public LinkedListNode hashNode;
	
	/**
	 * Creates a new cache entry holding a value and its size.
	 */
	public CacheEntry(Object value, int size) {
		this.value = value;
		// The size is supplied by the caller; hits starts at 0.
		this.size = size;
	}

}
