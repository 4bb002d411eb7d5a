package com.tencent.padbrowser.engine.cache;

import java.io.Serializable;

/**
 * An interface that cached objects implement to provide an approximate amount of used memory.
 * Where the exact number of bytes is hard to compute, the implementation can simply return a
 * best guess rather than perform a complicated calculation.
 * 
 */
public interface Cacheable extends Serializable{
	/**
	 * Returns the approximate size of the object in bytes.
	 * 
	 * @return an approximate size of the object in bytes.
	 */
	public int size();
}
