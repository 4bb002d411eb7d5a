/*
 * Holds a private LinkedList field named items; the class declares no methods.
 */
package com.tencent.padbrowser.common.utils;

import java.util.LinkedList;

public class FIFOQueue
{
	private LinkedList items = new LinkedList();
}
