/*
 * Wraps an existing class loader and uses reflection on ClassLoader's private "parent" field to
 * give that loader a different parent. The field is looked up once in the static block and shared
 * by every instance. Classes are then loaded through the wrapped loader, and a lookup that fails
 * returns null.
 */
package com.tencent.mtt.pad.extension;

import java.lang.reflect.Field;

public class PluginClassLoaderNew {

	private final ClassLoader delegateLoader;
	private static Field parentField;
	
	static{
		try {
			parentField = ClassLoader.class.getDeclaredField("parent");
			parentField.setAccessible(true);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
	}
	
	public PluginClassLoaderNew(ClassLoader classloader, ClassLoader parent) {
		delegateLoader = classloader;
		// The identical case is skipped so that a loader is never made its own parent, which would
		// send delegation back to itself.
		if (delegateLoader != parent) {
			setParentLoader(delegateLoader, parent);
		}
	}

	private static void setParentLoader(ClassLoader classloader, ClassLoader parent) {
		try {
			parentField.set(classloader, parent);
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	/**
	 * A missing class is printed and returned as null rather than thrown, so callers must check
	 * the result for null.
	 */
	protected Class loadClassQuietly(String name) {
		Class cls = null;
		try {
			cls = delegateLoader.loadClass(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;

	}
}
