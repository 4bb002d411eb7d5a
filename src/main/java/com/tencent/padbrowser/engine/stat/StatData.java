/*
 * Keeps upload and download byte totals for web, WAP and other networks and stores them in the
 * stat file as six longs. The order is web upload, web download, WAP upload, WAP download, other
 * upload, other download. load reads them back in exactly that order, so a change to one method
 * must be matched in the other. A missing or unreadable file gives all-zero totals.
 */
package com.tencent.padbrowser.engine.stat;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 流量统计
 */
public class StatData {
	private NetworkData webData;
	
	private NetworkData wapData;
	
	private NetworkData otherData;
	
	public NetworkData getWebData() {
		return webData;
	}

	public NetworkData getWapData() {
		return wapData;
	}

	public NetworkData getOtherData() {
		return otherData;
	}

	public StatData() {
		webData =  new NetworkData(NetworkData.WEB_NETWORK);
		wapData =  new NetworkData(NetworkData.WAP_NETWORK);
		otherData =  new NetworkData(NetworkData.OTHER_NETWORK);
	}
	
	public StatData(NetworkData webData, NetworkData wapData, NetworkData otherData) {
		this.webData = webData;
		this.wapData = wapData;
		this.otherData = otherData;
	}
	
	public static StatData load() {
		File statFile = FileUtils.getStatFile();
		// Without a file, the zeroed defaults at the end are returned.
		if (statFile.exists()) {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(FileUtils.openInputStream(statFile));
				// Java evaluates arguments left to right, so the six reads follow the order save
				// writes them in. A file shorter than 48 bytes throws EOFException, which is an
				// IOException, and so falls through to the zeroed defaults.
				StatData data = new StatData(new NetworkData(NetworkData.WEB_NETWORK, dis.readLong(), dis.readLong()),
						new NetworkData(NetworkData.WAP_NETWORK, dis.readLong(), dis.readLong()),
						new NetworkData(NetworkData.OTHER_NETWORK, dis.readLong(), dis.readLong()));
				dis.close();
				return data;
			} catch (IOException e) {
				Logger.log("StatData", "Error while initializing stat data from local file." + e);
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
						Logger.log("StatData", "Error while closing local file: " + e);
					}
				}
			}
		}
		return new StatData();
	}
	
	public boolean save() {
		File statFile = FileUtils.getStatFile();
		// If the file can't be created, false is returned before anything is written.
		if (!statFile.exists()) {
			try {
				statFile.createNewFile();
			} catch (IOException e) {
				Logger.log("StatData", "Error while creating loca file: " + e);
				return false;
			}
		}
		
		boolean result = false;
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(FileUtils.openOutputStream(statFile));
			dos.writeLong(webData.getUploadBytes());
			dos.writeLong(webData.getDownloadBytes());
			dos.writeLong(wapData.getUploadBytes());
			dos.writeLong(wapData.getDownloadBytes());
			dos.writeLong(otherData.getUploadBytes());
			dos.writeLong(otherData.getDownloadBytes());
			
			dos.flush();
			dos.close();
			
			result = true;
		} catch (IOException e) {
			Logger.log("StatData", "Error while writing data to loca file: " + e);
		} finally {
			// On success the stream was already closed above, so it is closed here only when
			// writing failed part-way.
			if (dos != null && !result) {
				try {
					dos.close();
				} catch (IOException e) {
					Logger.log("StatData", "Error while closing loca file: " + e);
				}
			}
		}
		return result;
	}

	/**
	 * Inner class used to represent data for each type of network.
	 */
	public static class NetworkData {
		/**
		 * These values match the cases in StatManager.recordFlow: 1 is counted as WAP, 2 as web
		 * and anything else as other.
		 */
		static final int WEB_NETWORK = 2;
		static final int WAP_NETWORK = 1;
		static final int OTHER_NETWORK = 4;
		
		private int type;
		private long uploadBytes;
		private long downloadBytes;
		
		/**
		 * Constructor with certain type.
		 * 
		 * @param type Represents the network type, could be {@value #WEB_NETWORK}
		 * {@value #WAP_NETWORK} or {@value #OTHER_NETWORK}.
		 */
		public NetworkData(int type) {
			this(type, 0, 0);
		}
		
		/**
		 * The one-argument constructor starts both counters at 0.
		 */
		public NetworkData(int type, long uploadBytes, long downloadBytes) {
			super();
			this.type = type;
			this.uploadBytes = uploadBytes;
			this.downloadBytes = downloadBytes;
		}

		/**
		 * Gets upload bytes count.
		 */
		public long getUploadBytes() {
			return uploadBytes;
		}

		/**
		 * Sets upload bytes count.
		 */
		public void setUploadBytes(long uploadBytes) {
			this.uploadBytes = uploadBytes;
		}

		/**
		 * Gets download bytes count.
		 */
		public long getDownloadBytes() {
			return downloadBytes;
		}

		/**
		 * Sets download bytes count.
		 */
		public void setDownloadBytes(long downloadBytes) {
			this.downloadBytes = downloadBytes;
		}
		
	}
}
