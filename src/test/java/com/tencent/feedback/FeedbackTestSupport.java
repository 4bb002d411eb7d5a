package com.tencent.feedback;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.eup.CrashHandler;
import com.tencent.feedback.upload.UploadFactory;
import com.tencent.padbrowser.Launch;

/** Test support: a fresh start of the library (its static state) and waiting on its threads. */
public final class FeedbackTestSupport {

	/** Clears the static state a new process would not have; the host keeps its log for logcat. */
	public static void newProcess() throws Exception {
		Launch.hostLog();
		setStatic(CrashHandler.class, "handler", null);
		setStatic(PersistenceUtil.class, "usBean", null);
		setStatic(PersistenceUtil.class, "ssBean", null);
		setStatic(PersistenceUtil.class, "recordSum", -1);
		setStatic(PersistenceUtil.class, "isModifiRecords", Boolean.TRUE);
		setStatic(UploadFactory.class, "commonUploader", null);
		setStatic(UploadFactory.class, "maxUploader", null);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Waits until no thread runs the library's code, so one test's uploads can't reach the next. */
	public static void awaitLibraryThreads() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
					if (e.getKey() != Thread.currentThread()) {
						for (StackTraceElement frame : e.getValue()) {
							if (frame.getClassName().startsWith("com.tencent.feedback.")) {
								return false;
							}
						}
					}
				}
				return true;
			}
		});
	}

	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
