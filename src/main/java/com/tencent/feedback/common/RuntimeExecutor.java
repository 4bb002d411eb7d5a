package com.tencent.feedback.common;

import java.io.InputStream;

/**
 * Runs a command line as a child process and waits for it to end.
 */
public class RuntimeExecutor {

	/**
	 * The child's output, with its errors merged in, is read to the end and dropped, so a child
	 * that writes more than a pipe holds still finishes.
	 *
	 * @return the exit status, or -1 when the command could not be run
	 */
	public int execute(String[] cmds) {
		try {
			Process process = new ProcessBuilder(cmds).redirectErrorStream(true).start();
			process.getOutputStream().close();
			InputStream out = process.getInputStream();
			while (out.read() != -1)
				;
			out.close();
			return process.waitFor();
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		return -1;
	}
}
