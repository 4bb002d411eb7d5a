/*
 * Holds downloads that are queued or running, in ascending id order, and runs them on
 * DownloadWorker threads up to a limit read from settings at construction. enqueueTask adds a task
 * and calls startWorkers, which starts one worker for the lowest-id task in state 0 and marks it
 * state 1. removeTask takes a task out of the queue and asks the workers to cancel it. orderedIds
 * and tasksById always change together under the orderedIds lock, while workers has its own lock.
 */
package com.tencent.padbrowser.engine.download;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.task.DownloadTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class DownloadTaskManager {
	/**
	 * Read once in the constructor; a later change to the setting has no effect on this instance.
	 */
	private int maxWorkers;

	/**
	 * Task ids as Integer in ascending order; also the lock that guards tasksById.
	 */
	private List orderedIds = new LinkedList();
	private HashMap tasksById = new LinkedHashMap();
	List workers = new LinkedList();

    public DownloadTaskManager()
    {
        maxWorkers = AppEngine.getInstance().getSettings().getMaxDownloadCount();
    }

    public void enqueueTask(DownloadTask downloadTask)
    {
        if(downloadTask != null)
        {
			synchronized(orderedIds)
			{
				int taskId =  downloadTask.getId();
				// A duplicate id returns at once, without reset or starting a worker.
				if(orderedIds.contains(taskId))
				{
					return;
				}

				// keep the ids sorted ascending
				int count = orderedIds.size();
				int index = 0;
				// Example: ids 3 and 8 with taskId 5 stop at index 1, giving 3, 5, 8.
				for(; index < count; index++)
				{
					if(taskId < ((Integer) orderedIds.get(index)).intValue())
						break;
				}
				orderedIds.add(index, Integer.valueOf(taskId));
				tasksById.put(Integer.valueOf(taskId), downloadTask);
			}
            // Runs after the lock is released, so other threads can queue or remove tasks while a
            // worker starts.
            downloadTask.reset();
            startWorkers();
        }
    }

    public DownloadTask removeTask(int taskId)
    {
        // The task leaves the queue first, so findNextWaitingTask can no longer hand it to a new
        // worker.
        DownloadTask task = removeTaskById(taskId);
        if(task != null)
        {
            boolean cancelled = false;
            synchronized(workers)
            {
                DownloadWorker worker;
                for(Iterator i = workers.iterator(); i.hasNext();)
                {
                    worker = (DownloadWorker)i.next();
                    // The first worker that accepts the cancel ends the search; if none does, the
                    // task cancels itself.
                    cancelled = worker.tryCancel(task);
                    if(cancelled)
                        break;
                }

            }
            if(!cancelled)
                task.cancel();
        }
        return task;
    }

    private DownloadTask findNextWaitingTask()
    {
        synchronized(orderedIds)
        {
			DownloadTask downloadTask = null;
			int i = 0;
			int j  = orderedIds.size();
			for(; i < j; i++)
			{
				downloadTask = (DownloadTask)tasksById.get(orderedIds.get(i));
				// Returns the lowest-id task in state 0, or null when none is waiting or the queue
				// is empty.
				if(downloadTask.state == 0)
				{
					return downloadTask;
				}
			}
			downloadTask = null;
			return downloadTask;
        }
    }

    final DownloadTask removeTaskById(int id)
    {
        synchronized(orderedIds)
        {
            // Removing an Integer object removes by value; passing an int would call remove(int
            // index) instead.
            orderedIds.remove(Integer.valueOf(id));
            return (DownloadTask)tasksById.remove(Integer.valueOf(id));
        }
    }

    /**
     * Starts at most one worker per call, and only below maxWorkers. Calls run one at a time, so
     * two callers never take the same waiting task.
     */
    public synchronized void startWorkers()
    {
        int count;
        synchronized (workers)
        {
            count = workers.size();
        }
        if(count < maxWorkers)
        {
            DownloadTask task = findNextWaitingTask();
            if(task != null)
            {
                Logger.log("DownloadTaskManager", "Create new download task worker - " + task);
                // Set before the worker starts, so the next call does not pick the same task.
                task.state = 1;

                DownloadWorker worker = new DownloadWorker(this, task);
                synchronized (workers)
                {
                    workers.add(worker);
                }
                worker.start();
            }
        }
    }

    public boolean hasPendingTasks()
    {
        synchronized(orderedIds)
        {
            // Counts running and waiting tasks alike, since a task stays in the map until
            // removeTaskById.
            return tasksById.size() > 0;
        }
    }

    public int getPendingCount()
    {
        synchronized(orderedIds)
        {
            return tasksById.size();
        }
    }
}
