/*
 * Reports CPU usage from the aggregate "cpu" line of /proc/stat as the change since the previous
 * reading. Each getter rereads the file, so every call returns a fresh figure and also becomes the
 * baseline for the next. The stored counters start at zero, so the first call measures everything
 * counted before it.
 */
package com.tencent.feedback.eup;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class CpuMon {
	
	private long mTotal, mUser, mSystem; 
	private final String STAT_FILE = "/proc/stat";
	private final DecimalFormat mPercentFmt = new DecimalFormat("#0.0");
	private FileReader fstream = null;
	private BufferedReader in = null;
	private String mTotalCpuUsage = "", mUserCpuUsage = "", mSystemCpuUsage = "";
	
	private static final String TAG = "RP";
	
    public String getCpuUsage() {  
    	readStats();
        return mTotalCpuUsage;
    }
    
    public String getUserProcessCpuUsage() {
    	readStats();
    	return mUserCpuUsage;
    }
    
    public String getSystemProcessCpuUsage() {
    	readStats();
    	return mSystemCpuUsage;
    }
    
    private void readStats() {
    	try {
    		fstream = new FileReader(STAT_FILE);
    	} catch (FileNotFoundException e) {
    		Log.e(TAG, "Could not read " + STAT_FILE);
    		return;
    	}
    	in = new BufferedReader(fstream, 500);
		String line = "";
		try {
			while ((line = in.readLine()) != null) {
				// The first line starting with "cpu" is the all-core total, and the loop stops
				// there so per-core lines are never parsed.
				if (line.startsWith("cpu")) {
					updateStats(line.trim().split("[ ]+"));
					break;
				}
			}
			fstream.close();
			in.close();
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
		}
    }
    
    private void updateStats(String[] segs) {
		long user, system, total;
		long duser, dsystem, dtotal;
		// Columns follow /proc/stat order: user and nice count as user time, system, irq and
		// softirq count as system time, and idle and iowait are added only to the total.
		user = Long.parseLong(segs[1]) + Long.parseLong(segs[2]);
		system = Long.parseLong(segs[3]) + Long.parseLong(segs[6]) + Long.parseLong(segs[7]);
		total = user + system + Long.parseLong(segs[4]) + Long.parseLong(segs[5]);
		// If the total has not grown since the last read, the old strings stay and no division by
		// zero happens. Example: user 10 to 30, system 5 to 15, total 100 to 200 gives 30.0, 20.0
		// and 10.0.
		if (total > mTotal) {
			duser = user - mUser;
			dsystem = system - mSystem;
			dtotal = total - mTotal;
			mTotalCpuUsage = mPercentFmt.format((duser+dsystem)*100.0/dtotal);
			mUserCpuUsage = mPercentFmt.format(duser*100.0/dtotal);
			mSystemCpuUsage = mPercentFmt.format(dsystem*100.0/dtotal);
		}
		mUser = user;
		mSystem = system;
		mTotal = total;
    }
}
