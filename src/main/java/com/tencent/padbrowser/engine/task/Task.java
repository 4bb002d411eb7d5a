/*
 * Base for runnable tasks. It holds the request, the requester and the last response, a numeric
 * state, and a lazily created list of TaskObserver. Subclasses set state and then call
 * notifyStateChanged, which maps it to a callback: 0 created, 1 started, 2 pending, 3 finished,
 * and 4 to 6 failed. The observer list is not synchronized.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;
import com.tencent.padbrowser.engine.http.Requester;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务抽象类
 */
public abstract class Task implements Runnable {
	/** 任务类型 */
	public byte type;
	/** 连接请求 */
	protected MttRequest request;
	/** 请求连接对象 */
	protected Requester requester;
	/** 连接请求回包 */
	protected MttResponse response;

	protected boolean imageRequest = false;

	protected boolean pending;

	protected int elapsedMillis;
	/** 任务状态 */
	public byte state = 0;
	/** 是否已取消 */
	protected boolean cancelled = false;

	/** 动作监听队列，通过observers通知动作进展 */
	protected List observers;

	public Task() {
	}

	public void setImageRequest(boolean imageRequest) {
		this.imageRequest = imageRequest;
	}

	public byte getState() {
		return state;
	}

	/** 取消任务 */
	public abstract void cancel();

	/** 设置任务结果 */
	public void setResponse(MttResponse response) {
		this.response = response;
	}

	public int getResponseCode() {
		// Returns the response's byte count, or 0 when no response is set.
		return response != null ? response.getBytesRead() : 0;
	}

	/** 返回请求连接对象的类型，无连接对象时为 0 */
	public int getRequesterCode() {
		return requester != null ? requester.getType() : 0;
	}

	/**
	 * 返回任务 URL
	 * 
	 * <P>
	 * 只有类型为 0 的任务返回请求 URL，其他类型返回 null
	 */
	public String getTaskUrl() {
		// Only type 0 gives the request URL; types 1, 2 and all others give null.
		if (type == 0) {
			return (request != null) ? request.getUrl() : null;
		} else if (type == 1) {
			return null;
		} else if (type == 2) {
			return null;
		}

		return null;
	}

	/** 是否已取消 */
	public boolean isCancelled() {
		return cancelled;
	}

	/** 关闭连接 */
	protected void closeRequester() {
		Logger.log("Task", "CloseQuietly");

		// The requester reference is kept after closing, so later calls close it again.
		if (requester != null) {
			requester.close();
		}
	}

	/** 通知任务状态，通过 observers 通知动作进展 */
	protected void notifyStateChanged() {
		dispatchState(state);
	}

	/**
	 * 广播任务状态，通过 observers 通知动作进展
	 * 
	 * @param state
	 *            - 当前状态
	 */
	protected void dispatchState(int state) {
		if (observers == null) {
			return;
		}
		// A state outside 0 to 6 notifies no observer.
		switch (state) {
		case 0:

			for (Iterator i = observers.iterator(); i.hasNext();) {
				TaskObserver observer = (TaskObserver) i.next();
				observer.onTaskCreated(this);
			}
			break;

		case 1:
			for (Iterator i = observers.iterator(); i.hasNext();) {
				TaskObserver observer = (TaskObserver) i.next();
				observer.onTaskStarted(this);
			}
			break;

		case 2:
			for (Iterator i = observers.iterator(); i.hasNext();) {
				TaskObserver observer = (TaskObserver) i.next();
				observer.onTaskPending(this);
			}
			break;

		case 3:
			for (Iterator i = observers.iterator(); i.hasNext();) {
				TaskObserver observer = (TaskObserver) i.next();
				// Only this branch skips null entries in the list.
				if (observer != null) {
					observer.onTaskFinished(this);
				}
			}
			break;

		case 4:
		case 5:
		case 6:
			for (Iterator i = observers.iterator(); i.hasNext();) {
				TaskObserver observer = (TaskObserver) i.next();
				observer.onTaskFailed(this);
			}
			break;
		}
	}

	/**
	 * 添加动作监听器
	 * 
	 * @param observer
	 *            - 动作监听器
	 */
	public void addObserver(TaskObserver observer) {
		if (observers == null) {
			observers = new ArrayList(3); // 缺省初始队列长度为3
		}

		// Duplicates are found by identity, while removeObserver relies on List.remove, which uses
		// equals.
		for (Iterator i = observers.iterator(); i.hasNext();) {
			TaskObserver ob = (TaskObserver) i.next();
			// 该动作监听器已存在
			if (ob == observer) {
				return;
			}
		}

		observers.add(observer);
	}

	/**
	 * 删除动作监听器
	 * 
	 * @param observer
	 *            - 要删除的动作监听器
	 */
	public void removeObserver(TaskObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/** 返回任务结束所花费的时间 */
	public int getElapsedMillis() {
		return elapsedMillis;
	}
}
