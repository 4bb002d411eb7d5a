package com.tencent.padbrowser.ui;

/**
 * Holds a type that starts at TYPE_NONE, and defines three other type values.
 */
public class Link {
	
	public static int TYPE_ONE = 1;
	public static int TYPE_TWO = 2;
	public static int TYPE_THREE = 3;
	public static int TYPE_NONE = -1;

	private int type = TYPE_NONE;
	
}
