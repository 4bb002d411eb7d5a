/*
 * Renders one recommended-site tile as a centered icon over a mask background and opens its
 * address on tap. The click records stat 60 and asks the item for its URL, which records a
 * per-site stat and picks the address by view mode. It then normalizes that URL and sends it to
 * the main handler as message 1001.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;

public class NaviRecommendSiteView extends ImageView implements View.OnClickListener {
	private NaviRecommendView.NaviRecommendItem item;
	
	public NaviRecommendSiteView(Context context,NaviRecommendView.NaviRecommendItem naviRecommendItem){
		super(context);
		setImageResource(naviRecommendItem.iconResId);
		setScaleType(ScaleType.CENTER);
		
		setBackgroundResource(R.drawable.navi_recommend_site_deepmask);
		
		setClickable(true);
		setOnClickListener(this);
		item = naviRecommendItem;
	}

	@Override
	public void onClick(View v) {
		if(item != null){
			AppEngine.getInstance().getStatManager().recordUserBehavior(60);
			
			Message msg=AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.arg2 = 7;
			msg.obj = UrlUtility.normalizeUrl(item.resolveUrl());
			
			msg.sendToTarget();
		}
	}
	
}
