/*
 * A text view shows one hot link's trimmed title and, when the link has a non-empty URL, turns
 * clicks into a request to the app's main handler and long clicks into a context menu dialog. The
 * link and a style number are bound either through the five-argument constructor or later through
 * bindLink, and only binding installs the listeners. The open dialog is kept in a field so it can
 * be dismissed when the view leaves the window.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.hotlink.HotLink;

public class HotLinkTextView extends TextView implements View.OnClickListener, View.OnLongClickListener, IUIControl {

	/**
	 * Set only by bindLink; onClick reads its url, so clicks assume a link has been bound.
	 */
	HotLink hotLink;
	private int style;
	private MttSubDialog dialog;
	public HotLinkTextView(Context context) {
		this(context, null);
	}

	public HotLinkTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	/**
	 * With a null link nothing is bound yet, so the view is neither clickable nor given listeners
	 * until bindLink is called.
	 */
	public HotLinkTextView(Context context, AttributeSet attrs, int defStyle,
			HotLink link, int style) {
		super(context, attrs, defStyle);
		if (link != null) {
			bindLink(link, style);
		}
		setGravity(Gravity.CENTER_VERTICAL);
		setLongClickable(true);
	}
	/**
	 * Expects non-null title and url. Style 2 keeps the default background and width; any other
	 * style gets the bookmark background and a fixed width. An empty url leaves the view as a
	 * plain label with no click or long-click handling.
	 */
	public void bindLink(HotLink link, int style) {
		this.hotLink = link;
		this.style = style;
		setText(link.title.trim());

		if(style != 2){
			setBackgroundResource(R.drawable.bg_top_bookmark);
		}
		if(style != 2){
			setWidth(Math.round(getResources().getDimension(R.dimen.space_content_item_width)));
		}
		if(link.url.length() > 0){
			applyTextAppearance(style);
			setClickable(true);
			setFocusable(true);
			setOnClickListener(this);
			setOnLongClickListener(this);
		}
	}

	/**
	 * Style 0 and style 1 each select a text appearance; any other value, including 2, keeps the
	 * current appearance.
	 */
	private void applyTextAppearance(int style) {
		switch (style) {
		case 0:
			setTextAppearance(getContext(), R.style.BookmarkTextApearance);
			break;
		case 1:
			setTextAppearance(getContext(), R.style.TopWebTextApearance);
			break;
		default:
			break;
		}
	}
	private void checkKnownSite(String url){
		if(url == null || "".equalsIgnoreCase(url)){
			return;
		}

		String[] pad_sites = {"news.sohu.com/pad","pad.qq.com", "news.ifeng.com", "ipad.sina.com.cn", "news.163.com", "book.qq.com", 
				"qidian.com", "hongxiu.com", "xxsy.net", "zcom.com", "qzone.qq.com", "t.qq.com", "t.sina.com.cn",
				"douban.com", "renren.com", "taobao.com", "360buy.com", "meituan.com", "dangdang.com", "paipai.com",
				"video.qq.com", "youku.com", "tudou.com", "qiyi.com", "56.com", "douban.fm", "xiami.com", "mp3.baidu.com",
				"music.qq.com", "yue.qq.com/", "mail.qq.com/cgi-bin/loginpage?f=html", "mail.163.com/?dv=pc",
				"mail.sina.com.cn", "126.com","gmail.com", "dianping.com", "sports.qq.com", "ganji.com", "soufun.com", 
				"ctrip.com", "ent.qq.com/", "www.tianya.cn/publicforum/articleslist/0/funinfo.shtml", "fashion.rayli.com.cn",
				"digital.pconline.com.cn/photo", "3366.com","cn.engadget.com","36kr.com","gongyi.qq.com","ifanr.com",
				"365rili.com", "starandroid.com", "padcn.com", "http://www.padhui.com", "bbs.hiapk.com","appchina.com"};
		
		int num = pad_sites.length;
		if(num > 0){

			for(int i = 0; i < num; i++){
				if(url.contains(pad_sites[i])){
					break;
				}
			}

		}
	}
	/**
	 * Posts message 1001 to the main handler with the link URL as obj and 6 as arg2.
	 */
	public void onClick(View view) {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
		msg.obj = hotLink.url;
		msg.arg2 = 6;
		msg.sendToTarget();
		
		checkKnownSite(hotLink.url);
	}

	/**
	 * Shows the menu built from the two most-visit arrays and switches to the hover background
	 * while it is open. Returning true consumes the long press, so no click follows it.
	 */
	public boolean onLongClick(View v) {
		dialog = new MttSubDialog(AppEngine.getInstance().getContext());
	
		dialog.setMenuItems(R.array.most_visit_menu,
				R.array.most_visit_menu_ico,new HotLinkTextMenuListener(this));
		dialog.show();
		setBackgroundResource(R.drawable.bg_top_bookmark_hover);
		dialog.setOnDismissListener(new HotLinkTextDismissListener(this));
		return true;
	}

	/**
	 * Dismisses a dialog that is still showing, so it is not left on screen for a view that has
	 * already been removed.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}

}
