/*
 * One tab card in the tab preview panel, with a thumbnail, a site name and a close button, tied to
 * a Tab and its owning PreviewView. Tapping the card sends message 66 to the main handler. For a
 * tab other than the current one, it also stops loading unless the tab shows the start page, then
 * selects the tab in the tabs bar. Tapping close closes the tab in the tabs bar, removes or
 * refreshes this card depending on how many cards the parent holds, then asks the PreviewView to
 * update its add button.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttPage;

public class PreviewItem extends LinearLayout implements View.OnClickListener{
	private TextView titleView;
    private ImageView closeButton;
    private ImageView thumbnail;
    Tab tab;
    Context context;
    private PreviewView previewView;

    public PreviewItem(Context context){
    	this(context, null);
    }
	
	public PreviewItem(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
        LayoutInflater.from(context).inflate(R.layout.preview_item, this);
		thumbnail = (ImageView) findViewById(R.id.preview_thumbnail);
        closeButton = (ImageView) findViewById(R.id.preview_account_img);
		titleView = (TextView) findViewById(R.id.preview_site_name);
		findViewById(R.id.preview_item_layout).setOnClickListener(this);
        closeButton.setOnClickListener(this);
	}
	
	public void setThumbnail(Bitmap thumbnail){
		this.thumbnail.setImageBitmap(thumbnail);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setPreviewView(PreviewView pw){
		previewView = pw;
	}

	public void setTab(Tab t) {
		tab = t;
	}
	
	@Override
	public void onClick(View v) {
		if(v != null && v.getId() ==R.id.preview_item_layout){
			if(tab != null){	
				if(AppEngine.getInstance().getTabControl().getCurrentTab() == tab){
					AppEngine.getInstance().getMainHandler().sendEmptyMessage(66);
				} else {
					AppEngine.getInstance().getMainHandler().sendEmptyMessage(66);
					// The "mtt:start" page is left loading, and the current tab is never stopped
					// here.
					if (!"mtt:start".equals(tab.getUrl())) {
						tab.stopLoading();
					}
					AppEngine.getInstance().getMainHandler().getTabsBar().selectTab(tab , AppEngine.getInstance().getTabControl().indexOfTab(tab), true, 2);
				}
			}			
		}
		if(v != null && v.equals(closeButton) && tab != null){
	        // Internal URLs are not stopped before closing.
	        if (!MttPage.isInternalUrl(tab.getUrl())) {
	        	tab.stopLoading();
	        }
			AppEngine.getInstance().getMainHandler().getTabsBar().closeTab(AppEngine.getInstance().getMainHandler().getTabsBar().findTabView(tab), false);
			
			// The parent must be a PreviewLinearLayout. With one card left, the card stays and is
			// refreshed after 1000 ms by PreviewItemUpdateRunnable; with exactly two, it is
			// removed and message 66 is sent; with more, it is only removed.
			if(((PreviewLinearLayout)getParent()).getChildCount() == 1){
				AppEngine.getInstance().getMainHandler().postDelayed(new PreviewItemUpdateRunnable(this), 1000L);
				AppEngine.getInstance().getMainHandler().sendEmptyMessage(66);
			}else if(((PreviewLinearLayout)getParent()).getChildCount() > 1){
			    if(((PreviewLinearLayout)getParent()).getChildCount() == 2){
			    	((PreviewLinearLayout)getParent()).removeView(this);
			    	AppEngine.getInstance().getMainHandler().sendEmptyMessage(66);
			    } else {
			    	((PreviewLinearLayout)getParent()).removeView(this);
			    }

			}
			if(previewView != null){
				previewView.updateAddButton();
			}
		}
	}
}
