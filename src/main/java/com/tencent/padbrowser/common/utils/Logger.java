/*
 * Routes log messages by level: 0 drops them, 1 sends them to logcat, 2 passes them to
 * appendToLogFile, and 3 does both. log uses the static logLevel, so while it is 0 plain log calls
 * print nothing; logException ignores levels.
 */
package com.tencent.padbrowser.common.utils;

import android.util.Log;

/**
 * apk 调试工具类
 *
 */
public class Logger {

    /**
     * Values 0 through 3 select the branches of logWithLevel; any other value also disables
     * output.
     */
    private static byte logLevel = 0;

    public static void log(String tag, String msg) {
        logWithLevel(tag, msg, logLevel);
    }

    public static void logException(String tag, Throwable e) {
        if (e != null) {

            // Index 1 of a fresh stack trace is the frame that called logException, so its class
            // and line are logged.
            StackTraceElement[] currentStack = new Throwable().getStackTrace();
            if (currentStack.length > 1) {
                StringBuilder builder = new StringBuilder();
                builder.append("class : ").append(currentStack[1].getClassName()).append("; line : ").append(currentStack[1].getLineNumber());

                Log.d(tag, builder.toString());
            }

            e.printStackTrace();
        }
    }

    public static void logWithLevel(String tag, String msg, int level) {
        // 如果msg为空，打印NULL MSG
        if (msg == null) {
            msg = "NULL MSG";
        }
        switch (level) {
            case 0:
                break;
            case 1:
                Log.d(tag, msg);
                break;
            case 2:
                appendToLogFile(tag + "\t" + msg);
                break;
            case 3:
                Log.d(tag, msg);
                appendToLogFile(tag + "\t" + msg);
                break;
            default:
                // disable log
                break;
        }
    }

    private static void appendToLogFile(String msg) {
    }


}
