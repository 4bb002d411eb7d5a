/*
 * Holds an initially empty, untyped list of auth clients.
 */
package com.tencent.mtt.pad.extension;

import java.util.ArrayList;

public class PluginAuthMoniter {
	private ArrayList authClients;

	public PluginAuthMoniter() {
		authClients = new ArrayList();
	}
}
