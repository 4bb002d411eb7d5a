package com.tencent.feedback.eup.data;

/**
 * Storage of saved crashes, each under a data name.
 */
public interface IEupDataContainer {

	boolean putEupData(String dataName, EupDataBean data);

	boolean hasEupData(String dataName);

	EupDataBean getEupData(String dataName);

	void removeEupData(String dataName);

	String[] listEupDataName();
}
