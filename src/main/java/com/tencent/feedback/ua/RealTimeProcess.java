/*
 * Batches records in memory and uploads them together one minute after the first record of each
 * batch arrives. processUA appends to list and schedules run on handler only when the list goes
 * from empty to one entry. When the delay fires, startUpload hands the list to a real-time
 * uploader on a background thread. It then sets list to null, so the next record opens a new
 * batch.
 */
package com.tencent.feedback.ua;

import android.content.Context;
import android.os.Handler;

import com.tencent.feedback.Analytics;
import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.RecordBean;
import com.tencent.feedback.upload.UploadFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时上报机制
 * 收到第一条记录后等待 WaitTime 毫秒，再将期间积累的记录一起上报
 */
public class RealTimeProcess implements IRecordProcess {
	Context context;
	
	public RealTimeProcess(Context context) {
		this.context = context;
	}
	
	
	/**
	 * 1*60*1000 = 60000 ms, one minute from the first record of a batch.
	 */
	final int WaitTime = 1*60*1000;
	
	List<RecordBean> list = null;
	
	@Override
	public void processUA(RecordBean record) {
		//记录非空
		if ((context != null) && (record != null)){
			//列表为空时新建，第一条记录加入后开始计时
			if (list == null) {
				list = new ArrayList<RecordBean>();
			}
			list.add(record);
			// Only the first record of a batch resets the timer, so later records in the same
			// minute do not push the upload back.
			if (list.size() == 1) {
				handler.removeCallbacks(run);
				handler.postDelayed(run, WaitTime);
				ELog.info("set waittime!");
			}
		}
	}
	
	Handler handler = new Handler();
	Runnable run = new Runnable() {
		public void run() {
			startUpload();
		}
	};
	
	protected void startUpload() {
		ELog.info("time is up!");
    	new Thread() {
        	final CommonInfo info = Analytics.getCommonInfo();
        	final UploadFactory.RecordListUpload up = (UploadFactory.RecordListUpload) UploadFactory.getUpload(context,UploadFactory.REALTIME_UA_UPLOAD);
        	public void run(){
        		up.setUploadList(list);
        		synchronized (list) {
        			list = null;
				}
        		up.doUpload(info);
        	}
        }.start();
	}
}
