/*
 * Keeps a window of three page views over the summary cells of SummaryController inside an
 * AikanPageContainer. loadPages fills the window around an index. onScreenChanged, registered as
 * the container's listener in the constructor, follows the settled page's index, asks for more
 * cells near the end, and moves the far view to the near side so the settled page becomes the
 * middle child again. Each child's tag holds its cell index.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class AikanNewsScroller implements AikanPageContainer$ScreenChangeListener, OrientationChangeListener
{

	private int currentIndex=0;
	private Context context;
	private AikanPageContainer pageContainer;
	private SummaryController summaryController;
	public AikanNewsScroller(Context context, AikanPageContainer pageContainer)
	{
		this.context = context;
		this.pageContainer = pageContainer;
		this.pageContainer.setScreenChangeListener(this);
		summaryController = AppEngine.getInstance().getReadManager().getReadService().getSummaryService().getSummaryController();
	}
	
	public void loadPages(int index)
	{
		pageContainer.removeAllViews();
		
		int current = 0;
		int startIndex = index - 1;
		// The window starts one before the index, or two before when the index is the last cell,
		// and never below 0. With 10 cells, index 9 gives cells 7 to 9 with current page 2, and
		// index 0 gives cells 0 to 2. Three children are made even when data is missing.
		if(index + 1 >= summaryController.getCellIdCount())
			startIndex = index -2;
		if(startIndex < 0)
			startIndex = 0;
		for(int i=startIndex;i<=startIndex + 2;i++)
		{
			ReadSummaryData summary =summaryController.getCellData(i);			    
			AikanContentViewSmall child = new AikanContentViewSmall(context);
			if(summary != null)
				child.setSummary(summary);
			child.setTag(Integer.valueOf(i));
			pageContainer.addView(child);
			if(i==index)
				current = (i-startIndex);
		}
		pageContainer.setCurrentPage(current);
		currentIndex = index;		
	}
	
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	@Override
	public void onScreenChanged(int oldScreenIndex, int newScreenIndex) {
		Logger.d("news", "currentScreenIndex = " + newScreenIndex);
		View v = pageContainer.getChildAt(newScreenIndex);
		Logger.d("news", "view = " + v.getTag());
		int index =((Integer)v.getTag()).intValue();
		currentIndex = index;
		ReadSummaryData summary =summaryController.getCellData(currentIndex);
		if(summary != null)
			summaryController.clearCell(summary.title);
		// Within 10 of the end, buildPageCells is called with 30 and the last cell id.
		if(index + 10 > summaryController.getCellIdCount())
		{
			summaryController.buildPageCells(AppEngine.getInstance().getReadManager().getReadService().getSummaryService().getCurrentChannel(), 30, summaryController.getLastCellId());
		}		
		// on reaching an edge page, move the view from the far end over and refill it
		if(index - 1 >= 0)
		{
			// Example: with tags 4, 5, 6, settling on child 2 (index 6) rebinds the child tagged 4
			// to cell 7 and moves it to the end, giving 5, 6, 7 with current page 1. Nothing moves
			// at index 0 or when the neighbour cell has no data.
			if (newScreenIndex == 2) {
				AikanContentView reused = (AikanContentView) pageContainer
						.getChildAt(0);
				ReadSummaryData localSummary = summaryController
						.getCellData(currentIndex + 1);
				if (localSummary != null) {
					reused.bindSummary(localSummary);
					reused.setTag(Integer.valueOf(currentIndex + 1));
					pageContainer.removeViewAt(0);
					pageContainer.addView(reused, pageContainer.getChildCount());
					pageContainer.setCurrentPage(1);
					currentIndex = ((Integer) pageContainer.getChildAt(1).getTag()).intValue();
				}

			} else if (newScreenIndex == 0) {
				AikanContentView reused = (AikanContentView) pageContainer
						.getChildAt(pageContainer.getChildCount() - 1);
				ReadSummaryData localSummary = summaryController
						.getCellData(currentIndex - 1);
				if (localSummary != null) {
					reused.bindSummary(localSummary);
					reused.setTag(Integer.valueOf(currentIndex - 1));
					pageContainer.removeViewAt(pageContainer.getChildCount() - 1);
					pageContainer.addView(reused, 0);
					pageContainer.setCurrentPage(1);
					currentIndex = ((Integer) pageContainer.getChildAt(1).getTag()).intValue();
				}

			}
			System.gc();
		}
		
	}
	
	/**
	 * The cast requires every child to be an AikanContentView.
	 */
	public void applyMode(int mode)
	{
		for(int i=0;i<pageContainer.getChildCount();i++)
		{
			View v = pageContainer.getChildAt(i);
			AikanContentView child = (AikanContentView)v;
			child.onOrientationChange(mode);
		}
			
	}
	/**
	 * Refreshes each child whose summary id equals id; several children may match.
	 */
	public void refreshView(long id)
	{
		Logger.d("AikanNewsScroller", "refreshView = " + id);
		for(int i=0;i<pageContainer.getChildCount();i++)
		{
			View v = pageContainer.getChildAt(i);
			AikanContentView child = (AikanContentView)v;
			Logger.d("AikanNewsScroller", "refreshView = " + child.getSummaryId());
			if(id == child.getSummaryId())
				child.refresh();
		}
	}
	
	/**
	 * Returns null when currentIndex has no data; otherwise returns the summary in 《》 followed by
	 * the publish date.
	 */
	public String getTitle()
	{
		String datas = null;
		ReadSummaryData summary = summaryController.getCellData(currentIndex);
		if(summary != null)
			datas = "《"+summary.summary+"》 "+summary.publishDate;
		return datas;
	}
	

}
