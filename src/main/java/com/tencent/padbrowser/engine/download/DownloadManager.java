/*
 * Coordinates browser downloads: it keeps a sorted in-memory list of tasks loaded from the
 * download database, hands tasks to DownloadTaskManager to run, and receives each task's lifecycle
 * callbacks as a TaskObserver. A new download from startDownload is checked against an open
 * dialog, storage and any database row with the same url. It then either goes to the UI manager
 * for confirmation or straight into addTask. Each callback writes the task back to the database,
 * updates taskList and runningTasks, passes the event to registered observers and refreshes the
 * count notification. taskList and runningTasks are guarded by locking on themselves, and the
 * timer by locking on this.
 */
package com.tencent.padbrowser.engine.download;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.Apn;
import com.tencent.padbrowser.engine.stat.StatEntry;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager implements TaskObserver{

    /**
     * Holds the queued and running tasks and starts their workers; its pending count drives the
     * count notification and keeps the timer alive.
     */
    DownloadTaskManager taskManager = new DownloadTaskManager();
    /**
     * Tasks between onTaskStarted and onTaskFinished or onTaskFailed; guarded by its own lock.
     */
    List runningTasks = new LinkedList();
    DownloadDBHelper dbHelper = new DownloadDBHelper();
    private DownloadUiManager uiManager = new DownloadUiManager(AppEngine.getInstance().getContext());
    private Timer timer;
    /**
     * Copy-on-write, so callbacks can iterate it while observers are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    private List taskObservers = new CopyOnWriteArrayList();
    /**
     * Every known task, kept in ascending id order by addTask; finished tasks leave it but stay in
     * the database. Guard access with synchronized(taskList).
     */
    private List taskList = new LinkedList();
    private String currentDownloadUrl;

	public DownloadManager() {
		// Fills taskList from the saved rows at construction, before any other method can run.
		loadTasks();
	}

	/**
	 * Stored rows become tasks with their saved id. Only a supportresume value of 1 counts as
	 * true. If an exception is thrown, the rows read so far are kept, and the cursor is closed
	 * either way. The loaded tasks are not queued; they run only after pauseTask or restoreTasks.
	 */
	public void loadTasks() {
		dbHelper.open();
		Cursor cursor = null;
		try {
			cursor = dbHelper.queryTasks();
			if (null != cursor) {
				int idIndex = cursor.getColumnIndexOrThrow("id");
				int statusIndex = cursor.getColumnIndexOrThrow("status");
				int urlIndex = cursor.getColumnIndexOrThrow("url");
				int fileNameIndex = cursor.getColumnIndexOrThrow("filename");
				int fileFolderIndex = cursor.getColumnIndexOrThrow("filefolderpath");
				int downloadSizeIndex = cursor.getColumnIndexOrThrow("downloadsize");
				int totalSzieIndex = cursor.getColumnIndexOrThrow("totalsize");
				int isSupportResumeIndex = cursor.getColumnIndexOrThrow("supportresume");
				int doneDateIndex = cursor.getColumnIndexOrThrow("donedate");
				int refererIndex = cursor.getColumnIndexOrThrow("referer");
				int flagIndex = cursor.getColumnIndexOrThrow("flag");
				while (cursor.moveToNext()) {
					int id = cursor.getInt(idIndex);
					int status = cursor.getInt(statusIndex);
					String url = cursor.getString(urlIndex);
					String fileName = cursor.getString(fileNameIndex);
					String fileFolder = cursor.getString(fileFolderIndex);
					long downloadSize = cursor.getLong(downloadSizeIndex);
					long totalSize = cursor.getLong(totalSzieIndex);
					int isSupportResume = cursor.getInt(isSupportResumeIndex);
					long doneDate = cursor.getLong(doneDateIndex);
					String refererValue = cursor.getString(refererIndex);
					int flags = cursor.getInt(flagIndex);

					// Status is narrowed to a byte, so only stored values in -128..127 survive
					// unchanged.
					DownloadTask task = new DownloadTask(id, (byte) status, url, fileName, fileFolder, downloadSize, totalSize, isSupportResume == 1, doneDate, refererValue, flags, true, null);
					taskList.add(task);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	private void startTimer() {
		// Locking on this makes the null check and the creation one step, so two callers cannot
		// create two timers; stopTimer uses the same lock.
		synchronized (this) {
			if (timer == null) {
				// A daemon thread, so the timer never keeps the process alive; DownloadTimerTask
				// first runs after 500 ms and then every 500 ms.
				timer = new Timer("DownloadManager", true);
				timer.schedule(new DownloadTimerTask(this), 500L, 500L);
			}
		}
	}

    final void stopTimer()
    {
        synchronized(this)
        {
            // The timer is kept while taskManager still holds any queued or running task; setting
            // it to null lets a later startTimer create a new one.
            if(!taskManager.hasPendingTasks())
            {
                Logger.log("DownloadManager", "Cancel download manager timer.");
                if(timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    public void addTaskObserver(TaskObserver taskObserver)
    {
        // Registering the same observer twice is ignored, so it never gets the same event twice.
        if(!taskObservers.contains(taskObserver))
        {
            Logger.log("DownloadManager", "addTaskObserver");
            taskObservers.add(taskObserver);
        }
    }

    public void removeTaskObserver(TaskObserver taskObserver)
    {
        taskObservers.remove(taskObserver);
    }

    public void addTask(DownloadTask newTask) {
		// Only unsaved tasks with id -1 are accepted; a null task, or one that already has an id,
		// falls to the log branch.
		if (null != newTask && newTask.getId() == -1) {
			Cursor cursor = null;
			try {
				cursor = dbHelper.queryTaskByUrl(newTask.getTaskUrl());
				// A database row with the same url stops the add. If the query throws, the
				// exception is only printed and the task is still added.
				if (null != cursor && cursor.moveToNext()) {
					Logger.log("DownloadManager", "A task with same url already existed, so just skipped.");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}

			// The observer is attached before enqueueTask, so no callback from a worker started by
			// enqueueTask is missed.
			newTask.addObserver(this);
			dbHelper.insertTask(newTask);
			taskManager.enqueueTask(newTask);

			// The id is read after insertTask and enqueueTask and decides where the task goes in
			// taskList.
			int newId = newTask.getId();
			synchronized (taskList) {
				int count = taskList.size();
				int i = 0;
				// Finds the first task with a larger id. Example: ids 2, 5, 9 and newId 7 stop at
				// index 2, giving 2, 5, 7, 9; an equal id goes after the existing one.
				while (i < count) {
					DownloadTask task = (DownloadTask) taskList.get(i);
					if (task.getId() > newId) {
						break;
					}
					i++;
				}
				taskList.add(i, newTask);
			}

			// Starts the 500 ms timer if it is not already running.
			startTimer();
		} else {
			Logger.log("DownloadManager", "Add wrong task - " + newTask);
		}
	}

    public void pauseTask(DownloadTask task)
    {
        if(task != null)
        {
            // State 0 is the only state findNextWaitingTask picks, so this makes the task wait to
            // run again rather than halting it; enqueueTask skips it if its id is already queued.
            task.state = 0;
            task.addObserver(this);
            dbHelper.updateTask(task);
            taskManager.enqueueTask(task);
            startTimer();
        }
    }

	/**
	 * Restarts a download from nothing: deletes the partial file and the row, drops the old entry
	 * from taskList, and adds a fresh task with id -1 and downloaded size 0, built from the stored
	 * row. If no row is found, or reading it throws, nothing is removed and null is returned.
	 */
	public DownloadTask removeTask(int id) {
		Cursor cursor = null;
		DownloadTask downloadTask = null;
		try {
			cursor = dbHelper.queryTaskById(id);
			if (cursor.moveToFirst()) {
				String fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
				String fileFolderPath = cursor.getString(cursor.getColumnIndexOrThrow("filefolderpath"));
				File file = new File(fileFolderPath, fileName);
				file.delete();
				downloadTask = new DownloadTask(-1, cursor.getString(cursor.getColumnIndexOrThrow("url")), fileName, fileFolderPath, 0, cursor.getLong(cursor.getColumnIndexOrThrow("totalsize")), cursor.getInt(cursor.getColumnIndexOrThrow("supportresume")) == 1, cursor.getString(cursor.getColumnIndexOrThrow("referer")), cursor.getInt(cursor.getColumnIndexOrThrow("flag")), false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		if (downloadTask != null) {
			// The row must be deleted before addTask, which would otherwise find the same url in
			// the database and skip the new task.
			dbHelper.deleteTask(id);
			synchronized (taskList) {
				int count = taskList.size();
				for (int i = 0; i < count; i++) {
					DownloadTask task = (DownloadTask) taskList.get(i);
					if (task.getId() == id) {
						taskList.remove(i);
						break;
					}
				}
			}
			addTask(downloadTask);
		}
		return downloadTask;
	}

	public DownloadTask cancelTask(int id) {
		// A non-null result means the task was queued or running in taskManager; null means it was
		// only in the database and taskList.
		DownloadTask downloadTask = taskManager.removeTask(id);
		if (null == downloadTask) {
			// The task is not queued, so only the stored row and the in-memory state are set to
			// stopped: state 6, the same value stopAllTasks writes.
			dbHelper.markTaskStopped(id);
			synchronized (taskList) {
				int count = taskList.size();
				for (int i = 0; i < count; i++) {
					DownloadTask task = (DownloadTask) taskList.get(i);
					if (task.getId() == id) {
						task.state = 6;
						break;
					}
				}
			}
		} else {
			// Detaching first keeps later callbacks from this task away from the manager; the
			// pending count is already lower because taskManager removed the task.
			downloadTask.removeObserver(this);
			dbHelper.updateTask(downloadTask);
			updateDownloadNotification(taskManager.getPendingCount());
		}
		return downloadTask;
	}

	/**
	 * Cancels the task, optionally deletes its file, then removes its row and taskList entry. It
	 * returns only the file deletion result, so it gives false whenever deleteFromSDCard is false,
	 * even though the task was removed.
	 */
	public boolean removeTask(int id, boolean deleteFromSDCard) {
		boolean deleteResult = false;
		// Cancelling first stops any worker before its file is deleted.
		DownloadTask task = cancelTask(id);
		if (deleteFromSDCard) {
			if (null != task) {
				deleteResult = new File(task.getDir(), task.getFileName()).delete();
			} else {
				// With no queued task, the path comes from the stored row, which must be read
				// before deleteTask below removes it.
				Cursor cursor = null;
				try {
					cursor = dbHelper.queryTaskById(id);
					if (null != cursor && cursor.moveToFirst()) {
						deleteResult = new File(cursor.getString(cursor.getColumnIndexOrThrow("filefolderpath")), cursor.getString(cursor.getColumnIndexOrThrow("filename"))).delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != cursor) {
						cursor.close();
					}
				}
			}
		}
		dbHelper.deleteTask(id);
		synchronized (taskList) {
			int count = taskList.size();
			for (int i = 0; i < count; i++) {
				DownloadTask task1 = (DownloadTask) taskList.get(i);
				if (task1.getId() == id) {
					taskList.remove(i);
					break;
				}
			}
		}
		return deleteResult;
	}

	private void addTaskByUrl(String url) {
		DownloadTask task = new DownloadTask(url);
		// Flag 1 marks tasks added without a dialog; restoreTasks resumes only these by itself.
		task.setFlags(1);
		addTask(task);
	}

    public void startDownload(String url, String referer, long size, String contentDisposition, OnDownloadFeedbackListener feedbackListener)
    {
        // Takes the confirmation path, not the direct add.
        startDownload(url, referer, size, contentDisposition, false, feedbackListener);
    }

	/**
	 * Checks run in order and the first match decides: an open dialog drops the request, missing
	 * external storage shows the no-card dialog, and too little space shows the no-space dialog.
	 * Example: startDownload(url, listener) passes size 1000, so 999 available goes to
	 * postNoSpaceDialog. For a url with no row, isNoTask adds the task at once; otherwise the UI
	 * manager asks first.
	 */
	public void startDownload(String url, String referer, long size, String contentDisposition, boolean isNoTask, OnDownloadFeedbackListener feedbackListener) {
		if (uiManager.isDialogShowing()) {
			Logger.log("DownloadManager", "There is on dialog showing now.");
		} else if (!FileUtils.isExternalStorageMounted()) {
			uiManager.postNoSdCardDialog();
		} else if (FileUtils.getAvailableStorage() >= size) {
			Cursor cursor = null;
			try {
				cursor = dbHelper.queryTaskByUrl(url);
				if (null == cursor || !cursor.moveToFirst()) {
					if (isNoTask) {
						addTaskByUrl(url);
					} else {
						// Passed on in order: the second value is the file name (QDownloadListener
						// guesses it) and the fourth the referer, as the task constructor takes them.
						uiManager.startDownload(url, referer, size, contentDisposition, feedbackListener);
					}
				} else {
					// A row already exists for this url, and its status chooses the dialog;
					// statuses outside 0..6 show nothing.
					int taskStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
					int taskId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
					switch (taskStatus) {
					// 0, 1 and 2 are the states restoreTasks and pauseAllTasks treat as active, so
					// the user is told it is already downloading.
					case 0:
					case 1:
					case 2:
						uiManager.postInfoDialog(R.string.downloading);
						break;

					case 3:
						String fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
						String fileFolderPath = cursor.getString(cursor.getColumnIndexOrThrow("filefolderpath"));
						// For status 3, a file still on disk is reported as existing; a missing
						// file leads to the offer to remove the task.
						File file = new File(fileFolderPath, fileName);
						if (file.exists()) {
							uiManager.postInfoDialog(R.string.download_task_file_exists);
						} else {
							uiManager.confirmRemoveTask(taskId);
						}
						break;
					case 4:
					case 5:
					case 6:
						DownloadTask task = null;
						// Prefers the live task from taskList so its state is shared; otherwise a
						// copy with id -1 is built from the row, keeping the downloaded size.
						synchronized (taskList) {
							for (Object item : taskList) {
								DownloadTask candidate = (DownloadTask) item;
								if (candidate.getId() == taskId) {
									task = candidate;
									break;
								}
							}
						}
						if (null == task) {
							task = new DownloadTask(-1, cursor.getString(cursor.getColumnIndexOrThrow("url")), cursor.getString(cursor.getColumnIndexOrThrow("filename")), cursor.getString(cursor.getColumnIndexOrThrow("filefolderpath")), cursor.getLong(cursor.getColumnIndexOrThrow("downloadsize")), cursor.getLong(cursor.getColumnIndexOrThrow("totalsize")), cursor.getInt(cursor.getColumnIndexOrThrow("supportresume")) == 1,
									cursor.getString(cursor.getColumnIndexOrThrow("referer")),
									cursor.getInt(cursor.getColumnIndexOrThrow("flag")), true, null);
						}
						uiManager.confirmRestartTask(task);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != cursor) {
					cursor.close();
				}
			}
		} else {
			uiManager.postNoSpaceDialog();
		}
	}

	@Override
	public void onTaskCreated(Task task) {
		// Observers hear of the task first, then the count notification shows taskManager's
		// pending total.
		Iterator iterator = taskObservers.iterator();
		while (iterator.hasNext()) {
			TaskObserver taskObserver1 = (TaskObserver) iterator.next();
			taskObserver1.onTaskCreated(task);
		}
		uiManager.postShowCountNotification(taskManager.getPendingCount());
	}

	@Override
	public void onTaskStarted(Task task) {
		DownloadTask download = (DownloadTask) task;
		dbHelper.updateTask(download);

		for (Object taskObserver1 : taskObservers) {
			TaskObserver observer = (TaskObserver) taskObserver1;
			observer.onTaskStarted(task);
		}
		synchronized (runningTasks) {
			runningTasks.add(download);
		}
	}

	@Override
	public void onTaskPending(Task task) {
		Iterator iterator = taskObservers.iterator();
		while (iterator.hasNext()) {
			TaskObserver taskObserver1 = (TaskObserver) iterator.next();
			taskObserver1.onTaskPending(task);
		}
	}

	@Override
	public void onTaskFinished(Task task) {
		Logger.log("DownloadManager", "onTaskCompleted()");
		DownloadTask download = (DownloadTask) task;
		// The final state is stored; the task then leaves taskList and runningTasks, but its row
		// stays, so getAllTasks still returns it.
		dbHelper.updateTask(download);
		synchronized (taskList) {
			taskList.remove(download);
		}
		synchronized (runningTasks) {
			runningTasks.remove(download);
		}

		for (Object taskObserver1 : taskObservers) {
			TaskObserver observer = (TaskObserver) taskObserver1;
			observer.onTaskFinished(task);
		}
		// One is subtracted for the task just finished; with one pending task the value is 0 and
		// the count notification is cancelled.
		updateDownloadNotification(taskManager.getPendingCount() - 1);
		uiManager.postOpenFinishedTask(download);
		// Closed only after postOpenFinishedTask has been given the task.
		download.close();

		// Records a successful download for statistics with the current APN type.
		StatEntry entry = new StatEntry();
		entry.isError = false;
		entry.isWap = false;
		entry.apnType = Apn.apnType;
		entry.url = task.getTaskUrl();
		AppEngine.getInstance().getStatManager().recordEntry(entry);

		if (download.getFlags() == 1) {
			File file = new File(download.getDir(), download.getFileName());
		}

		// 发出某个文件的更新广播消息 方便更新系统图库
		String fileUrl = "file://" + download.getDir() + "/" + download.getFileName();
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(fileUrl));
		AppEngine.getInstance().getContext().sendBroadcast(intent);
	}

	@Override
	public void onTaskFailed(Task task) {
		Logger.log("DownloadManager", "onTaskFailed() - " + (int) task.state);
		DownloadTask download = (DownloadTask) task;
		// Unlike onTaskFinished, the task stays in taskList, so it remains listed and
		// startDownload can offer to restart it.
		dbHelper.updateTask(download);
		synchronized (runningTasks) {
			runningTasks.remove(download);
		}

		for (Object taskObserver1 : taskObservers) {
			TaskObserver observer = (TaskObserver) taskObserver1;
			observer.onTaskFailed(task);
		}
		// Same count rule as in onTaskFinished.
		updateDownloadNotification(taskManager.getPendingCount() - 1);
		download.close();

		// Recorded as an error entry for statistics.
		StatEntry entry = new StatEntry();
		entry.isError = true;
		entry.isWap = false;
		entry.apnType = Apn.apnType;
		entry.url = task.getTaskUrl();
		AppEngine.getInstance().getStatManager().recordEntry(entry);
	}

	private void updateDownloadNotification(int count) {
		// A count of zero or below removes the ongoing count notification instead of showing it.
		if (count > 0) {
			uiManager.postShowCountNotification(count);
		} else {
			uiManager.postCancelCountNotification();
		}
	}

    public List getTaskList()
    {
        synchronized(taskList)
        {
            // Returns a copy made under the lock, so callers can iterate it without holding
            // taskList.
            return new LinkedList(taskList);
        }
    }

    public Cursor getAllTasks()
    {
        // The caller owns the returned cursor and must close it, as removeAllTasks does.
        return dbHelper.queryAllTasks();
    }

    public boolean removeAllTasks(boolean deleteFromSDCard)
    {
        Cursor cursor = null;
        boolean result = false;
        try
        {
            cursor = getAllTasks();
            if(cursor != null)
            {
                int idColumn = cursor.getColumnIndexOrThrow("id");
                int taskId;
                // Each row's id goes through removeTask(id, deleteFromSDCard); result keeps only
                // the last call's value, and stays false when there are no rows or the query
                // throws.
                for(; cursor.moveToNext(); result = removeTask(taskId, deleteFromSDCard))
                    taskId = cursor.getInt(idColumn);

            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return result;
    }

	public boolean hasTasks() {
		// Counts only tasks queued or running in taskManager, not stopped or failed ones that are
		// only in taskList.
		return taskManager.hasPendingTasks();
	}

	public void startManager() {
		// DownloadStarter runs on its own thread, and both notifications, ids 1 and 2, are
		// cleared.
		new Thread(new DownloadStarter(this)).start();
        DownloadNotificationManager.cancelDownloadCountNotification();
        DownloadNotificationManager.cancelDownloadNotification();
	}

	public void restoreTasks() {
		DownloadTask task = null;
		boolean hasWapTask = false;
		synchronized (taskList) {
			// Looks for active tasks (states 0, 1, 2). The last flag-1 task seen before any other
			// active task is kept; an active task with another flag sets hasWapTask and ends the
			// scan. Example: A (state 1, flag 1) then B (state 2, flag 0) gives task A and
			// hasWapTask true, so A is re-queued and then the cancel dialog or stopAllTasks
			// follows.
			for (Object item : taskList) {
				DownloadTask candidate = (DownloadTask) item;
				if (candidate.state == 0 || candidate.state == 1 || candidate.state == 2) {
					if (candidate.getFlags() != 1) {
						hasWapTask = true;
						break;
					}
					task = candidate;
				}
			}
		}
		if (null != task) {
			// Only this one flag-1 task is re-queued; any others stay as they are.
			pauseTask(task);
		}
		if (hasWapTask) {
			boolean hasExternalStroage = FileUtils.isExternalStorageMounted();
			// With storage mounted, the user decides through the cancel dialog; without it, every
			// active task is stopped.
			if (hasExternalStroage) {
				uiManager.postCancelAllDialog();
			} else {
				stopAllTasks();
			}
		}
	}

	public void pauseAllTasks() {
		synchronized (taskList) {
			// pauseTask runs while taskList is locked; it does not change the list, so the
			// iteration stays valid.
			for (Iterator iterator = taskList.iterator(); iterator.hasNext();) {
				DownloadTask downloadTask = (DownloadTask) iterator.next();
				if (downloadTask.state == 0 || downloadTask.state == 1 || downloadTask.state == 2) {
					pauseTask(downloadTask);
				}
			}
		}
	}

	public void stopAllTasks() {
		synchronized (taskList) {
			for (Iterator iterator = taskList.iterator(); iterator.hasNext();) {
				DownloadTask downloadTask = (DownloadTask) iterator.next();
				// Active tasks get state 6 and their row is updated; only the in-memory state and
				// the database change here.
				if (downloadTask.state == 0 || downloadTask.state == 1 || downloadTask.state == 2) {
					downloadTask.state = 6;
					dbHelper.updateTask(downloadTask);
				}
			}
		}
	}

    public void startDownload(String url, OnDownloadFeedbackListener feedbackListener)
    {
        // Size 1000 is the storage amount checked for this url; the referer and content
        // disposition are null.
        startDownload(url, null, 1000L, null, feedbackListener);
    }

    public String getCurrentDownloadUrl() {
        return currentDownloadUrl;
    }

    public void setCurrentDownloadUrl(String url) {
        currentDownloadUrl = url;
    }

	public interface OnDownloadFeedbackListener {
	    void onFeedback(int streamType);
	}
}
