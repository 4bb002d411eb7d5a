/*
 * On a touch-down, this gives focus to the farm's web view, then returns false so the touch still
 * goes on to the touched view's own handling.
 */
package com.tencent.padbrowser.ui;

import android.view.MotionEvent;
import android.view.View;

class AppCenterFarmTouchListener implements android.view.View.OnTouchListener{

	final AppCenterFarm farm;
	AppCenterFarmTouchListener(AppCenterFarm farm){
		this.farm = farm;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {			
			farm.webView.requestFocus();					
		}
		return false;
	}
}
