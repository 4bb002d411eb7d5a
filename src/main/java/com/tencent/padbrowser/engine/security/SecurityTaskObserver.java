/*
 * Forwards the finished and failed events of SecurityCheckTask instances to their SecurityManager,
 * ignoring other task types and the created, started and pending events.
 */
package com.tencent.padbrowser.engine.security;

import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;

class SecurityTaskObserver implements TaskObserver
{

	final SecurityManager securityManager;

	SecurityTaskObserver(SecurityManager securityManager)
	{
		this.securityManager = securityManager;
	}

	@Override
	public void onTaskCreated(Task task)
	{
	}

	@Override
	public void onTaskFinished(Task task)
	{
		if (task instanceof SecurityCheckTask)
		{
			this.securityManager
					.onSecurityCheckCompleted((SecurityCheckTask) task);
		}
	}

	@Override
	public void onTaskStarted(Task task)
	{
	}

	@Override
	public void onTaskPending(Task task)
	{
	}

	/**
	 * A failed task reaches the listener as null, the same result as an unusable response.
	 */
	@Override
	public void onTaskFailed(Task task)
	{
		if (task instanceof SecurityCheckTask)
		{
			this.securityManager
					.handleSecurityCheckFailed((SecurityCheckTask) task);
		}
	}
}
