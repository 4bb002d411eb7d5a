package com.tencent.feedback.common.db;

/**
 * A row of the monitor table: a speed test source, "IP" with dest "ip:port" or "PG" with a URL.
 */
public class MonitorTestBean {

	private long rid = -1;
	private String type;
	private long time;
	private String dest;

	public void setRid(long rid) {
		this.rid = rid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}
}
