/*
 * This class wraps a container that shows one content view group at a time, and it reports the
 * container's current size. The constructor creates a handler bound to this object and derives
 * scrolling values from a dimension resource.
 */
package com.tencent.padbrowser.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;

import java.util.Timer;

public class WebArea implements IUIControl {

	private Timer timer;

	final ViewGroup container;
	final View contentView;
	final Handler handler;
	

	public void setContent(ViewGroup content) {
		// Every existing child is removed first, so the container holds only the new content.
		container.removeAllViews();
		container.addView(content);

	}

	public int getContainerWidth() {
		return container.getWidth();
	}
	
	public int getContainerHeight(){
		return container.getHeight();
	}
	
	public WebArea(ViewGroup container, View contentView) {
		this.handler = new WebAreaLayoutHandler(this);
		this.container = container;
		
		this.contentView = contentView;
		scrollDistance = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.window_listview_height);
		
		// step is scrollDistance divided by 30 with integer division; for example, 300 px gives 10
		// px and 59 px gives 1 px.
		step = scrollDistance/30;
	
	}
	
	int scrollDistance = 0;
	private int step;
	private boolean scrolling = false;
	int x = 0;
	
	private int unused = 0;
	
	private boolean pending = false;
	
	

}
