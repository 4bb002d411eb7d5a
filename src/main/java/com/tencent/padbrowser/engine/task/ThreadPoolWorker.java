/*
 * Runs one task on its own thread in the executor's thread group and frees its slot in
 * executor.workers when done. A cancelled task's slot is freed by cancelTask instead, so run()
 * removes the worker only if the task was not cancelled, which keeps the slot from being removed
 * twice.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.Logger;

/** 线程池工作者 */
class ThreadPoolWorker extends Thread {

	/** 所属的线程池执行者 */
	final ThreadPoolExecutor executor;

	/** 任务 */
	private Task task;

	public ThreadPoolWorker(ThreadPoolExecutor executor,
			ThreadGroup threadGroup, Task task) {
		super(threadGroup, "");
		this.executor = executor;
		this.task = task;
	}

	@Override
	public void run() {
		Logger.log("ThreadPoolExecutor", "Worker - starts to run - " + task);
		task.run();
		Logger.log("ThreadPoolExecutor", "Worker - Task done - " + task);
		// The removal is skipped for a cancelled task, because cancelTask already removed this
		// worker and notified the dispatcher.
		if (!task.isCancelled()) {
			Logger.log("ThreadPoolExecutor",
					"Worker - Task not cancelled.");
			synchronized (executor.workers) {
				Logger.log("ThreadPoolExecutor",
						"Worker - Notify manager thread.");
				executor.workers.remove(this);
				executor.workers.notify();
			}
		}
	}

	/**
	 * 取消任务
	 * 
	 * @param task
	 *            - 要取消的任务
	 * @return {@code true} 如果能取消该任务；否则为 {@code false}
	 */
	public boolean cancelTask(Task task) {
		Logger.log("ThreadPoolExecutor",
				"Worker - Try to cancel task at worker - " + this.task);
		// Matches by equals, calls the task's cancel, then frees the slot at once. The dispatcher
		// may therefore start another task while this thread is still finishing.
		if (this.task != null && this.task.equals(task)) {
			this.task.cancel();
			Logger.log("ThreadPoolExecutor", "Worker - Task cancelled.");
			synchronized (executor.workers) {
				Logger.log("ThreadPoolExecutor",
						"Worker - Notify manager thread.");
				executor.workers.remove(this);
				executor.workers.notify();
				return true;
			}
		}
		return false;
	}
}
