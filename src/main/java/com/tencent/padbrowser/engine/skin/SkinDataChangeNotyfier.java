/*
 * Callback interface for listeners told that stored skin data changed.
 */
package com.tencent.padbrowser.engine.skin;

public abstract interface SkinDataChangeNotyfier {
	public abstract void onSkinDataChanged();
}
