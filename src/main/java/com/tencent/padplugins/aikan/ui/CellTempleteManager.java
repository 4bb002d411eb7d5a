package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.HashMap;

/**
 * Single shared instance, created on first use, that maps cell ids "1" to "8" to their templates.
 */
public class CellTempleteManager {

	private HashMap templeteMap = new HashMap();

	private static CellTempleteManager instance = null;

	/**
	 * Ids must be unique: a repeated id replaces the earlier entry in the map.
	 */
	private CellTemplete[] templetes = new CellTemplete[] {

			new CellTemplete("1", 2130903057, 2130903056),
			
			new CellTemplete("2", 2130903059, 
					2130903058),
					
			new CellTemplete("3", 2130903061, 
					2130903060),
					
			new CellTemplete("4", 2130903063, 
					2130903062),
					
			new CellTemplete("5", 2130903065, 
					2130903064),
					
			new CellTemplete("6", 2130903067, 
					2130903066),
					
			new CellTemplete("7", 2130903069, 
					2130903068),
					
			new CellTemplete("8", 2130903071,
					2130903070) };

	private CellTempleteManager() {
		for (CellTemplete templ : templetes) {
			this.templeteMap.put(templ.cellId, templ);
		}
	}

	public static CellTempleteManager getInstance() {
		if (instance == null) {
			instance = new CellTempleteManager();
		}

		return instance;
	}
	
	public CellTemplete getTemplete(String ID) {
		Logger.log("fz", "templeteId = " + ID);
		// Returns null for an id not listed above.
		return (CellTemplete) this.templeteMap.get(ID);
	}

}
