/*
 * Plain holder for the upload protection settings: an int cipher code with its key and public key,
 * and an int compression code. Nothing here validates the codes; the ints start at 0 and the keys
 * at null until set.
 */
package com.tencent.feedback.common.db;

/**
 * How upload data is protected: the cipher and its key, and the compression.
 */
public class SecurityStrategyBean {

	private int encryAlgorithm;
	private String encryKey;
	private String pubEncryKey;
	private int zipAlgorithm;

	public int getEncryAlgorithm() {
		return encryAlgorithm;
	}

	public void setEncryAlgorithm(int encryAlgorithm) {
		this.encryAlgorithm = encryAlgorithm;
	}

	public String getEncryKey() {
		return encryKey;
	}

	public void setEncryKey(String encryKey) {
		this.encryKey = encryKey;
	}

	public String getPubEncryKey() {
		return pubEncryKey;
	}

	public void setPubEncryKey(String pubEncryKey) {
		this.pubEncryKey = pubEncryKey;
	}

	public int getZipAlgorithm() {
		return zipAlgorithm;
	}

	public void setZipAlgorithm(int zipAlgorithm) {
		this.zipAlgorithm = zipAlgorithm;
	}
}
