/*
 * Holds a task map that is created empty in the constructor and is not read or written anywhere
 * else in this class.
 */
package com.tencent.mtt.pad.extension;

import java.util.HashMap;

/**
 * PluginDownloadMoniter 插件下载管理类
 *
 */
public class PluginDownloadMoniter {
	private HashMap tasks;
	
	public PluginDownloadMoniter(){
		tasks = new HashMap();
	}
}
