/*
 * Plain holder for the upload settings: a package size limit, a test count, a server address, a
 * strategy code and six feature switches. Each feature keeps a server switch and a user switch in
 * separate fields, and nothing here combines them, so callers must check both. No setter validates
 * its input.
 */
package com.tencent.feedback.common.db;

/**
 * Where and when to upload, and which features are on. Each feature has a server switch and a
 * user switch.
 */
public class UploadStrategyBean {

	/**
	 * Stored as given; any unit or limit is decided by callers.
	 */
	private int maxPackageSize;
	private int testCount;
	private String uploadServer;
	private int uploadStrategy;
	/**
	 * All six switches start false, so a fresh bean reports every feature off in both its server
	 * and its user switch.
	 */
	private boolean exceptionUploadServerOpen;
	private boolean exceptionUploadUserOpen;
	private boolean speedMonitorServerOpen;
	private boolean speedMonitorUserOpen;
	private boolean userEventServerOpen;
	/**
	 * Each user switch is independent of its server switch: setting one never changes the other.
	 */
	private boolean userEventUserOpen;

	public int getMaxPackageSize() {
		return maxPackageSize;
	}

	public void setMaxPackageSize(int maxPackageSize) {
		this.maxPackageSize = maxPackageSize;
	}

	public int getTestCount() {
		return testCount;
	}

	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}

	public String getUploadServer() {
		return uploadServer;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	public int getUploadStrategy() {
		return uploadStrategy;
	}

	public void setUploadStrategy(int uploadStrategy) {
		this.uploadStrategy = uploadStrategy;
	}

	public boolean isExceptionUploadServerOpen() {
		return exceptionUploadServerOpen;
	}

	public void setExceptionUploadServerOpen(boolean exceptionUploadServerOpen) {
		this.exceptionUploadServerOpen = exceptionUploadServerOpen;
	}

	public boolean isExceptionUploadUserOpen() {
		return exceptionUploadUserOpen;
	}

	public void setExceptionUploadUserOpen(boolean exceptionUploadUserOpen) {
		this.exceptionUploadUserOpen = exceptionUploadUserOpen;
	}

	public boolean isSpeedMonitorServerOpen() {
		return speedMonitorServerOpen;
	}

	public void setSpeedMonitorServerOpen(boolean speedMonitorServerOpen) {
		this.speedMonitorServerOpen = speedMonitorServerOpen;
	}

	public boolean isSpeedMonitorUserOpen() {
		return speedMonitorUserOpen;
	}

	public void setSpeedMonitorUserOpen(boolean speedMonitorUserOpen) {
		this.speedMonitorUserOpen = speedMonitorUserOpen;
	}

	public boolean isUserEventServerOpen() {
		return userEventServerOpen;
	}

	public void setUserEventServerOpen(boolean userEventServerOpen) {
		this.userEventServerOpen = userEventServerOpen;
	}

	public boolean isUserEventUserOpen() {
		return userEventUserOpen;
	}

	public void setUserEventUserOpen(boolean userEventUserOpen) {
		this.userEventUserOpen = userEventUserOpen;
	}
}
