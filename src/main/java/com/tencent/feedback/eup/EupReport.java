/*
 * Writes a crash report as text: open once, then write or writeLine any number of times, then
 * commit to close the file. Writes before open or after commit are ignored, and every I/O error is
 * logged and swallowed.
 */
package com.tencent.feedback.eup;

import com.tencent.feedback.common.ELog;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * The text report of a crash, written to a file.
 */
public class EupReport {

	private BufferedWriter writer = null;

	public boolean open(String path, boolean append) {
		try {
			// With append false an existing file is truncated.
			writer = new BufferedWriter(new FileWriter(path, append));
			return true;
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		return false;
	}

	public void write(String text) {
		if (writer == null || text == null) {
			return;
		}
		try {
			writer.write(text);
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
	}

	public void writeLine(String text) {
		write(text);
		write("\n");
	}

	public void commit() {
		if (writer == null) {
			return;
		}
		try {
			// Buffered text reaches the file only here, when close flushes it.
			writer.close();
		} catch (Exception e) {
			ELog.error(e.getMessage());
		}
		// Null again, so later writes are dropped and a second commit returns at once.
		writer = null;
	}
}
