/*
 * Writes a logcat capture to a file in the app's files directory, named from the exception time,
 * and deletes such files one at a time or by age. saveLogFile(Context, ...) turns the time into
 * euplog_<time without colons or spaces>.txt and creates the file through openFileOutput. It then
 * has LogcatManager fill that file by path and returns the path. removeEupLogFileBeforeTime relies
 * on the same naming but compares names as strings. That comparison follows time order only when
 * times are written in a fixed-width, most-significant-first format.
 */
package com.tencent.feedback.eup.data;

import android.content.Context;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.PermissionUtil;
import com.tencent.feedback.eup.LogcatManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;

/**
 * EUP 数据中的log文件的读取
 *
 */
public class EupLogCollector {
	
	// log文件前缀
	private static final String EUPLOG_FNAME_PREFIX = "euplog_";
	
	public static String saveLogFile(Context context, String exception_time, String logTag, int logLen)
	{
		// save log file
		if(context == null || exception_time == null){
			return null;
		}
		String logFileName = EupLogCollector.getLogFileName(exception_time);
		
		try {
			// Opening and closing the stream creates the file in private mode before LogcatManager
			// writes to it by path. A failure here is only logged, and the save still goes on.
			OutputStream out = context.openFileOutput(logFileName, Context.MODE_PRIVATE);
			if(out != null) {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		}
		String logDirPath = getLogDirPath(context);
		String logFilePath = logDirPath+logFileName;
		if(!saveLogFile(logFilePath, logTag, logLen)){
			ELog.error("save log file fail!");
			return null;
		}
		PermissionUtil.chmodFile(context.getFilesDir(), "771"); 
		return logFilePath;
	}
	
	public static void removeLogFile(String logPath) {
		if(logPath != null) {
			 
			File f = new File(logPath);
			if(f != null) {
				if(f.exists() && !f.isDirectory()) {
					ELog.info("delete " + f.getPath());
					ELog.info("deleted " + f.delete());
				}
			}
		}
	}
	
	/**
	 * 删除指定时间之前的日志
	 * 
	 * @param logDirPath 日志文件夹path: 比如 /data/data/mypackageName/files/
	 * @param preDateFormat2 异常时间
	 * 
	 */
	public static void removeEupLogFileBeforeTime(String logDirPath, String preDateFormat2) {
		if(logDirPath == null || preDateFormat2 == null){
			return;
		}
		// read file from logDirPath
		File dirF = new File(logDirPath);
		if(!dirF.exists() || !dirF.isDirectory())
		{
			ELog.error(logDirPath + " is not a avaliable!");
			return;
		}
		
		// Example: a cutoff of "10:05:30" gives "euplog_100530.txt" to compare against.
		final String compareFileName = getLogFileName(preDateFormat2);
		
		// filter
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Only strictly smaller names are removed, so the file for the cutoff time itself
				// is kept; the comparison ignores case.
				if(filename.startsWith(EUPLOG_FNAME_PREFIX) && filename.compareToIgnoreCase(compareFileName )<0) {
					return true;
				}
				return false;
			}
		};
		
		// 过滤掉最小时间以前的数据
		String[] fileNames = dirF.list(filter);
		
		// File.list returns null on an I/O error, so this guards the loop.
		if(fileNames == null)
		{
			return;
		}
		
		// remove
		for(String fileName : fileNames)
		{
			String filePath = dirF.getPath()+"/"+fileName;
			removeLogFile(filePath);
		}
	}
	
	
	/**
	 * 时间转换为文件名
	 * 
	 * @param dateForamt
	 * @return 
	 */
	public static String parseTimeToFileName(String dateForamt) {
		
		if(dateForamt == null) {
			return null;
		}
		
		String nFormat = dateForamt;
		// Example: "10:05:30" becomes "100530"; other characters such as "-" are kept.
		nFormat = nFormat.replace(":", "");
		nFormat = nFormat.replace(" ", "");
		
		return nFormat;
	}
	
	public static String getLogFileName(String dateFormat) {
		
		return EUPLOG_FNAME_PREFIX+parseTimeToFileName(dateFormat)+".txt";
	}
	
	public static boolean saveLogFile(String logFilePath, String logTag, int logSize) {
		
		if(logFilePath == null) {
			return false;
		}
		
		// LogcatManager decides how logTag and logSize limit the capture, and its boolean becomes
		// this method's result.
		LogcatManager logcat = new LogcatManager();
		// get the log
		return logcat.getLogToFile(logFilePath, logTag, logSize);
	}
	
	/**
	 * 文件存放目录
	 * 
	 * @param context
	 * @return
	 */
	private static String getLogDirPath(Context context) {
		if(context == null) {
			return null;
		}
		
		File dir = context.getFilesDir();
		// The trailing slash lets callers append the file name directly.
		String path = dir.getPath()+"/";
		
		return path;
	}
}
