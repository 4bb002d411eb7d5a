/*
 * Keeps one lazily created registry that maps cell ids "1" to "8" to CellTemplete objects and
 * looks them up by id. Each object is built from an id and two layout resources.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;

import java.util.HashMap;

public class CellTempleteManager {

	private HashMap templeteMap = new HashMap();

	private static CellTempleteManager instance = null;

	private CellTemplete[] templetes = new CellTemplete[] {

			new CellTemplete("1", R.layout.aikan_cell_1, R.layout.aikan_cell_1_first),
			
			new CellTemplete("2", R.layout.aikan_cell_2, 
					R.layout.aikan_cell_2_first),
					
			new CellTemplete("3", R.layout.aikan_cell_3, 
					R.layout.aikan_cell_3_first),
					
			new CellTemplete("4", R.layout.aikan_cell_4, 
					R.layout.aikan_cell_4_first),
					
			new CellTemplete("5", R.layout.aikan_cell_5, 
					R.layout.aikan_cell_5_first),
					
			new CellTemplete("6", R.layout.aikan_cell_6, 
					R.layout.aikan_cell_6_first),
					
			new CellTemplete("7", R.layout.aikan_cell_7, 
					R.layout.aikan_cell_7_first),
					
			new CellTemplete("8", R.layout.aikan_cell_8,
					R.layout.aikan_cell_8_first) };

	/**
	 * Keys come from each entry's cellId; the ids are distinct, so no entry replaces another.
	 */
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
	
	/**
	 * Logs every lookup under the "fz" tag and returns null for an id not in the map, such as "9".
	 */
	public CellTemplete getTemplete(String ID) {
		Logger.log("fz", "templeteId = " + ID);
		return (CellTemplete) this.templeteMap.get(ID);
	}

}
