package com.tencent.padbrowser.engine.stat;

/**
 * Data structure used in statistics to gather raw data.
 */
public class StatEntry {
	/** The type of APN. */
	public int apnType;
	
	/** The URL of current page or resource. */
	public String url;
	
	/** The used flow amount. */
	public int flow;
	
	/** The size of the response data. */
	public int responseSize;
	
	/** true if this entry is an error entry. */
	public boolean isError;
	
	/** true if it's a WAP URL. */
	public boolean isWap;
	
	/** true if it's a resource URL. (Not frame-page) */
	public boolean isResource;
	
	/** true if it's an internal invoked entry, such entries are left out of the domain and total stats. */
	public boolean isInternal;

	/**
	 * Builds a one-line log summary. apnType, responseSize and isInternal are left out. A
	 * non-error entry prints a blank where Error would be.
	 */
	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" URL = ").append(url).
        append(isError ? " Error" : " ").
        append(isResource ? " Res" : " Page").
        append(isWap ? " wap" : " web").
        append(" flow = ").append(flow);
        return sb.toString();
	}
}
