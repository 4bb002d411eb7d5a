package com.tencent.padbrowser.ui;

public enum UnderLayerRightContent$VIEW_TYPE {
	VIEW_NULL,
	VIEW_APP_BAR,
	VIEW_BOOKMARK_HISTORY,
	VIEW_LOGIN,
	VIEW_SETTING,
	VIEW_DOWNLOAD,
	VIEW_SKINS;
	
	/**
	 * Returns a fresh array, so callers may change it without affecting values().
	 */
	public static UnderLayerRightContent$VIEW_TYPE[] copyValues() {		
		return (UnderLayerRightContent$VIEW_TYPE[]) values().clone();		
	}
}
