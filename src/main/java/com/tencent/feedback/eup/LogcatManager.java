/*
 * Dumps recent logcat output to a file, or clears the log buffer, by building a logcat command
 * line in a reused argument list and handing it to RuntimeExecutor.
 */
package com.tencent.feedback.eup;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.RuntimeExecutor;

import java.io.File;
import java.util.ArrayList;

public class LogcatManager {
  private ArrayList<String> logcat = new ArrayList<String>();

  public boolean getLogToFile(String path) {
    return getLogToFile(path, null, 50);
  }

  public boolean getLogToFile(String path, String keyword, int count) {
    if (path != null && path.length() >= 1) {
      // Counts outside 1..300 fall back to 50, so 0 or 301 both become 50.
      if (count < 1 || count > 300) {
        count = 50;
      }

      File file = new File(path);
      try {
        // An existing file is deleted first; otherwise missing parent directories are created, and
        // a path with no parent gives a null parent that the catch turns into false.
        if (file.exists()) {
          file.delete();
        } else {
          File parent = file.getParentFile();
          if (!parent.exists()) {
            parent.mkdirs();
          }
        }
      } catch (Exception e) {
        ELog.error(e.getMessage());
        return false;
      }

      // The shared list is cleared so arguments from an earlier command are not carried over.
      logcat.clear();
      logcat.add("logcat");
      logcat.add("-d");
      logcat.add("-v");
      logcat.add("time");
      logcat.add("-t");
      logcat.add(String.valueOf(count));
      logcat.add("-f");
      logcat.add(path);
      // A non-empty keyword adds a -s filter; empty means no filter.
      if (keyword != null && keyword.length() > 0) {
        logcat.add("-s");
        logcat.add(keyword);
      }

      String[] cmds = new String[logcat.size()];
      logcat.toArray(cmds);
      new RuntimeExecutor().execute(cmds);

      // True means only that the command was handed off; the outcome of execute is not checked.
      return true;
    } else {
      return false;
    }
  }

  public boolean cleanLog() {
    logcat.clear();
    logcat.add("logcat");
    logcat.add("-c");
    String[] cmds = new String[logcat.size()];
    logcat.toArray(cmds);
    new RuntimeExecutor().execute(cmds);
    return true;
  }

}
