/*
 * Holds one crash as plain fields, filled by EupDataCollector.collectEupData, and copies them into
 * a Bundle for ConfirmDialog and the upload engine. Text fields start as "" and size fields as -1,
 * so a value that is never filled shows up as empty or -1 rather than null.
 */
package com.tencent.feedback.eup.data;

import android.os.Bundle;

/**
 * One saved crash. parseToBundle uses the same keys as the saved preferences.
 */
public class EupDataBean {

	/**
	 * Empty when the exception had no message.
	 */
	private String error_MESSAGE = "";
	/**
	 * The top stack frame as text, empty when the stack was empty.
	 */
	private String exception_ADDRESS = "";
	/**
	 * Formatted "yyyy-MM-dd HH:mm:ss"; the saved data name is made from it, so it also identifies
	 * the crash when it is removed.
	 */
	private String exception_TIME = "";
	private String exception_Type = "";
	/**
	 * Full printStackTrace output, which already includes any "Caused by" sections.
	 */
	private String stack_TRACE = "";
	/**
	 * Stack trace of the direct cause only, empty when there is none.
	 */
	private String causeBY = "";
	private String pkg_NAME = "";
	private String pkg_VERSION_NAME = "";
	private String thread_NAME = "";
	/**
	 * Battery percent as text, empty when it could not be read.
	 */
	private String battery = "";
	/**
	 * CPU usage text; its Bundle key is "cpu".
	 */
	private String cup = "";
	private String platform = "";
	/**
	 * Bytes of available memory, -1 when it could not be read.
	 */
	private long freeMem = -1;
	/**
	 * Stays -1 when no external storage is mounted.
	 */
	private long freeSDCard = -1;
	private long freeStorage = -1;
	private String log_path = "";
	/**
	 * The server address as it was set when the crash was collected.
	 */
	private String sevice_url = "";

	public String getError_MESSAGE() {
		return error_MESSAGE;
	}

	public void setError_MESSAGE(String error_MESSAGE) {
		this.error_MESSAGE = error_MESSAGE;
	}

	public String getException_ADDRESS() {
		return exception_ADDRESS;
	}

	public void setException_ADDRESS(String exception_ADDRESS) {
		this.exception_ADDRESS = exception_ADDRESS;
	}

	public String getException_TIME() {
		return exception_TIME;
	}

	public void setException_TIME(String exception_TIME) {
		this.exception_TIME = exception_TIME;
	}

	public String getException_Type() {
		return exception_Type;
	}

	public void setException_Type(String exception_Type) {
		this.exception_Type = exception_Type;
	}

	public String getStack_TRACE() {
		return stack_TRACE;
	}

	public void setStack_TRACE(String stack_TRACE) {
		this.stack_TRACE = stack_TRACE;
	}

	public String getCauseBY() {
		return causeBY;
	}

	public void setCauseBY(String causeBY) {
		this.causeBY = causeBY;
	}

	public String getPkg_NAME() {
		return pkg_NAME;
	}

	public void setPkg_NAME(String pkg_NAME) {
		this.pkg_NAME = pkg_NAME;
	}

	public String getPkg_VERSION_NAME() {
		return pkg_VERSION_NAME;
	}

	public void setPkg_VERSION_NAME(String pkg_VERSION_NAME) {
		this.pkg_VERSION_NAME = pkg_VERSION_NAME;
	}

	public String getThread_NAME() {
		return thread_NAME;
	}

	public void setThread_NAME(String thread_NAME) {
		this.thread_NAME = thread_NAME;
	}

	public String getBattery() {
		return battery;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getCup() {
		return cup;
	}

	public void setCup(String cup) {
		this.cup = cup;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public long getFreeMem() {
		return freeMem;
	}

	public void setFreeMem(long freeMem) {
		this.freeMem = freeMem;
	}

	public long getFreeSDCard() {
		return freeSDCard;
	}

	public void setFreeSDCard(long freeSDCard) {
		this.freeSDCard = freeSDCard;
	}

	public long getFreeStorage() {
		return freeStorage;
	}

	public void setFreeStorage(long freeStorage) {
		this.freeStorage = freeStorage;
	}

	public String getLog_path() {
		return log_path;
	}

	public void setLog_path(String log_path) {
		this.log_path = log_path;
	}

	public String getSevice_url() {
		return sevice_url;
	}

	public void setSevice_url(String sevice_url) {
		this.sevice_url = sevice_url;
	}

	/**
	 * Builds a new Bundle on each call, so later changes to the bean do not reach it. Three keys
	 * differ from the field names: cup goes under "cpu", causeBY under "cause_by_trace" and
	 * sevice_url under "eup_server_url".
	 */
	public Bundle parseToBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("error_message", error_MESSAGE);
		bundle.putString("exception_address", exception_ADDRESS);
		bundle.putString("exception_time", exception_TIME);
		bundle.putString("exception_type", exception_Type);
		bundle.putString("stack_trace", stack_TRACE);
		bundle.putString("cause_by_trace", causeBY);
		bundle.putString("pkg_name", pkg_NAME);
		bundle.putString("pkg_version_name", pkg_VERSION_NAME);
		bundle.putString("thread_name", thread_NAME);
		bundle.putString("battery", battery);
		bundle.putString("cpu", cup);
		bundle.putString("platform", platform);
		bundle.putLong("free_memory", freeMem);
		bundle.putLong("free_sdcard", freeSDCard);
		bundle.putLong("free_storage", freeStorage);
		bundle.putString("log_path", log_path);
		bundle.putString("eup_server_url", sevice_url);
		return bundle;
	}
}
