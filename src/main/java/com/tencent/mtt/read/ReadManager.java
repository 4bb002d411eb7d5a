/*
 * Front end for the reading feature. Channel display names and colors live in two in-memory maps
 * filled at construction. Storage and queries are delegated to a ReadDbOperator, and requests are
 * posted as Messages to a ReadMessageHandler. The constructor needs the Context from AppEngine.
 * initialize() must run before any save, query or request method, because those use the operator
 * and handler it creates. Registered ContentListeners receive progress and loaded-content
 * callbacks through the notify methods.
 */
package com.tencent.mtt.read;

import MTT.AppChannelRsp;
import MTT.Channel;
import MTT.ContentBaseReq;
import MTT.GetNewsContentReq;
import MTT.GetNewsContentRsp;
import MTT.GetSummaryRsp;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ReadManager {
	
	private ReadMessageHandler messageHandler;
	private ReadDbOperator dbOperator;
	/**
	 * Maps channel id to display name; filled once by registerChannelNames and read by
	 * getChannelName.
	 */
	private HashMap channelNames = new HashMap();
	private HashMap channelColors = new HashMap();
	/**
	 * Listeners in registration order; addContentListener keeps each one at most once.
	 */
	private ArrayList contentListeners = new ArrayList();
	
	/**
	 * Filling the color map reads resources, so the AppEngine Context must already exist when this
	 * class is constructed.
	 */
	public ReadManager() {
		this.registerChannelNames();
		this.registerChannelColors();
	}
	
	/**
	 * Until this runs both fields are null and every delegating method throws
	 * NullPointerException; calling it again replaces both objects.
	 */
	public void initialize() {
		this.dbOperator = new ReadDbOperator();
		this.messageHandler = new ReadMessageHandler();
	}

	void saveNewsContent(GetNewsContentRsp newsContentRsp) {
		dbOperator.handleNewsContent(newsContentRsp);
	}

	void saveNewsContentWithRequest(GetNewsContentReq newsContentReq,
			GetNewsContentRsp newsContentRsp) {
		dbOperator.handleNewsDetail(newsContentReq,newsContentRsp);
	}

	void saveSummary(GetSummaryRsp summaryRsp,Object request) {
		dbOperator.handleChannelSummary(summaryRsp,request);
	}

	void saveAppChannels(AppChannelRsp appChannelRsp) {
		dbOperator.handleAppChannels(appChannelRsp);
	}

	Channel queryChannel(String channelId) {
		return dbOperator.queryChannel(channelId);
	}

	boolean hasChannels() {
		return dbOperator.hasChannels();
	}

	/**
	 * Returns the operator's next summary id for the channel; this method writes nothing itself.
	 */
	int saveChannel(Channel channel) {
		return this.dbOperator.getNextSummaryId(channel);
	}

	/**
	 * Returns the operator's first summary id for the channel, despite the method's name.
	 */
	int updateChannel(Channel channel) {
		return this.dbOperator.getFirstSummaryId(channel);
	}

	Cursor queryContents(String channelId) {
		return dbOperator.queryEngineByChannel(channelId);
	}

	Cursor querySummaries(String summaryId) {
		return dbOperator.queryEngineBySummaryId(summaryId);
	}

	Cursor queryItems(String contentKey) {
		return dbOperator.queryContentBySummaryId(contentKey);
	}

	/**
	 * The count is whatever markRowById returns for the channel id.
	 */
	int countSummaries(String channelId) {
		return dbOperator.markRowById(channelId);
	}
	
	/**
	 * Starts at true and returns false only when the row found for channelId has a
	 * news_next_summary_id whose own lookup returns exactly one row. An empty first lookup, or
	 * zero or several matches for the next id, leaves the result true.
	 */
	boolean hasNextPage(String channelId, int pageIndex) {
		boolean returnValue = true;
		Cursor channelCursor = null;
		Cursor summaryCursor = null;
		try {
			channelCursor = dbOperator.queryEngineBySummaryId(channelId);
			if (channelCursor != null && channelCursor.getCount() > 0
					&& channelCursor.moveToFirst()) {
				String columnName = "news_next_summary_id";
				String summaryId = channelCursor
						.getString(channelCursor.getColumnIndex(columnName));
				summaryCursor = dbOperator.queryEngineBySummaryId(summaryId);
				if (summaryCursor != null && summaryCursor.getCount() == 1) {
					returnValue = false;
				}
			}
		} finally {
			// Both cursors are closed even if a lookup throws, so neither leaks.
			if (channelCursor != null) {
				channelCursor.close();
			}
			if (summaryCursor != null) {
				summaryCursor.close();
			}
		}
		return returnValue;
	}

	/**
	 * Queues a what=101 message holding the channel id and page index; the method returns without
	 * waiting for the handler.
	 */
	void requestPage(String channelId, int pageIndex) {
		Message message = this.messageHandler
				.obtainMessage(101);
		message.obj = channelId;
		message.arg1 = pageIndex;
		this.messageHandler.sendMessage(message);
	}

	void requestContent(String channelId, int summaryId, String type) {
		Message message = this.messageHandler
				.obtainMessage(102);
		message.obj = channelId;
		message.arg1 = summaryId;
		// type must be a decimal integer string, e.g. "3" gives arg2 = 3; anything else throws
		// NumberFormatException and the message is never sent.
		message.arg2 = Integer.parseInt(type);
		this.messageHandler.sendMessage(message);
	}
	
	void requestPageById(String summaryId, int pageIndex, String type) {
		Message message = this.messageHandler
				.obtainMessage(105);
		message.obj = summaryId;
		message.arg1 = pageIndex;
		message.arg2 = Integer.parseInt(type);
		this.messageHandler.sendMessage(message);
	}
	
	/**
	 * Builds a what=103 request for one summary: its type, content key and id go into the
	 * ContentBaseReq, and fields b and c of the outer request are set to 0.
	 */
	public void requestSingleDetail(ReadSummaryData data) {
		Message message = this.messageHandler
				.obtainMessage(103);
		GetNewsContentReq newsContentReq = new GetNewsContentReq();
		ContentBaseReq contentBaseReq = new ContentBaseReq();
		contentBaseReq.b = data.type;
		contentBaseReq.c = data.contentKey;
		ArrayList summaryIds = new ArrayList();
		summaryIds.add(Long.valueOf(data.id));
		contentBaseReq.d = summaryIds;
		newsContentReq.a = contentBaseReq;
		newsContentReq.c = 0;
		newsContentReq.b = 0;
		message.obj = newsContentReq;
		message.sendToTarget(); 
	}

	/**
	 * Same request as requestSingleDetail, but for several summaries. Every id is collected in
	 * list order, while type and content key are overwritten on each pass, so the last item's
	 * values are sent. A null or empty list still sends a request with an empty id list.
	 */
	public void requestItemDetails(ArrayList datas) {
		Message message = this.messageHandler
				.obtainMessage(103);
		GetNewsContentReq newsContentReq = new GetNewsContentReq();
		ContentBaseReq contentBaseReq = new ContentBaseReq();
		ArrayList summaryIds = new ArrayList();
		if (datas != null) {
			Iterator iterator = datas.iterator();
			while (iterator.hasNext()) {
				ReadSummaryData data = (ReadSummaryData) iterator.next();
				contentBaseReq.b = data.type;
				contentBaseReq.c = data.contentKey;
				Long summaryId = data.id;
				Logger.a("requestItemDetail", "requestItemDetail  = " + summaryId);
				summaryIds.add(summaryId);
			}
		}
		contentBaseReq.d = summaryIds;
		newsContentReq.a = contentBaseReq;
		newsContentReq.c = 0;
		newsContentReq.b = 0;
		message.obj = newsContentReq;
		message.sendToTarget();
	}
	
	public void addContentListener(ContentListener contentListener) {
		if (!this.contentListeners.contains(contentListener)) {
			this.contentListeners.add(contentListener);
		}
	}

	public void removeContentListener(ContentListener contentListener) {
		if (this.contentListeners.contains(contentListener)) {
			this.contentListeners.remove(contentListener);
		}
	}

	/**
	 * Calls each listener in registration order on the caller's thread. A listener that adds or
	 * removes listeners during this loop makes the iterator throw ConcurrentModificationException.
	 */
	void notifyContentLoaded(Object data) {
		if (this.contentListeners.size() != 0) {
			Iterator iterator = this.contentListeners.iterator();
			while (iterator.hasNext()) {
				ContentListener listener = (ContentListener) iterator.next();
				Logger.a("devuser", " data "+data+" listener "+listener);
				listener.onContentLoaded(data);
			}
		}
	}
	
	void notifyProgress(int progress) {
		if (this.contentListeners.size() != 0) {
			Iterator iterator = this.contentListeners.iterator();
			while (iterator.hasNext()) {
				ContentListener listener = (ContentListener) iterator.next();
				listener.onProgress(progress);
			}
		}
	}

	/**
	 * Returns null for an id that was not registered.
	 */
	public String getChannelName(String channelId) {
		return (String) this.channelNames.get(channelId);
	}

	/**
	 * Unboxing throws NullPointerException for any id missing from registerChannelColors.
	 */
	public int getChannelColor(String channelId) {
		return ((Integer) this.channelColors.get(channelId)).intValue();
	}

	void clearChannel(String channelId) {
		this.dbOperator.deleteUnusedEngineItems(channelId);
	}

	boolean hasChannelData(String channelId) {
		return this.dbOperator.hasUnusedEngineItems(channelId);
	}

	void saveSummaryList(LinkedList summaryIds) {
		this.dbOperator.markSummariesUsed(summaryIds);
	}

	boolean isChannelExpired(String channelId) {
		// Returns the operator's hasSummary result directly.
		return this.dbOperator.hasSummary(channelId);
	}
	
	void registerChannelNames() {
		this.channelNames.put("huanqiushibao", "环球网");
		this.channelNames.put("9115", "36氪");
		this.channelNames.put("9166", "新闻精选");
		this.channelNames.put("9102", "南方周末");
		this.channelNames.put("9167", "科技精选");
		this.channelNames.put("9122", "爱范儿");
		this.channelNames.put("9118", "科学松鼠会");
		this.channelNames.put("9168", "财经精选");
		this.channelNames.put("9169", "娱乐精选");
		this.channelNames.put("9134", "汽车画刊网");
		this.channelNames.put("9149", "VOGUE时尚");
		this.channelNames.put("9119", "cnBeta");
		this.channelNames.put("sinaphoto", "新浪图酷");
		this.channelNames.put("500px", "500px");
	}
	
	/**
	 * Uses the same 14 keys as registerChannelNames. Several channels share one color resource;
	 * for example 9166, 9167, 9168 and 9119 all use the same id.
	 */
	void registerChannelColors() {
		Context context = AppEngine.a().v();
		this.channelColors.put("huanqiushibao", Integer.valueOf(context.getResources().getColor(2131230865)));
		this.channelColors.put("9115", Integer.valueOf(context.getResources().getColor(2131230861)));
		this.channelColors.put("9166", Integer.valueOf(context.getResources().getColor(2131230860)));
		this.channelColors.put("9102", Integer.valueOf(context.getResources().getColor(2131230858)));
		this.channelColors.put("9167", Integer.valueOf(context.getResources().getColor(2131230860)));
		this.channelColors.put("9122", Integer.valueOf(context.getResources().getColor(2131230859)));
		this.channelColors.put("9118", Integer.valueOf(context.getResources().getColor(2131230862)));
		this.channelColors.put("9168", Integer.valueOf(context.getResources().getColor(2131230860)));
		this.channelColors.put("9169", Integer.valueOf(context.getResources().getColor(2131230864)));
		this.channelColors.put("9134", Integer.valueOf(context.getResources().getColor(2131230858)));
		this.channelColors.put("9149", Integer.valueOf(context.getResources().getColor(2131230859)));
		this.channelColors.put("9119", Integer.valueOf(context.getResources().getColor(2131230860)));
		this.channelColors.put("sinaphoto", Integer.valueOf(context.getResources().getColor(2131230858)));
		this.channelColors.put("500px", Integer.valueOf(context.getResources().getColor(2131230863)));
	}

	/**
	 * Callbacks driven by notifyProgress and notifyContentLoaded.
	 */
	public interface ContentListener {

		public abstract void onProgress(int progress);

		public abstract void onContentLoaded(Object data);
	}
	
}
