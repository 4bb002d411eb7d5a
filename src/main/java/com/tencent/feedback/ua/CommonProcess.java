/*
 * Stores each incoming record in the local database. Once the stored record count reaches the
 * upload strategy's maximum package size, it starts a background upload. The count and the
 * strategy are read back after every successful insert, so the check includes the record just
 * written.
 */
package com.tencent.feedback.ua;

import android.content.Context;

import com.tencent.feedback.Analytics;
import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.common.db.RecordBean;
import com.tencent.feedback.common.db.UploadStrategyBean;
import com.tencent.feedback.upload.Upload;
import com.tencent.feedback.upload.UploadFactory;

/**
 * 普通的记录上报处理
 * 记录写入后，若累计记录条数达到上报策略的最大包大小则进行一次上报
 */
public class CommonProcess implements IRecordProcess {
	Context context;

	public CommonProcess(Context context) {
		this.context = context;
	}
	
	@Override
	public void processUA(RecordBean record) {
		if ((context != null) && (record != null) && PersistenceUtil.inserRecordBean(context, record)){
			int sum = PersistenceUtil.queryRecordSum(context);
			ELog.info("records " + sum);
			final UploadStrategyBean usBean = PersistenceUtil.getUploadStrategy(context);
			int MaxSize = usBean.getMaxPackageSize();
            // Because the test is >= rather than ==, every further insert starts another upload
            // thread for as long as the stored count stays at or above the limit.
            if (sum >= MaxSize) {
            	ELog.error("MaxSize do upload!");
            	final CommonInfo info = Analytics.getCommonInfo();
            	final Upload up = UploadFactory.getUpload(context,UploadFactory.MAXSIZE_UPLOAD);
            	// The upload runs on a new thread so that network work does not block the caller
            	// of processUA.
            	new Thread() {
            		public void run(){
            			up.doUpload(info);
            		}
            	}.start();
            }
		}
	}
}
