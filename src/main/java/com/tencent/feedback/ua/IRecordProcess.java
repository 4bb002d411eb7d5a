package com.tencent.feedback.ua;

import com.tencent.feedback.common.db.RecordBean;

/**
 * A way of handling recorded user actions: store and upload by count, or batch in real time.
 */
public interface IRecordProcess {
	void processUA(RecordBean record);
}
