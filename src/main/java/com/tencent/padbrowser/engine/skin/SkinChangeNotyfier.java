/*
 * Callback interface for listeners told that the current skin changed.
 */
package com.tencent.padbrowser.engine.skin;

public abstract interface SkinChangeNotyfier {
	public abstract void onSkinChanged();
}
