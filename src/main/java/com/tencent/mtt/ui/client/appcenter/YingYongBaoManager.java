/*
 * Inflates the app-center layout, wires the back button and title, and hosts an AppCenterView. It
 * registers itself as the view's state listener, so the back button shows only while canGoBack
 * holds. The constructor opens the list page (action 1) or a detail page for initialParam (action
 * 3); any other action opens nothing.
 */
package com.tencent.mtt.ui.client.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tencent.padbrowser.R;

public class YingYongBaoManager implements View.OnClickListener, AppCenteStateListener {

	private AppCenterView appCenterView;
	private View backButton;
	private TextView titleView;
	private ViewGroup rootView;
	
	public YingYongBaoManager(Context context, int initialAction, String initialParam) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.yingyongbao, null);
		
		appCenterView = (AppCenterView) rootView.findViewById(R.id.app_center_view);
		backButton = rootView.findViewById(R.id.app_center_back_button);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) rootView.findViewById(R.id.top_bar_title);
		titleView.setText(R.string.android_managment);
		
		// Pages created before layout take this size; onSizeChanged later replaces the width and
		// height but keeps spacing 100.
		appCenterView.setSize(480, 800, 100);
		// The listener is set before any page opens, so the first addPage already updates the back
		// button.
		appCenterView.setStateListener(this);
		
		if (initialAction == 1) {
			appCenterView.openPage((byte) 0);
			// Code 0 requests the new list page by its url; the detail path queues its own load
			// inside openPageWithArg.
			appCenterView.scheduleLoad();
		} else if (initialAction == 3) {
			appCenterView.openPageWithArg((byte) 1, initialParam);
		}
	}
	
	/**
	 * Resets spacing to 0, then lays out and redraws every page.
	 */
	public void resize(int w, int h) {
		if (appCenterView != null) {
			appCenterView.setSize(w, h, 0);
			appCenterView.refreshPages();
			appCenterView.refresh();
		}
	}
	
	@Override
	public void onPagesChanged() {
		updateBackButton();
	}

	@Override
	public void onPageReset() {
	}
	
	public View getRootView() {
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			appCenterView.goBack();
		}
	}
	
	/**
	 * Called from onPagesChanged, which fires on addPage, goBack and list refreshes.
	 */
	public void updateBackButton() {
		if (appCenterView != null) {
			if (appCenterView.canGoBack()) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
		}
	}
}
