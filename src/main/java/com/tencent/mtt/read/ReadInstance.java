/*
 * Groups one reading view's context, tag and template manager with three controllers made in the
 * constructor: summary, news detail and picture detail. Each controller receives the context and
 * this instance, so through the getters it can reach the shared template manager, the tag and the
 * other controllers.
 */
package com.tencent.mtt.read;

import android.content.Context;

public class ReadInstance {
	private ITempleteManager templateManager;
	private SummaryController summaryController;
	private NewsDetailController newsDetailController;
	private PicsDetailController picsDetailController;
	private Context context;
	private String tag;
	
	
	public ReadInstance(Context context,String tag,ITempleteManager templateManager){
		this.context = context;
		this.tag = tag;
		this.templateManager = templateManager;
		
		// The fields are set before the controllers are built, because each controller gets this
		// instance.
		summaryController = new SummaryController(this.context,this);
		newsDetailController = new NewsDetailController(this.context,this);
		picsDetailController = new PicsDetailController(this.context,this);
	}
	
	public ITempleteManager getTemplateManager(){
		return templateManager;
	}
	
	public SummaryController getSummaryController(){
		return summaryController;
	}
	
	public NewsDetailController getNewsDetailController(){
		return newsDetailController;
	}
	
	public PicsDetailController getPicsDetailController(){
		return picsDetailController;
	}
	
	public String getTag(){
		return tag;
	}
}
