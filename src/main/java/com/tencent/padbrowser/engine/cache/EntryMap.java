package com.tencent.padbrowser.engine.cache;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * The values of a cache, read through its entries.
 */
class EntryMap extends AbstractCollection {

	final Collection entries;

	EntryMap(Collection entries) {
		this.entries = entries;
	}

	@Override
	public Iterator iterator() {
		return new ValueIterator(this);
	}

	@Override
	public int size() {
		return entries.size();
	}
}
