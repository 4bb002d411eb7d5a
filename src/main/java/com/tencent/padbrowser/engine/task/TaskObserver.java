package com.tencent.padbrowser.engine.task;

/**
 * 任务动作监听器 如果需要监听Task的动作和状态，需实现此类，并通过addObserver()和removeObserver()加/减监听器
 */
public interface TaskObserver {
	/** 任务创建时发出此动作 */
	public void onTaskCreated(Task task);

	/** 任务运行时发出 */
	public void onTaskStarted(Task task);

	/** 任务在等待时发出 */
	public void onTaskPending(Task task);

	/** 任务完成时发出 */
	public void onTaskFinished(Task task);

	/** 任务失败或取消时发出 */
	public void onTaskFailed(Task task);
}
