/*
 * Eagerly created singleton holding one empty, untyped hashtable; the private constructor prevents
 * other instances.
 */
package com.tencent.mtt.pad.extension;

import java.util.Hashtable;

public class PlayerSupportMap {

	private static PlayerSupportMap instance = new PlayerSupportMap();
	private Hashtable supportTable;

	private PlayerSupportMap() {
		supportTable = new Hashtable();

	}
}
