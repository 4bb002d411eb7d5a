/*
 * Detail viewer that inflates a page container plus back and share buttons. It hands page loading
 * to an AikanNewsScroller positioned at the summary item's index. It binds to the manager's
 * current ReadUIInstance at construction, so obtainInstance must already have run. Back returns
 * through the instance's content UI and share sends the scroller's current title as plain text,
 * each after bumping a statistics counter.
 */
package com.tencent.mtt.read.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;

import java.util.List;

public class AikanNewViewer extends AikanDetailViewer implements View.OnClickListener{
	private AikanNewsScroller newsScroller;
	private AikanPageContainer pageContainer;
	private ImageView backButton;
	private ImageView shareButton;
	/**
	 * Field initializers run after super(context) and before the constructor body; a null current
	 * instance fails here.
	 */
	private ReadUIInstance instance = AppEngine.getInstance().getAikanManager().getCurrentInstance();
	private SummaryController summaryController=instance.getReadInstance().getSummaryController();
	private Context context;
	public AikanNewViewer(Context context, ReadSummaryData data) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.aikan_new_viewer, this);
	    pageContainer = (AikanPageContainer) findViewById(R.id.page_container);
	    // The hide mode value is passed to the container unchanged.
	    pageContainer.setHideMode(1);
		newsScroller = new AikanNewsScroller(context,pageContainer);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		this.context = context;
		// context must be assigned before share can run; setSummaryData needs only the scroller
		// and summaryController.
		setSummaryData(data);
	}
	public void setSummaryData(ReadSummaryData data)
	{
			// The summary's numeric id is looked up as a string cell id to find the starting page.
			newsScroller.loadPages(summaryController.indexOfCellId(Long.toString(data.id)));
	}
	@Override
	public void setData(List params) {
			Logger.log("didi", "refreshView "+params);
			// Only the first element is used, and it must be a Long.
			if(params != null) newsScroller.refreshView((Long)params.get(0));
	}
	@Override
	public void onOrientationChange(int orientation)
	{
	    newsScroller.applyMode(orientation);
	}
	@Override
	public void onClick(View v) {
		if(v == backButton){
			AppEngine.getInstance().getStatManager().addCount(128);
			instance.getContentUI().goBack();
		}
			
		if(v == shareButton){
			AppEngine.getInstance().getStatManager().addCount(126);
			share(newsScroller.getTitle());
		}
	}
	private void share(String desc) {
		// The shared text is the title, a space and the app's share footer.
		String extraText = desc +" "+ context.getString(R.string.share_footer);

		Intent intents = new Intent("android.intent.action.SEND");
		intents.setType("text/plain");
		intents.putExtra("android.intent.extra.TEXT", extraText);

		try {
			// The intent is wrapped in a chooser. If no activity matches, the exception is
			// swallowed and nothing happens.
			context.startActivity(Intent.createChooser(intents, context.getString(R.string.share_news_to_friend)));
		} catch (ActivityNotFoundException e) {
		}
	}
	@Override
	public int getCurrentPosition() {
		return newsScroller.getCurrentIndex();
	}
	@Override
	public void reset() {
		// Cancels picture tasks that scrolling started.
		PictureManager.getInst().cancelScrollTask();
	}
}
