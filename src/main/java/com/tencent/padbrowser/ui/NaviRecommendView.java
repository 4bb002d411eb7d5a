/*
 * Lays out a fixed list of six recommended sites as one row of fixed-size tiles, showing only as
 * many as fit the width. The constructor inflates the layout, builds the items and replaces the
 * inflated children with one NaviRecommendSiteView per item, then reads tile size and spacing from
 * resources. onMeasure computes columnCount and cellStep from the width, and onLayout uses them to
 * place the tiles and hide the surplus, so layout relies on a measure pass having run first. Each
 * item keeps its owner so resolveUrl can find its own position in the owner's list.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.padbrowser.R;

import java.util.Iterator;
import java.util.LinkedList;
import com.tencent.padbrowser.engine.AppEngine;

public class NaviRecommendView extends LinearLayout {
	private Context context;
	/**
	 * Package-visible so NaviRecommendItem.resolveUrl can search it; its order sets both tile
	 * order and stat ids.
	 */
	LinkedList <NaviRecommendItem> items = new LinkedList<NaviRecommendItem>();

	/**
	 * These start values hold only until the constructor reads the dimension resources after the
	 * tiles are built.
	 */
	private int spacing = 5 ;
	private int itemWidth = 124  ;
	private int itemHeight = 78 ;
	/**
	 * Both are set by onMeasure; before the first measure, columnCount is 1 and cellStep is 0, so
	 * every tile would stack at x 0.
	 */
	private int columnCount = 1 ;
	private int cellStep = 0 ;
	
	public NaviRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addItemViews();
		
		itemWidth = (int) this.context.getResources().getDimension(R.dimen.recommend_site_width);
		itemHeight = (int) this.context.getResources().getDimension(R.dimen.recommend_site_height);
		spacing = (int) this.context.getResources().getDimension(R.dimen.recommend_site_spacing);
	}
	
	private void addItemViews() {
		
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navi_recommend, this);
		
		loadDefaultItems();
		// The content inflated from navi_recommend is dropped at once, so the generated tiles are
		// the only children.
		removeAllViews();
		int index = 0;
		Iterator<NaviRecommendItem> it = items.iterator();
		while(it.hasNext()){
			NaviRecommendItem item = it.next();
			NaviRecommendSiteView siteView = new NaviRecommendSiteView(context,item);
			addView(siteView,index++);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every tile sits on the top row, cellStep apart, and is made visible again on each pass.
		// Tile i is then hidden when i is columnCount or more.
		int rightOffset = 0 ;
		int bottomOffset = 0 ;
		int childCount = getChildCount();
		if(childCount>0){
			for(int i=0;i<childCount;i++){
				View view = getChildAt(i);
				view.setVisibility(View.VISIBLE);
				int seqCount = i ;
				view.layout(rightOffset, bottomOffset, rightOffset + itemWidth, bottomOffset + itemHeight );
				rightOffset += cellStep ;
				if(seqCount >= columnCount){
					view.setVisibility(View.GONE);
				}
			}
		}
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int size = MeasureSpec.getSize(widthMeasureSpec);
		
		// Example: width 700, itemWidth 124 and spacing 5 give 700 / 129 = 5 columns; cellStep is
		// then 700 / 5 = 140, plus (140 - 124) / 4 = 4, so 144, and tiles start at 0, 144, 288,
		// 432 and 576, the last ending at 700.
		columnCount = size / (itemWidth + spacing);
		if (columnCount == 0) {
			columnCount = 1;
		}
		// Caps the columns at the six items, so wide screens spread the tiles further apart
		// instead of leaving empty cells.
		if (columnCount > items.size()) {
			columnCount = items.size();
		}
		
		cellStep = size / columnCount;
		// With a single column the extra spread is skipped, which also avoids dividing by zero.
		if ((columnCount - 1) > 0)
			cellStep += (cellStep - itemWidth) / (columnCount - 1);
		
		// Each tile is measured at exactly the tile size, whatever its own content would ask for.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth,
				MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight,
				MeasureSpec.EXACTLY);

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.measure(childWidthSpec, childHeightSpec);
		}

	}
	
	private void loadDefaultItems(){
		items.clear();
		NaviRecommendItem item1 = new NaviRecommendItem(this, "www.qq.com", "info.3g.qq.com/g/s?aid=index&g_ut=3&g_f=17510",R.drawable.navi_recommend_site_01);
		NaviRecommendItem item2 = new NaviRecommendItem(this, "www.baidu.com", "m.baidu.com",R.drawable.navi_recommend_site_02);
		NaviRecommendItem item3 = new NaviRecommendItem(this, "www.taobao.com", "m.taobao.com",R.drawable.navi_recommend_site_03);
		NaviRecommendItem item4 = new NaviRecommendItem(this, "qzone.qq.com", "m.z.qq.com/phone2.0",R.drawable.navi_recommend_site_04);
		NaviRecommendItem item5 = new NaviRecommendItem(this, "select.yeeyan.org", "select.yeeyan.org",R.drawable.navi_recommend_site_05);
		NaviRecommendItem item6 = new NaviRecommendItem(this, "www.gfan.com", "bbs.gfan.com/mobile",R.drawable.navi_recommend_site_06);
		
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		items.add(item6);
	}

	public static class NaviRecommendItem {
		final NaviRecommendView owner;
		private String host;
		private String url;
		public int iconResId;
		public NaviRecommendItem(NaviRecommendView owner, String host, String url, int iconResId){
			super();
			this.owner = owner;
			this.host = host;
			this.url = url;
			this.iconResId = iconResId;
		}
		public String getHost(){
			return host;
		}
		public String resolveUrl(){
			int i;
			// Finds this item's index by host; with no match, i ends at the list size. Example:
			// the third item gives i = 2 and records stat 105.
			for(i=0; i<owner.items.size(); i++){
				if(owner.items.get(i).getHost().equals(host)){
					break;
				}
			}
			// stat ids of the recommended sites start at 103, in list order
			AppEngine.getInstance().getStatManager().recordUserBehavior(103+i);
			// View mode 0 returns the stored url; every other mode returns the host.
			return (AppEngine.getInstance().getSettingManager().getViewMode() == 0 ? url : host);
		}
	}
}
