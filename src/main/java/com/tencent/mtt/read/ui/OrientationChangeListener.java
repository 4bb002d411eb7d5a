/*
 * Marker interface that declares no methods.
 */
package com.tencent.mtt.read.ui;

public interface OrientationChangeListener {
	
}
