/*
 * Walks an EntryMap's entries and yields each CacheEntry's value instead of the entry; removal is
 * not supported.
 */
package com.tencent.padbrowser.engine.cache;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ValueIterator implements Iterator {
	
	private final Iterator entryIterator;
	
	final EntryMap outer;

	ValueIterator(EntryMap map){
		super();
		outer = map;
		entryIterator = outer.entries.iterator();
	}	

	@Override
	public boolean hasNext() {
		return entryIterator.hasNext();
	}

	@Override
	public Object next() {
		// Checked first so that an exhausted iterator always raises NoSuchElementException.
		if (!entryIterator.hasNext()) {
			throw new NoSuchElementException();
		}
		CacheEntry entry = (CacheEntry) entryIterator.next();
		// A null entry yields null rather than failing.
		return entry == null ? null : entry.value;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
}
