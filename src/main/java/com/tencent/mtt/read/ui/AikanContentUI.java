/*
 * Shows summary details in one dialog. showDetail builds a viewer for the tapped summary and shows
 * it, and content lists that arrive while the dialog is up are passed to that viewer. goBack moves
 * the read UI to the page holding the viewer's current cell before dismissing. The dialog is
 * dropped on dismiss and recreated on the next showDetail.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Rect;

import com.tencent.mtt.read.ReadManager;
import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.List;

public class AikanContentUI implements ReadManager.ContentListener{
	private SummaryController summaryController;
	ReadUIInstance readInstance;
	private AikanDialog dialog;
	AikanDetailViewer detailViewer;
	public AikanContentUI(Context context, SummaryController summaryController) {
		this.summaryController = summaryController;
		readInstance = AppEngine.getInstance().getReadManager().getUIInstance();
		ensureDialog(context);
	}
	
	/**
	 * Creates the dialog only if none exists, but rebinds both listeners on every call.
	 */
	private void ensureDialog(Context context) {
		if (dialog == null) {
			dialog = new AikanDialog(context);
		}
		
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.setOnShowListener(new ShowListener(this));
		
	}

	public void showDetail(Context context, ReadSummaryData data, Rect clickRect) {
		ensureDialog(context);
		// A count of 1 opens the pictures viewer; any other count opens the news viewer.
		if(data.count == 1){
			detailViewer = new ReadPicsViewer(context, data);
		}else{
			detailViewer = new AikanNewViewer(context, data);
		}
		summaryController.clearCell(data.title);
		dialog.setContentView(detailViewer);
		dialog.show();

	}

	public void goBack() {
		// Needs a viewer from an earlier showDetail; if no cell exists at its current position,
		// the read UI returns to page 0.
		ReadSummaryData data = summaryController.getCellData(detailViewer.getCurrentPosition());
		if(data != null){
			readInstance.setPage(summaryController.getCellPageIndex(Long.toString(data.id)));
			Logger.debug("AikanCellManager", "back to page " +  summaryController.getCellPageIndex(Long.toString(data.id)));
		}
		else{
			readInstance.setPage(0);
		}
		
		dismissDialog();
	}

	public void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}

	public void updateData(List datas) {
		if(detailViewer != null){
			detailViewer.setData(datas);
		}
	}

	public void onOrientationChange(int orientation) {
		if(dialog != null){
			dialog.resizeWindow();
		}
		if(detailViewer != null){
			Logger.debug("feng", "在 contentmanager中变化方向 " + orientation);
			detailViewer.onOrientationChange(orientation);
		}
	}
	
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing():false;
	}

	@Override
	public void onContentLoaded(Object datas) {
		// Non-list results are ignored, and lists are passed on only while the dialog is showing;
		// an empty list reaches the viewer as null.
		if(!(datas instanceof List) ){
			return;
		}
		if(isShowing()){
			List data = (List)datas;
			Logger.debug("didi" , "onDataSuccess instance =" + datas);
			if (data == null ||data.size() == 0) {
				updateData((List) null);
			} else {
				this.updateData(data);
			}
		}
	}

	@Override
	public void onProgress(int progress) {
		
	}
}
