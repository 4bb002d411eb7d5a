/*
 * Callback that SkinManager invokes with the selected skin's id whenever a skin is applied.
 */
package com.tencent.padbrowser.common.controls;

public interface SkinChangeListener
{
	public void onSkinChanged(int skinIndex);
}
