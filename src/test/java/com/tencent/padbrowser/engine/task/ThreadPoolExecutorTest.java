/*
 * Checks that ThreadPoolExecutor with one slot runs a single task at a time, rejects a duplicate
 * add, and removes a waiting task without running it. A running task, by contrast, is stopped by
 * calling its cancel. BlockingTask uses latches so the test can see when a task starts and ends
 * and can hold it inside run.
 */
package com.tencent.padbrowser.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolExecutorTest {

	/**
	 * cancel both sets the flag and opens the release latch, so a cancelled run returns at once
	 * instead of waiting.
	 */
	static class BlockingTask extends Task {
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void run() {
			started.countDown();
			try {
				// The wait is bounded, so a task that is never released still ends after ten
				// seconds.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			done.countDown();
		}

		@Override
		public void cancel() {
			cancelled = true;
			release.countDown();
		}
	}

	@Test
	public void runsAtMostPoolSizeAndRemovesQueuedOrRunningTasks() throws Exception {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1);
		BlockingTask first = new BlockingTask();
		BlockingTask queued = new BlockingTask();
		BlockingTask third = new BlockingTask();

		assertTrue(executor.addTask(first));
		assertTrue(first.started.await(5, TimeUnit.SECONDS));
		assertTrue(executor.addTask(queued));
		// The same task object is refused while it is already queued.
		assertFalse(executor.addTask(queued));
		assertTrue(executor.addTask(third));
		// one slot: the others wait while the first runs
		assertFalse(queued.started.await(300, TimeUnit.MILLISECONDS));

		// a queued task is dropped without running
		executor.removeTask(queued);
		// a running task is cancelled and its slot freed
		executor.removeTask(first);
		assertTrue(first.isCancelled());
		assertTrue(first.done.await(5, TimeUnit.SECONDS));
		assertTrue(third.started.await(5, TimeUnit.SECONDS));
		third.release.countDown();
		assertTrue(third.done.await(5, TimeUnit.SECONDS));
		// The removed task's start latch never counted down, so it never ran.
		assertEquals(1, queued.started.getCount());
	}
}
