package com.tencent.padbrowser.engine.snapshot;

/**
 * 快照请求回调
 */
public interface SnapshotRequestListener {
	/**
	 * 成功获取到快照
	 * @param data 快照数据
	 */
	public void onGetSnapshotSuccess(Snapshot data);
	
	/**
	 * 快照获取失败时回调
	 * @param data 快照数据
	 */
	public void onGetSnapshotError(Snapshot data);
}
