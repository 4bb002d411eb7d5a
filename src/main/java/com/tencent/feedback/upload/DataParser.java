/*
 * Converts stored RecordBean rows into the request objects sent to the server, with one static
 * method per record type: "IP" to IpMonitor, "PG" to DomainMonitor and "UA" to EventRecord. Each
 * method returns null when the record is null, its type does not match or its value map is null.
 * It also returns null when building the object throws, for example when a numeric field is
 * missing or not a number.
 */
package com.tencent.feedback.upload;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.RecordBean;

import eventrecord.EventRecord;

import java.util.Map;

import speedmonitor.DomainMonitor;
import speedmonitor.IpMonitor;

/**
 * 用于将本地存储的RecordBean实例化 变为上报到服务器实现的类
 */
public class DataParser {

	/**
	 * 将 record 封装为 IpMonitor
	 * <br>如果数据类型不匹配或者数据格式错误，则返回null
	 */
	public static IpMonitor parser2IpMonitor(RecordBean record){
		IpMonitor im = null;
		if (record != null && "IP".equals(record.getType())) {
			Map<String, String> map = record.getValueMap();
			if (map == null) {
				return im;
			}
			
			try {
				im = new IpMonitor();
				im.setApn(map.get("apn"));
				// Long.parseLong throws on a null or non-numeric "elapse" value such as "12a", and
				// the catch below turns that into a null result.
				im.setConnectTime(Long.parseLong(map.get("elapse")));
				// The record name holds the destination IP, and the record time becomes the test
				// time.
				im.setDestIp(record.getName());
				im.setSrcIp(map.get("srcip"));
				im.setTestTime(record.getTime());
			} catch (Exception e) {
				e.printStackTrace();
				ELog.error(e.getMessage());
				im = null;
			}
		}
		return im;
	}
	
	/**
	 * 将 record 封装为 DomainMonitor
	 * <br>如果数据类型不匹配或者数据格式错误，则返回null
	 */
	public static DomainMonitor parser2DomainMonitor(RecordBean record){
		DomainMonitor dm = null;
		if (record != null && "PG".equals(record.getType())) {
			Map<String, String> map = record.getValueMap();
			if (map == null) {
				return dm;
			}
			
			try {
				dm = new DomainMonitor();
				dm.setApn(map.get("apn"));
				dm.setDestDomain(record.getName());
				dm.setDnsServerIp(map.get("dnsserver"));
				// Four numeric fields are parsed in this block, and a bad value in any one of them
				// discards the whole DomainMonitor.
				dm.setDnsTime(Long.parseLong(map.get("dnstime")));
				dm.setRequestSendTime(Long.parseLong(map.get("requestsendtime")));
				dm.setResponseRecvReadTime(Long.parseLong(map.get("responserecvreadtime")));
				dm.setSrcIp(map.get("srcip"));
				dm.setTargetIp(map.get("targetip"));
				dm.setTcpTime(Long.parseLong(map.get("tcptime")));
				dm.setTestTime(record.getTime());
			} catch (Exception e) {
				e.printStackTrace();
				ELog.error(e.getMessage());
				dm = null;
			}
		}
		return dm;
	}
	
	/**
	 * 将 record 封装为 EventRecord
	 * <br>如果数据类型不匹配或者数据格式错误，则返回null
	 */
	public static EventRecord parse2EventRecord(RecordBean record) {
		EventRecord dm = null;
		if (record != null && "UA".equals(record.getType())) {
			Map<String, String> map = record.getValueMap();
			if (map == null) {
				return dm;
			}
			
			try {
				dm = new EventRecord();
				dm.setApn("apn");
				dm.setEventName(record.getName());
				dm.setEventTime(record.getTime());
				// The event value is the whole value map serialised by RecordBean.parseToString,
				// not a single entry.
				dm.setEventValue(RecordBean.parseToString(map));
				dm.setSrcIp(map.get("srcip"));
			} catch (Exception e) {
				e.printStackTrace();
				ELog.error(e.getMessage());
				dm = null;
			}
		}
		return dm;
	}

}
