/*
 * Entry point for scheduling tasks. addTask drops null tasks, records types 1 and 2 in its list
 * and forwards the task to the executor held by AppEngine. removeTask removes the task from the
 * list and asks the executor to dequeue it or cancel it if it is already running. Both methods
 * lock the manager.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务管理器，管理所有连接任务
 */
public class TaskManager {
	private List tasks = new ArrayList();
	private Map taskMap = new HashMap();

	/** 添加任务 */
	public synchronized void addTask(Task task) {
		if (task == null) {
			return;
		}
		Logger.log("TaskManager", "mapSize : " + taskMap.size());
		if (task.type == 1 || task.type == 2) {
			if (taskMap.containsKey(task.getTaskUrl())) {
				return;
			}
		}

		Logger.log("TaskManager", "Task Url : [" + task.getTaskUrl() + "]");
		Logger.log("TaskManager", "Add Task : " + task);

		if (task.type == 1 || task.type == 2) {
			tasks.add(task);
		}
		Logger.log("TaskManager", "Add url map : " + task.getTaskUrl());

		// Without an executor the task is only recorded and never runs.
		if (AppEngine.getInstance().getTaskExecutor() != null) {
			AppEngine.getInstance().getTaskExecutor().addTask(task);
		}
	}

	/**
	 * Not synchronized itself; addTask takes the lock.
	 */
	public void submitTask(Task task) {
		addTask(task);
	}

	/** 移除任务，任务已在执行时取消该任务 */
	public synchronized void removeTask(Task task) {
		tasks.remove(task);
		if (AppEngine.getInstance().getTaskExecutor() != null) {
			AppEngine.getInstance().getTaskExecutor().removeTask(task);
		}
	}
}
