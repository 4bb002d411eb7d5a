/*
 * Shows a titled strip of the most visited sites, taken from the history manager's suggestions,
 * inside a layout inflated into this LinearLayout. Every constructor stores the context and calls
 * initView, which inflates the layout, finds the title and the NaviMostVisitSet, fills the set and
 * then gives it a maximum item width. updateMostVisit, also reached through reload, shows the view
 * when the suggestion list is non-empty and hides it otherwise. applyStyle passes a style number
 * to the set and recolors the title. Clicking the title sends message 1001 with the URL of the
 * HotLink held as the title's tag.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.hotlink.HotLink;

import java.util.List;

public class NaviMostVisitView extends LinearLayout implements View.OnClickListener {
	private TextView titleView;
	private Context context;
	private NaviMostVisitSet visitSet;
	
	/**
	 * Style 0 uses the history text color with a zero-radius shadow, and style 1 uses black text
	 * with a 1 px white-theme shadow. Any other value restyles only the set and leaves the title
	 * as it was.
	 */
	public void applyStyle(int iStyle){
		visitSet.applyTextStyle(iStyle);
		switch (iStyle)
		{
		case 0:
			titleView.setTextColor(context.getResources().getColor(R.color.history_text));
			titleView.setShadowLayer(0, 0, 0, context.getResources().getColor(R.color.history_shadow));
			break;
		case 1:
			titleView.setTextColor(context.getResources().getColor(R.color.main_black));
			titleView.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.history_shadow_white_theme));
			break;
		}
	}

	
	public NaviMostVisitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		initView();
	}
	
	public NaviMostVisitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		initView();
	}
	
	public NaviMostVisitView(Context context) {
		super(context);
		
		this.context = context;
		initView();
	}
	
	private void initView() {
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navi_most_visit, this);
		
		titleView = (TextView) findViewById(R.id.navi_most_visit_title);
		visitSet = (NaviMostVisitSet) findViewById(R.id.most_visit_site_set);
		
		// A colon is appended to the localized title text.
		titleView.setText(context.getText(R.string.string_most_visit_site_title)+":");
		// The set is filled before setMaxItemWidth is applied to it.
		updateMostVisit();
		visitSet.setMaxItemWidth(context.getResources().getDimensionPixelSize(R.dimen.most_visit_single_item_width));
		
	}

	@Override
	public void onClick(View v) {
		// Only the title view is handled, and its tag must hold a HotLink or the cast throws.
		if(v == titleView){
			Message msg=AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.arg2 = 7;
			msg.obj=((HotLink) titleView.getTag()).getUrl();
			msg.sendToTarget();
			
			AppEngine.getInstance().getStatManager().recordUserBehavior(59);
		}
	}
	
	public void updateMostVisit() {
		// When the history manager is null, nothing changes, including visibility.
		if(AppEngine.getInstance().getHistoryManager() != null) {
			List mostVisitedList = AppEngine.getInstance().getHistoryManager().getSuggestions(true);
			if (mostVisitedList.size() != 0) {
				visitSet.setHistory(mostVisitedList);
				this.setVisibility(View.VISIBLE);
			} else {
				if (UIStyleUtils.getPhoneLayoutOffset() == 1000) {
					this.setVisibility(View.GONE);
				} else {
					this.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void reload(){
		updateMostVisit();
	}
	
}
