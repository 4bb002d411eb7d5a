/*
 * Keeps a skin index for text-style lookup and applies the selected skin to views, telling
 * registered listeners. The constructor reads the starting index from the settings manager held by
 * AppEngine. applySkin sets a view's background from SkinsDataManager, passes the selected skin's
 * id to each listener, then tells SkinsDataManager its data changed.
 */
package com.tencent.padbrowser.common.controls;

import android.content.Context;
import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;

import java.util.ArrayList;
import java.util.Iterator;

public class SkinManager
{
	/**
	 * Indexed by currentSkin in getTextStyle; only indexes 0 to 2 exist, and any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] skinFlags = {0, 1, 1};
	
	ArrayList listeners = new ArrayList();
	
	/**
	 * Static, so all SkinManager instances share it, and the latest constructor or setCurrentSkin
	 * call decides its value.
	 */
	private static int currentSkin = 0;
	
	//current context
	private Context context = null;
	
	private SettingManager settingManager = null;
	
	public SkinManager(Context context)
	{
		this.context = context;
		settingManager = AppEngine.getInstance().getSettingManager();
		currentSkin = settingManager.getSkinIndex();
	}
	
	public void setCurrentSkin(int skinIndex)
	{
		currentSkin = skinIndex;
	}
	
	/**
	 * 刷新皮肤
	 * @param view
	 * @param isInitDefaultSkin
	 */
	public void applySkin(View view, boolean isInitDefaultSkin)
	{
		view.setBackgroundDrawable(SkinsDataManager.getInstance().getDrawableForOrientation());
		// Listeners receive the id of SkinsDataManager's selected skin; setCurrentSkin does not
		// change that value.
		notifyListeners(SkinsDataManager.getInstance().getSelectedSkin().getId());
		SkinsDataManager.getInstance().onDataChanged();
	}
	
	public void addListener(SkinChangeListener listener)
	{
		// contains compares with equals, so a listener registered twice is still notified once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	private void notifyListeners(int skinIndex)
	{
		Iterator it = listeners.iterator();
		
		while (it.hasNext())
		{
			SkinChangeListener listener = (SkinChangeListener)it.next();
			// Null entries are skipped because addListener accepts null.
			if (listener != null)
			{
				listener.onSkinChanged(skinIndex);
			}
		}
	}
	
	/**
	 * text style of the current skin: 0 dark text, 1 light text with shadow
	 */
	public int getTextStyle()
	{
		return skinFlags[currentSkin];
	}
	
	public int getCurrentSkinId()
	{
		return SkinsDataManager.getInstance().getSelectedSkin().getId();
	}
}
