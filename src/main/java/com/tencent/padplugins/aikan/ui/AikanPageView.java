/*
 * Draws one Aikan page as four or five cell views separated by three one-pixel lines, placed at
 * fractional positions taken from the page's template. rebuildCells recreates every child from the
 * current page, the orientation and the template. It chooses either the portrait layout or the
 * split layout, together with a matching side padding. The constructor, setPage and
 * onOrientationChanged all rebuild through it. Each child carries its CellPosition or
 * SplitePosition as its tag, and onMeasure and onLayout scale that position by the view's size,
 * using the width left inside the side padding.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.padbrowser.R;
import com.tencent.padplugins.aikan.engine.OrientationChangeListener;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;

import java.util.LinkedList;

/**
 * Aikan页面控件
 *
 */
public class AikanPageView extends FrameLayout implements OrientationChangeListener 
{
	private PageLayout pageLayout;
	private int cellPadding;
	private LinkedList cellViews = new LinkedList();
	private LinkedList splitViews = new LinkedList();
	private int reserved = 0;
	/**
	 * Copied from page.position in rebuildCells; a value above 4 adds a fifth cell.
	 */
	private int cellCount = 0;
	private Context context;
	private AikanPage page;
	
	/** 保存子页面模板对象，用于横竖屏切换*/
	private PageTempleteManager templateManager;
	
	/**
	 * Cell ids split from the page id and indexed by slot, so there must be at least four entries,
	 * or five when page.position exceeds 4.
	 */
	private LinkedList cellNames;
	private int orientation;
    /**
     * 构造方法
     * @param context
     */
    public AikanPageView(Context context, AikanPage page, PageTempleteManager templateManager){
    	// The orientation is read from the current configuration so that the first build matches
    	// the screen.
    	super(context);
    	this.context = context;
    	this.page = page;
    	this.templateManager = templateManager;    	
    	//获取各cell的id
    	cellNames = AikanCellManager.splitIds(this.page.pageId);
    	orientation = context.getResources().getConfiguration().orientation;
    	rebuildCells(orientation);    	
    }
	
    /**
     * 重新构作cell
     */
	private void rebuildCells(int orientation) {
		// Every child is removed first, so a rebuild never leaves old cells beside the new ones.
		removeAllViews();
		cellViews.clear();
		splitViews.clear();
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
	    	cellPadding = context.getResources().getDimensionPixelSize(R.dimen.aikan_cell_padding_port);			
		}else{
	    	cellPadding = context.getResources().getDimensionPixelSize(R.dimen.aikan_cell_padding_land);			
		}
		//通过模板获取cell的位置
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			// Portrait uses the template's layout and any other orientation uses its splitLayout.
			// Either one must supply at least four cell positions (five when there is a fifth
			// cell) and three separator positions.
			pageLayout = this.templateManager.getTemplete(this.page.pageName).layout;
		}else{
			pageLayout = this.templateManager.getTemplete(this.page.pageName).splitLayout;
		}
		
		// Template names line up with cellNames by slot: slot i gets id cellNames[i] and template
		// templeteNames[i].
		String[] templeteNames = this.templateManager.getTemplete(this.page.pageName).cellIds;
    	//加载前四个cell  
    	for(int i = 0; i< 4; i++){
    		AikanCellView tmpCv = new AikanCellView(context, (String)cellNames.get(i), orientation,CellTempleteManager.getInstance().getTemplete(templeteNames[i]));   		 
    		tmpCv.setTag(pageLayout.cellPositions.get(i));
    		this.addView(tmpCv, i);
    		cellViews.add(tmpCv);
    	}
    	//cell数超过4个时，添加第五个cell
    	cellCount = page.position;
    	if(cellCount > 4){
    		AikanCellView tmpCv = new AikanCellView(context, (String)cellNames.get(4), orientation,CellTempleteManager.getInstance().getTemplete(templeteNames[4]));
    		this.addView(tmpCv,4);
    		tmpCv.setTag(pageLayout.cellPositions.get(4));
    		cellViews.add(tmpCv);
    	}
    	//加载分割线
    	for(int i = 0; i< 3; i++){
    		// Separators are plain coloured frames whose size is set only in onMeasure.
    		FrameLayout tmpSep = new FrameLayout(context);
    		tmpSep.setBackgroundColor(context.getResources().getColor(R.color.aikan_bg_focus));
    		tmpSep.setTag(pageLayout.splitePositions.get(i));
    		addView(tmpSep);
    		splitViews.add(tmpSep);
    	}
	}
	
	/**
	 * A cell's width is its fractional span times the width inside both paddings, and its height
	 * is its span times the full height. Separators are one pixel thick across their span.
	 * Example: w 1000, padding 20 and a span of 0.5 give a 480 px cell.
	 */
	@Override
	protected 	void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		//横纵向布局均为宽度和高度充满
		this.setMeasuredDimension(w, h);
		//Cell的宽度需要减去格子外的边框空间
		for(Object cell:cellViews){
			CellPosition tmp = (CellPosition)((View)cell).getTag();
			((View)cell).measure(MeasureSpec.makeMeasureSpec((int)((tmp.right-tmp.left) * (w - cellPadding*2)), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)((tmp.bottom-tmp.top) * h), MeasureSpec.EXACTLY));
		}
		
		for(Object split:splitViews){
			SplitePosition tmp = (SplitePosition)((View)split).getTag();
			if(tmp.direction == 1){//横向分割线
				((View)split).measure(MeasureSpec.makeMeasureSpec((int)((tmp.end -tmp.start) * (w - cellPadding*2)), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
			}else{
				((View)split).measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)((tmp.end -tmp.start) * h), MeasureSpec.EXACTLY));
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Example: w 1000 and padding 20 leave 960 px, so a cell from 0.5 to 1.0 is placed at x
		// 500 to 980, shifted right by the padding.
		int w = this.getMeasuredWidth() - cellPadding*2;//可用宽度，实际宽度减去边距
		int h = this.getMeasuredHeight();
		for(Object cell:cellViews){
			CellPosition tmp = (CellPosition)((View)cell).getTag();
			((View)cell).layout((int)(tmp.left * w) + cellPadding, (int)(tmp.top * h), (int)(tmp.right * w)+ cellPadding, (int)(tmp.bottom * h));
		}
		for(Object split:splitViews){
			SplitePosition tmp = (SplitePosition)((View)split).getTag();
			// Horizontal lines sit at offset times the height; vertical lines sit at offset times
			// the usable width, plus the padding.
			if(tmp.direction == 1){//横向分割线
				((View)split).layout((int)(w * tmp.start)+ cellPadding, (int) (tmp.offset *h), (int)(w* tmp.end) + cellPadding, (int)(tmp.offset*h) + 1);
			}else{
				((View)split).layout((int)(w * tmp.offset)+ cellPadding, (int) (tmp.start *h), (int)(w* tmp.offset) + 1 + cellPadding, (int)(tmp.end*h));
			}
		}
	}

	/**
	 * 横竖屏转换回调
	 */
	@Override
	public void onOrientationChanged(int orientation) {
		rebuildCells(orientation);
	}
	
	/**
	 * Swaps in a new page and rebuilds for the current configuration; AikanPageScroller relies on
	 * this when it reuses a view for another page.
	 */
	public void setPage(AikanPage page){
		this.page = page;
    	cellNames = AikanCellManager.splitIds(this.page.pageId);
    	this.rebuildCells(this.context.getResources().getConfiguration().orientation);
	}
}
