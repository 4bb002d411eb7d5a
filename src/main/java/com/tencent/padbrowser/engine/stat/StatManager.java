/*
 * Turns each StatEntry into traffic totals and WUP statistics. Traffic goes into per-network
 * counters and is moved into the StatData file once at least 100 KB is pending, and again in
 * saveStatData. Per-domain, per-APN, user behaviour, third-party use, exposure and foreground-time
 * counters live in WUPStatData. That object must be set through setWupStatData before those record
 * methods do anything. load and destroy tie the StatData file to the engine's start and end.
 */
package com.tencent.padbrowser.engine.stat;

import MTT.ETPV;
import MTT.STPV;
import MTT.STTotal;
import MTT.ThirdUse;
import MTT.URLPV;
import MTT.UserBehaviorPV;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.boot.Shutter;
import com.tencent.padbrowser.engine.http.Apn;
import com.tencent.padbrowser.engine.stat.StatData.NetworkData;

import java.util.ArrayList;
import java.util.List;

public class StatManager implements Loader, Shutter {
	/** the total flow written to statistics file */
	private long savedWebFlow;
	/**
	 * Like savedWebFlow above, these grow by every recorded flow from 0, not from the file, and
	 * saveStatData writes them into the upload-byte fields.
	 */
	private long savedWapFlow;
	private long savedOtherFlow;
	
	/** the current flow haven't been written yet */
	private long pendingWebFlow;
	/**
	 * Like pendingWebFlow above, these are added to the download-byte fields by flushPendingFlow
	 * and then reset to 0.
	 */
	private long pendingWapFlow;
	private long pendingOtherFlow;
	
	private StatData statData;

	private WUPStatData wupStatData;
	/**
	 * Counts entries since the last WUP save; recordEntry saves after every 11th entry.
	 */
	private int entryCount = 0;
	
	/**
	 * Foreground seconds, added each time the app goes to the background.
	 */
	private long userTime = 0;
	/**
	 * Wall-clock seconds at the last move to the foreground, or at construction.
	 */
	private long foregroundTime = -1;
	
	public StatManager() {
		foregroundTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * Returns stat data in memory, load it from file if necessary.
	 */
	private StatData getOrLoadStatData() {
		// The file is read only on first use, and the same object is reused until destroy clears
		// it.
		if (statData == null) {
			statData = StatData.load();
		}
		return statData;
	}
	
	/**
	 * Plus bytes of flow to current session.
	 */
	private void recordFlow(int flow, int type) {
		// Type 1 is WAP and type 2 is web, the same values as the NetworkData constants; any other
		// APN type counts as other.
		switch (type) {
		case 1:
			savedWapFlow += flow;
			pendingWapFlow += flow;
			break;
		case 2:
			savedWebFlow += flow;
			pendingWebFlow += flow;
			break;
		default:
			savedOtherFlow += flow;
			pendingOtherFlow += flow;
			break;
		}
		// The three pending counters together are compared with 102400 bytes; for example, 60000
		// web plus 50000 WAP gives 110000, so the pending flow is flushed and the file is written.
		if (pendingWebFlow + pendingWapFlow + pendingOtherFlow >= 100 * 1024) {
			flushPendingFlow();
			getOrLoadStatData().save();
		}
	}

	private void flushPendingFlow() {
		StatData statData = getOrLoadStatData();
		NetworkData webData = statData.getWebData();
		// Pending flow is added to download bytes only; upload bytes are set in saveStatData.
		webData.setDownloadBytes(webData.getDownloadBytes() + pendingWebFlow);

		NetworkData wapData = statData.getWapData();
		wapData.setDownloadBytes(wapData.getDownloadBytes() + pendingWapFlow);

		NetworkData otherData = statData.getOtherData();
		otherData.setDownloadBytes(otherData.getDownloadBytes()
				+ pendingOtherFlow);

		pendingOtherFlow = 0;
		pendingWapFlow = 0;
		pendingWebFlow = 0;
	}



	public void reportStat() {
		wupStatData.resetAndSave();
	}

	public WUPStatData getWupStatData() {
		return wupStatData;
	}

	public void setWupStatData(WUPStatData wupStatData) {
		this.wupStatData = wupStatData;
	}
	
	
	/**
	 * Null entries are ignored. Flow is always recorded, but the domain, total and WUP counters
	 * change only when wupStatData is set.
	 */
	public void recordEntry(StatEntry statEntry) {
		if (statEntry == null) {
			return;
		}

		Logger.log("StatManager", statEntry.toString());
		
		recordFlow(statEntry.flow, statEntry.apnType);
		recordDomainStat(statEntry);
		recordTotalStat(statEntry);
		recordWupEntry(statEntry);
		// The count runs from 1 to 11; at 11 it is reset and the WUP data saved, so one save
		// happens per 11 entries.
		entryCount++;
		if (entryCount > 10) {
			entryCount = 0;
			if (null != wupStatData) {
				wupStatData.save();
			}
		}
	}
	
	private void recordWupEntry(StatEntry statEntry) {
		if (wupStatData == null || statEntry == null) {
			return;
		}

		// Internal entries add their response size to sessionStartTime and count as a session;
		// other entries add it to totalDuration and count as a page view.
		if (statEntry.isInternal) {
			wupStatData.sessionStartTime += statEntry.responseSize;
			wupStatData.sessionCount++;
		} else {
			wupStatData.totalDuration += statEntry.responseSize;
			wupStatData.pageViewCount++;
		}
	}
	
	private void recordDomainStat(StatEntry statEntry) {
		String domain = Utilities.getDomain(statEntry.url);
		// Internal entries and URLs without a domain are skipped; each remaining domain gets one
		// STPV in pvStatsAlt, created the first time it is seen.
		if(statEntry == null || statEntry.isInternal || domain == null || wupStatData == null) {
			return;
		}
		
		Logger.log("StatManager", "domain stat = " + domain);
		
		STPV stpv = (STPV)wupStatData.pvStatsAlt.get(domain);
		if(stpv == null)
		{
			stpv = new STPV();
			stpv.domain = domain;
			wupStatData.pvStatsAlt.put(domain, stpv);
		}
		
		// Resource, WAP and web page views exclude each other, but the flow is added to the domain
		// in every case.
		if(statEntry.isResource) 
		{
			stpv.resPv++;
			Logger.log("STAT", "respv = " + stpv.resPv);
		} 
		else
		{
			if(statEntry.isWap)
			{
				stpv.wapPv++;
				Logger.log("STAT", "wappv = " + stpv.wapPv);
			} 
			else
			{
				stpv.webPv++;
				Logger.log("STAT", "webpv = " + stpv.webPv);
			}
		}
		stpv.flow += statEntry.flow;		
	}

	private void recordTotalStat(StatEntry statEntry) {
		String apn = Apn.getApnTypeName(statEntry.apnType);
		if (statEntry == null || statEntry.isInternal || apn == null || wupStatData == null) {
			return;
		}

		STTotal stTotal = (STTotal) wupStatData.totalStats.get(apn);
		if (stTotal == null) {
			stTotal = new STTotal();
			stTotal.apn = apn;
			wupStatData.totalStats.put(apn, stTotal);
		}

		// An error entry only raises errorCount and adds no flow.
		if (statEntry.isError) {
			++stTotal.errorCount;
		} else {
			if (statEntry.isResource) {
				++stTotal.resPv;
				stTotal.resFlow += statEntry.flow;
			} else {
				if (statEntry.isWap) {
					++stTotal.wapPv;
					stTotal.wapFlow += statEntry.flow;
				} else {
					++stTotal.webPv;
					stTotal.webFlow += statEntry.flow;
				}
				
			}
		}
	}
	
	public void recordUserBehaviorByName(String name) {
		if (wupStatData == null) {
			return;
		}
		
		UserBehaviorPV tmpUserBehaviorPV = (UserBehaviorPV) wupStatData.userBehaviorStats.get(name);
		// A new entry starts at 0, and the increment below raises it to 1.
		if (tmpUserBehaviorPV == null) {
			tmpUserBehaviorPV = new UserBehaviorPV();
			tmpUserBehaviorPV.name = name;
			tmpUserBehaviorPV.count = 0;
			wupStatData.userBehaviorStats.put(name, tmpUserBehaviorPV);
			Logger.log("STAT", "new mUserBehaviorPV = " + name);
		}
		++tmpUserBehaviorPV.count;
	}
	
	public void recordThirdUse(String packageName, boolean is_success) {
		if((packageName == null) || (packageName.length() == 0)) {
			return;
		}
		
		if(wupStatData == null) {
			return;
		}
		
		ThirdUse thirdUsePV = (ThirdUse)wupStatData.thirdUseStats.get(packageName);
		if(thirdUsePV == null)
		{
			thirdUsePV = new ThirdUse();
			thirdUsePV.packageName = packageName;
			// The first report sets one counter to 1 and returns, so the increment below runs only
			// for later reports.
			if(is_success)
				thirdUsePV.successCount = 1;
			else
				thirdUsePV.failCount = 1;
			wupStatData.thirdUseStats.put(packageName, thirdUsePV);
			Logger.log("STAT", "new ETPV = " + packageName);
			return;
		}
		
		if(is_success)
			thirdUsePV.successCount++;
		else
			thirdUsePV.failCount++;
	}
	
	public void recordEnter(String etpv, int ntpv) {
		if((etpv == null) || (etpv.length() == 0)) {
			return;
		}
		
		if(wupStatData == null) {
			return;		
		}
		
		ETPV tmpETPV = (ETPV) wupStatData.exposureStats.get(etpv);
		if (tmpETPV == null) {
			tmpETPV = new ETPV();
			tmpETPV.name = etpv;
			tmpETPV.urlPvList = new ArrayList<URLPV>();
			wupStatData.exposureStats.put(etpv, tmpETPV);
			Logger.log("STAT", "new ETPV = " + etpv);

		}

		URLPV nTPV = null;
		
		// The list for this name is searched by id; a missing id gets a new URLPV of type 2, and
		// the increment below sets its count to 1.
		for(int i = 0; i < tmpETPV.urlPvList.size(); ++i) {
			URLPV tmpNTPV = (URLPV)tmpETPV.urlPvList.get(i);
			if(tmpNTPV.id == ntpv) {
				nTPV = tmpNTPV;
			}
		}
		
		if(nTPV == null) {
			nTPV = new URLPV();
			nTPV.setType(2);
			nTPV.setId(ntpv);
			tmpETPV.urlPvList.add(nTPV);
			Logger.log("STAT", "new enter = " + ntpv);
		}
		
		++nTPV.count;
	}

	public void recordUserBehavior(int behaviorId) {
		if (wupStatData == null) {
			Logger.log("STAT", behaviorId + "failed");
			return;
		}
		
		// Ids under 1000 are shifted by the phone layout offset before being used as the key; with
		// an offset of 3000, id 12 would be stored under "3012", while id 1500 stays "1500".
		if (behaviorId < 1000) {
			int ext = UIStyleUtils.getPhoneLayoutOffset();
			behaviorId += ext;
		}
		
		UserBehaviorPV tmpUserBehaviorPV = (UserBehaviorPV) wupStatData.userBehaviorStats.get(Integer.toString(behaviorId));
		if (tmpUserBehaviorPV == null) {
			tmpUserBehaviorPV = new UserBehaviorPV();
			tmpUserBehaviorPV.id = behaviorId;
			tmpUserBehaviorPV.count = 0;
			wupStatData.userBehaviorStats.put(Integer.toString(behaviorId), tmpUserBehaviorPV);
			Logger.log("STAT", "new mUserBehaviorPV = " + Integer.toString(behaviorId));
		}
		++tmpUserBehaviorPV.count;
	}
	
	public void setUserBehavior(int behaviorId, int value) {
		if (wupStatData == null) {
			Logger.log("STAT", behaviorId + "failed");
			return;
		}
		
		// Below 1000, the id and the value are shifted by the same offset, so the stored count is
		// the value plus the offset.
		if (behaviorId < 1000) {
			int ext = UIStyleUtils.getPhoneLayoutOffset();
			behaviorId += ext;
			value += ext;
		}
		UserBehaviorPV tmpUserBehaviorPV = (UserBehaviorPV) wupStatData.userBehaviorStats.get(Integer.toString(behaviorId));
		if (tmpUserBehaviorPV == null) {
			tmpUserBehaviorPV = new UserBehaviorPV();
			tmpUserBehaviorPV.id = behaviorId;
			tmpUserBehaviorPV.count = value;
			wupStatData.userBehaviorStats.put(Integer.toString(behaviorId), tmpUserBehaviorPV);
			Logger.log("STAT", "new mUserBehaviorPV = " + Integer.toString(behaviorId));
		}
		// The count is replaced, not added to.
		tmpUserBehaviorPV.count = value;
	}
	
	public void onAppToBackground() {
		Logger.log("STAT", "appToBacground");
		if (wupStatData == null) {
			Logger.log("STAT", "appToBacground failed");
			return;
		}
		// Adds the seconds since the last onAppToForeground or construction, so calls should
		// alternate with onAppToForeground; when wupStatData is null the period is not counted.
		long currentTime = System.currentTimeMillis() / 1000;
		userTime += currentTime - foregroundTime;
	}
	
	public void onAppToForeground() {
		if (wupStatData == null) {
			Logger.log("STAT", "appToForeground failed");
			return;
		}
		foregroundTime = System.currentTimeMillis() / 1000;
	}

	public void recordUserTimeEnter() {
		if (wupStatData == null) {
			Logger.log("STAT", "userTimeEnter failed");
			return;
		}
		
		List<Integer> codes = wupStatData.getCodes();
		// userTime is never reset, so each call appends the running total, cast to int.
		codes.add((int)(userTime));
	}
	
	@Override
	public void load() {
		if (statData == null) {
			statData = StatData.load();
		}
	}

	/**
	 * The shutter's part as the engine ends: what load() loaded is saved and let go, so a later
	 * load() reads it from the file again.
	 */
	public void destroy() {
		// Saving must come first, because saveStatData writes traffic only while statData is still
		// set.
		saveStatData();
		statData = null;
	}

	public void saveStatData() {
		if (wupStatData != null) {
			wupStatData.save();
		}
		// If the file was never loaded, no traffic is written; WUP data above is saved either way.
		if (statData != null) {
			StatData statData = getOrLoadStatData();
			NetworkData webData = statData.getWebData();
			NetworkData wapData = statData.getWapData();
			NetworkData otherData = statData.getOtherData();
			// Nothing is written when nothing is pending and the upload bytes already equal the
			// saved counters.
			if (pendingWebFlow == 0 && pendingWapFlow == 0
					&& pendingOtherFlow == 0 && webData.getUploadBytes() == savedWebFlow
					&& wapData.getUploadBytes() == savedWapFlow
					&& otherData.getUploadBytes() == savedOtherFlow) {
				Logger.log("StatManager", "No need to save data again.");
				return;
			}

			// The saved totals overwrite the upload bytes, then pending flow is added to the
			// download bytes and the file is written.
			webData.setUploadBytes(savedWebFlow);
			wapData.setUploadBytes(savedWapFlow);
			otherData.setUploadBytes(savedOtherFlow);
			
			flushPendingFlow();
			getOrLoadStatData().save();
		}
	}
}
