/*
 * Requests a page snapshot image from the server and stores it as a quick link. fetchSnapshot
 * normalises the snapshot's URL, wraps an ImgReq in a UniPacket and hands a SnapshotTask to the
 * engine's task manager. The shared taskObserver routes the finished or failed task back into
 * handleTaskResponse. That method checks the return code, may take the server's name as the title,
 * decodes the image bytes and passes the bitmap to saveSnapshot. saveSnapshot updates the quick
 * link with that id or adds a new one. A failure at any of these steps is reported through the
 * listener's error callback.
 */
package com.tencent.padbrowser.engine.snapshot;

import MTT.ImgReq;
import MTT.ImgRsp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qq.jce.wup.UniPacket;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;

/**
 * 快照管理类
 */
public class SnapShotManager{
	
	/**
	 * One observer instance is attached to every task this manager creates, and it calls back into
	 * handleTaskResponse.
	 */
	private SnapshotTaskObserver taskObserver = new SnapshotTaskObserver(this);
	
	public static int defaultWidth = -1;
	
	public static int defaultHeight = -1;
	
	/* 请求的快照尺寸，超过112时按112请求 */
	public static int maxImageSize = -1;
	
	public static float imageScale = 0.5f;
	
	/**
	 * Read from the engine once, when this object is built, so a later change in the engine is not
	 * seen here.
	 */
	private QuickLinkManager quickLinkManager;

	public SnapShotManager() {
		initQuickLinkManager();
	}
	
	void initQuickLinkManager() {
		quickLinkManager = AppEngine.getInstance().getQuickLinkManager();
	}
	
	/**
	 * 从网络中获取一个快照
	 */
	public void fetchSnapshot(Snapshot data,SnapshotRequestListener listener){
		if(data == null){
			return;
		}
		
		String url = data.getUrl();
		url = UrlUtility.nullIfEmpty(url);
		// Writing the result back onto the snapshot means later steps and the listener see the
		// same URL.
		data.setUrl(url);
		
		sendSnapshotRequest(data, listener);
	}
	
	private void sendSnapshotRequest(Snapshot data,SnapshotRequestListener listener) {
		// A null listener makes the request stop silently, since there is nobody to report an
		// error to.
		if((data == null) || (listener == null)){
			return;
		}
		
		// Text that does not look like a URL is rejected with an error callback before any network
		// work.
		if(!UrlUtility.looksLikeUrl(data.getUrl())){
			notifySnapshotError(data, listener);
			return;
		}
		
		// Every snapshot request is sent with urlType 2.
		UniPacket packet = buildImgPacket(data.getUrl(), 2);
		if(null == packet){
			notifySnapshotError(data, listener);
			return;
		}
		
		// The packet is encoded to bytes here; the task carries only the bytes, the snapshot and
		// the listener, and the reply comes back through taskObserver.
		SnapshotTask task = new SnapshotTask(data, packet.encode(), listener);
		task.addObserver(taskObserver);
		AppEngine.getInstance().getTaskManager().addTask(task);
	}
	
	private void saveSnapshot(Snapshot data, Bitmap bitmap, SnapshotRequestListener listener) {
		if((data == null) || (listener == null)){
			return;
		}
		//没有设置快速链接名称时使用，url的域名
		String key = data.getTitle();
		// If no host can be found either, the title becomes an empty string rather than staying
		// null.
		if(StringUtil.isEmpty(key)){
			key = UrlUtility.getHost(data.getUrl());
			key = StringUtil.isEmpty(key) ? "" : key;
			data.setTitle(key);
		}
		
		// The quick-link id decides between updating an existing link and creating a new one
		// below.
		QuickLink link = quickLinkManager.getQuickLinkByUuid(data.getQuickLinkId());
		boolean topLeftAndBottomRightColorIsSame = false;
		boolean topRightAndBottomLeftColorIsSame = false;
		if(null != bitmap){
			int topLeftColor = bitmap.getPixel(0, 0);
			int bottomRightColor = bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1);
			if((topLeftColor == bottomRightColor) && (topLeftColor == 0)){
				topLeftAndBottomRightColorIsSame = true;
			}
			
			int topRightColor = bitmap.getPixel(bitmap.getWidth() - 1, 0);
			int bottomLeftColor = bitmap.getPixel(0, bitmap.getHeight() - 1);
			if((topRightColor == bottomLeftColor) && (topRightColor == 0) && topLeftAndBottomRightColorIsSame){
				topRightAndBottomLeftColorIsSame = true;
			}
		}
		if(null != link){
			// The image path is the user data directory plus the snapshot id and ".png", so
			// snapshot id 7 gives the data directory followed by "7.png".
			link.snapshotPath = AppEngine.getInstance()
			.getUserManager()
			.getDataDir() + data.getSnapshotId() + ".png";
			// bitmap is non-null here because handleTaskResponse reports an error and returns,
			// without calling saveSnapshot, when decoding gives null.
			link.snapshot = toRoundedBitmap(bitmap);
			
			//修改该快速链接
			if(quickLinkManager.saveQuickLink(link)){
				Logger.log("SnapShotManager", "updateSnapshot success: " + data.getUrl());
				
				listener.onGetSnapshotSuccess(data);
			}
			else{
				Logger.log("SnapShotManager", "updateSnapshot error: " + data.getUrl());
				
				listener.onGetSnapshotError(data);
			}
		}
		else{
			// A new link takes its path from the thumbnail URL and gets type 1, and it receives
			// the original bitmap rather than the rounded copy.
			link = new QuickLink();
			link.snapshotId = data.getSnapshotId();
			link.title = data.getTitle();		//数据空时使用主机名称
			link.snapshotPath = data.getThumbnailUrl();
			link.type = 1;
			link.setUrl(data.getUrl());
			
			// addQuickLink returns -1 or -2 on failure; only a non-negative value counts as success.
			int linkId = quickLinkManager.addQuickLink(link, bitmap);
			if(linkId >= 0){
				Logger.log("SnapShotManager", "addSnapshot success: " + data.getUrl());
				
				//添加快照成功
				listener.onGetSnapshotSuccess(data);
			}
			else{
				Logger.log("SnapShotManager", "addSnapshot error: " + data.getUrl());
				
				listener.onGetSnapshotError(data);
			}
		}
	}
	
	private void notifySnapshotError(Snapshot data, SnapshotRequestListener listener) {
		if((data == null) || (listener == null)){
			return;
		}
		
		Logger.log("SnapShotManager", "onGetSnapshotError: " + data.getUrl());
		
		listener.onGetSnapshotError(data);
	}
	
	private UniPacket buildImgPacket(String originalUrl, int urlType) {
		// An empty URL yields null, which sendSnapshotRequest turns into an error callback.
		if(StringUtil.isEmpty(originalUrl)){
			return null;
		}
		
		UniPacket packet = new UniPacket();
		// The servant name, the function name and the "req" key label the call inside the packet;
		// handleTaskResponse reads the reply back by key in the same way.
		packet.setServantName("config");
		packet.setFuncName("getImg");
		packet.put("req", buildImgRequest(originalUrl, urlType));
		return packet;
	}
	
	private ImgReq buildImgRequest(String originalUrl, int urlType) {
		if(StringUtil.isEmpty(originalUrl)){
			return null;
		}
		
		ImgReq request = new ImgReq();
		request.setQbId(AppEngine.getInstance().getConfigManager().getQbId()); //qbId
		
		// maxImageSize is capped at 112 and sent as both width and height: 160 becomes 112, while
		// 96 stays 96 and the default -1 is sent unchanged.
		int size = SnapShotManager.maxImageSize;
		size = (size > 112)? 112 : size;
		request.setWidth(size);
		request.setHeight(size);
		
		Logger.log("SnapShotManager", " request url " + originalUrl);

		request.setUrl(originalUrl);
		request.setQuality(0);
		request.setUrlType(urlType);
		return request;
	}
	
	/**
	 * Runs for both finished and failed tasks, so failure is judged here from the data itself.
	 * Missing bytes, a nonzero return code, no "rsp" object or an undecodable image each end in an
	 * error callback.
	 */
	void handleTaskResponse(SnapshotTask task){
		if((task == null) || (task.getListener() == null)){
			return;
		}
		
		Snapshot data = task.getSnapshot();
		SnapshotRequestListener listener = task.getListener();
		byte[] taskData = task.getImageData();
		if((taskData == null) || (taskData.length < 1)){
			notifySnapshotError(data, listener);
			return;
		}
		
		UniPacket packet = new UniPacket();
		packet.decode(taskData);
		
		// The return code is stored under the empty key; only 0 counts as success, and a missing
		// value is also an error.
		Integer ret = (Integer)packet.get("");
		if((ret == null) || (ret.intValue() != 0)){
			notifySnapshotError(data, listener);
			return;
		}
		
		ImgRsp imgRsp = (ImgRsp)packet.get("rsp");
		if(imgRsp == null){
			notifySnapshotError(data, listener);
			return;
		}
		
		Logger.log("SnapShotManager", "imgRsp.sName: " + imgRsp.sName);
		Logger.log("SnapShotManager", "iImgTime: " + imgRsp.iImgTime);
		Logger.log("SnapShotManager", "urlType: " + (int) imgRsp.urlType);
		
		// The server's name replaces the title only when the title is empty or still equals the
		// URL's host, which is the fallback saveSnapshot uses; any other title is kept.
		if(!StringUtil.isEmpty(imgRsp.getSName())){//保存返回的名称
			String key = data.getTitle();
			if(!StringUtil.isEmpty(key)){
				if(key.equals(UrlUtility.getHost(data.getUrl()))){
					data.setTitle(imgRsp.getSName());
				}
			}
			else{
				data.setTitle(imgRsp.getSName());
			}
		}
		
		Bitmap bitmap = null;
		byte[] imageData = imgRsp.imgData;
		if((imageData != null) && (imageData.length > 0)){
			// decodeByteArray returns null for bytes it can't decode, and the check below reports
			// that as an error.
			bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		}
		if(null == bitmap){
			notifySnapshotError(data, listener);
			return;
		}
		
		saveSnapshot(data, bitmap, listener);
	}
	

	/* 生成圆角位图 */
	private Bitmap toRoundedBitmap(Bitmap bitmap) {  
        // Returns a same-size ARGB_8888 copy of the bitmap whose corners are rounded off with a
        // 5-pixel radius.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),  
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
  
        final int color = 0xff424242;  
        final Paint paint = new Paint();  
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
        final RectF rectF = new RectF(rect);  
        final float roundPx = 5; 
  
        paint.setAntiAlias(true);  
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);
        // The opaque rounded rectangle acts as a mask: with SRC_IN the bitmap is drawn only where
        // this shape has alpha, so the gray colour never shows and pixels outside the arcs stay
        // transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);
  
        return output;  
    }   
}
