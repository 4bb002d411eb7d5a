package com.tencent.padbrowser.ui.widget;

public interface SettingSubItemPopupWindow$SettingPopMenuItemListener {

   /**
    * Called with the row index a menu item was created with, counted from 0.
    */
   abstract void onMenuItemClick(int i);
}
