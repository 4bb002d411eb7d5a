/*
 * TaskObserver for PictureManager that logs each task life-cycle event with the task's type. When
 * a PictureTask finishes or fails, it removes that task's URL key from manager.pendingRequests,
 * which ends the manager's tracking of that request.
 */
package com.tencent.padbrowser.engine;

import com.tencent.padbrowser.engine.task.PictureTask;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

class PictureTaskObserver implements TaskObserver {
    final PictureManager manager;
    
    PictureTaskObserver(PictureManager manager)
    {
        this.manager = manager;
    }

	@Override
	public void onTaskCreated(Task t) {
        manager.log("PictureManager","onTaskCreated");
	}

	@Override
	public void onTaskStarted(Task t) {
        manager.log("PictureManager","onTaskStarted");
        manager.log("PictureManager","task_type"+Integer.toString(t.type));
	}

	@Override
	public void onTaskPending(Task t) {
        manager.log("PictureManager","onTaskProgress");
        manager.log("PictureManager","task_type"+Integer.toString(t.type));
	}

	@Override
	public void onTaskFinished(Task t) {
        manager.log("PictureManager","onTaskCompleted");
        manager.log("PictureManager","task_type"+Integer.toString(t.type));
        //--------------删除对应的Task-----------------
        if(t instanceof PictureTask)
        {
            // The finish and fail paths log the same tag and text here, so a failure can be told
            // apart only by the earlier onTaskFailed entry.
            manager.log("AC","WUP onTaskCompleted tasktype="+Integer.toString(t.type));
            PictureTask pt = (PictureTask)t;
            manager.log("PictureManager","rmove task url="+pt.getUrl());
            // The MD5 of the URL is logged only as an id, while pendingRequests is keyed by the
            // raw URL string.
            manager.log("PictureManager","rmove task id="+com.tencent.padbrowser.common.utils.Md5.getMD5(pt.getUrl()));
            manager.pendingRequests.remove(pt.getUrl());
        }
	}

	@Override
	public void onTaskFailed(Task t) {
        manager.log("PictureManager","onTaskFailed");
        manager.log("PictureManager","task_type"+Integer.toString(t.type));
        //--------------删除对应的Task-----------------
        if(t instanceof PictureTask)
        {
            manager.log("AC","WUP onTaskCompleted tasktype="+Integer.toString(t.type));
            PictureTask pt = (PictureTask)t;
            manager.log("PictureManager","rmove task url="+pt.getUrl());
            manager.log("PictureManager","rmove task id="+com.tencent.padbrowser.common.utils.Md5.getMD5(pt.getUrl()));
            // This is the same removal as on success, so a failed request does not stay in
            // pendingRequests.
            manager.pendingRequests.remove(pt.getUrl());
        }
	}
}
