/*
 * Walks the monitor tests given at construction, times each one and inserts a RecordBean for every
 * run that yields a result. "IP" tests time a socket connect to host:port; "PG" tests time a page
 * request, taking the wap path when the current APN name contains "wap". Both record kinds share
 * the apn and srcip values from newValueMap. Tests of any other type, and runs that fail to parse
 * or return no timing, add nothing.
 */
package com.tencent.feedback.net;

import android.content.Context;

import com.tencent.feedback.Analytics;
import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.MonitorTestBean;
import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.common.db.RecordBean;
import com.tencent.feedback.common.db.UploadStrategyBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the speed tests of the monitor table and stores each result as an "IP" or "PG" record,
 * with the values DataParser reads. Each source runs the strategy's test count times.
 */
public class MonitorTestRunner implements Runnable {

	private Context context;
	private List<MonitorTestBean> tests;

	public MonitorTestRunner(Context context, List<MonitorTestBean> tests) {
		this.context = context;
		this.tests = tests;
	}

	@Override
	public void run() {
		if (context == null || tests == null) {
			return;
		}
		UploadStrategyBean usb = PersistenceUtil.getUploadStrategy(context);
		// A missing strategy or a count below 1 falls back to one run; a count of 3 runs each test
		// three times and may add three records.
		int count = usb == null || usb.getTestCount() < 1 ? 1 : usb.getTestCount();
		for (MonitorTestBean test : tests) {
			for (int i = 0; i < count; i++) {
				RecordBean rb = null;
				if ("IP".equals(test.getType())) {
					rb = testIp(test.getDest());
				} else if ("PG".equals(test.getType())) {
					rb = testPage(test.getDest());
				}
				if (rb != null) {
					PersistenceUtil.inserRecordBean(context, rb);
				}
			}
		}
		ELog.info("speed tests done " + tests.size());
	}

	private RecordBean testIp(String dest) {
		// The last colon splits host from port, so "host:80" gives ip "host" and port 80; a
		// missing colon or a non-numeric port drops the test.
		int colon = dest == null ? -1 : dest.lastIndexOf(':');
		if (colon < 0) {
			return null;
		}
		String ip = dest.substring(0, colon);
		int port;
		try {
			port = Integer.parseInt(dest.substring(colon + 1));
		} catch (NumberFormatException e) {
			return null;
		}
		long elapse = HttpConnUtil.getSocketConnectionTime(ip, port);
		Map<String, String> map = newValueMap();
		map.put("elapse", "" + elapse);
		return newRecord("IP", ip, map);
	}

	private RecordBean testPage(String url) {
		String apn = NetStateUtil.getNetworkName(context);
		HttpConnUtil.RequestElapseBean bean;
		// getNetworkName returns lower case, so this matches any APN name containing "wap".
		if (apn != null && apn.contains("wap")) {
			bean = HttpConnUtil.getRequestElapseOnWap(url, apn);
		} else {
			bean = HttpConnUtil.getRequestElapse(url);
		}
		if (bean == null) {
			return null;
		}
		Map<String, String> map = newValueMap();
		// dnsserver is always sent empty.
		map.put("dnsserver", "");
		map.put("dnstime", "" + bean.dnsElpase);
		map.put("tcptime", "" + bean.connetionElapse);
		map.put("requestsendtime", "" + bean.requestElapse);
		// Wait and read times are summed into one field, so 120 and 30 give "150".
		map.put("responserecvreadtime", "" + (bean.waitElapse + bean.readResponeElapse));
		map.put("targetip", bean.ipDNSResult);
		return newRecord("PG", url, map);
	}

	private Map<String, String> newValueMap() {
		Map<String, String> map = new HashMap<String, String>();
		CommonInfo ci = Analytics.getCommonInfo();
		map.put("apn", NetStateUtil.getNetworkName(context));
		// The gate IP is empty when no common info is available.
		map.put("srcip", ci == null ? "" : ci.getGateIP());
		return map;
	}

	private RecordBean newRecord(String type, String name, Map<String, String> map) {
		RecordBean rb = new RecordBean();
		rb.setType(type);
		rb.setName(name);
		// Milliseconds since the epoch when the record is built, which is after the test has
		// finished.
		rb.setTime(new Date().getTime());
		rb.setValueMap(map);
		return rb;
	}
}
