package com.tencent.feedback.common;

/**
 * Runs a command line as a child process and waits for it to end.
 */
public class RuntimeExecutor {

	/**
	 * @return the exit status, or -1 when the command could not be run
	 */
	public int execute(String[] cmds) {
		try {
			Process process = Runtime.getRuntime().exec(cmds);
			return process.waitFor();
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		return -1;
	}
}
