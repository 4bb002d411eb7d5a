/*
 * A dispatcher thread that takes tasks from a FIFO queue and starts one ThreadPoolWorker thread
 * for each, keeping at most poolSize workers in the list. addTask and removeTask lock taskQueue;
 * the worker list is guarded by its own monitor. A worker removes itself and calls notify when it
 * finishes, which wakes the dispatcher waiting for a free slot.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class ThreadPoolExecutor extends Thread {

	private ThreadGroup threadGroup;
	/** 线程池大小 */
	private int poolSize;

	private Object poolLock;

	private Queue taskQueue;

	List workers;

	/** 构造函数，采用默认的线程池大小 （默认为3） */
	public ThreadPoolExecutor() {
		this(3);
	}

	/**
	 * 构造函数，并指定线程池大小
	 * 
	 * @param poolSize
	 *            - 线程大小
	 */
	public ThreadPoolExecutor(int poolSize) {
		super();
		Logger.log("ThreadPoolExecutor", "Init thread pool executor.");
		taskQueue = new LinkedList();
		workers = new LinkedList();
		this.poolSize = poolSize;
		poolLock = new Object();
		threadGroup = new ThreadGroup("worker");
		// The constructor starts a separate thread running this object's run loop, so creating the
		// executor is enough to start dispatching. All fields are set before that thread starts.
		new Thread(this).start();
	}

	/**
	 * 往任务队列中增加一个任务
	 * 
	 * @param task
	 *            - 任务
	 * @return {@code true} 操作成功，否则为false
	 */
	public boolean addTask(Task task) {
		Logger.log("ThreadPoolExecutor", "Add task - " + task);
		synchronized (taskQueue) {
			Logger.log("ThreadPoolExecutor", "Enter lock for adding task.");
			// A task that is already queued (by equals) is refused with false. notify wakes the
			// dispatcher if it is waiting for work.
			if (!taskQueue.contains(task)) {
				Logger.log("ThreadPoolExecutor", "Add task.");
				boolean ret = taskQueue.offer(task);
				taskQueue.notify();
				return ret;
			}
			return false;
		}
	}

	@Override
	public void run() {
		Task task;

		while (true) {
			synchronized (workers) {
				// A free slot is awaited before a task is taken. With pool size 3, a fourth task
				// stays queued until a worker leaves the list.
				while (workers.size() >= getPoolSize()) {
					try {
						// An interrupt is logged and the condition is checked again.
						workers.wait();
					} catch (InterruptedException e) {
						Logger.log("ThreadPoolExecutor",
								"Interrupted while waiting for executing task done - "
										+ e);
					}
				}
			}

			synchronized (taskQueue) {
				while (taskQueue.size() == 0) {
					try {
						taskQueue.wait();
					} catch (InterruptedException e) {
						Logger.log("ThreadPoolExecutor",
								"Interrupted while waiting for new task.");
					}
				}
				task = (Task) taskQueue.poll();
			}

			if (task != null) {
				Logger.log("ThreadPoolExecutor", "Create new worker - " + task);
				ThreadPoolWorker worker = new ThreadPoolWorker(this,
						threadGroup, task);
				synchronized (workers) {
					Logger.log("ThreadPoolExecutor",
							"Add worker to thread pool.");
					// The worker is listed before it starts, so its own removal at the end always
					// finds it.
					workers.add(worker);
				}
				worker.start();
			}
		}
	}

	/** 从队列中移除任务，任务已在执行时取消该任务 */
	public void removeTask(Task task) {
		Logger.log("ThreadPoolExecutor", "Remove task - " + task);
		boolean isRemove;
		// The queue is tried first. Only when the task is not queued are running workers searched,
		// and the search stops at the first worker that cancels it.
		synchronized (taskQueue) {
			isRemove = taskQueue.remove(task);
		}
		if (!isRemove) {
			Logger
					.log("ThreadPoolExecutor",
							"****************** Try to remove task from worker pool.");
			synchronized (workers) {
				for (Iterator i = workers.iterator(); i.hasNext();) {
					ThreadPoolWorker worker = (ThreadPoolWorker) i.next();
					if (worker.cancelTask(task)) {
						Logger
								.log("ThreadPoolExecutor",
										"****************** Cancel worker ");
						break;
					}
				}
			}
		}
	}

	/** 返回线程池大小 */
	public int getPoolSize() {
		synchronized (poolLock) {
			return poolSize;
		}
	}
}
