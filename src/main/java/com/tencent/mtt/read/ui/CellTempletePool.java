/*
 * Table of cell templates with an index over it. A static array of 21 entries, each pairing a
 * string id with two layout resources, is copied into a per-instance HashMap keyed by id when the
 * pool is constructed. Several ids point at the same layouts, so the id, not the layout, tells
 * entries apart.
 */
package com.tencent.mtt.read.ui;

import java.util.HashMap;

public class CellTempletePool {
	
	private static CellTemplete templates[] = {
		new CellTemplete("1", R.layout.urlreader_aikan_thumb_box_1, R.layout.urlreader_aikan_thumb_box_a),
		new CellTemplete("2", R.layout.urlreader_aikan_thumb_box_2, R.layout.urlreader_aikan_thumb_box_2),
		new CellTemplete("3", R.layout.urlreader_aikan_thumb_box_2, R.layout.urlreader_aikan_thumb_box_4),
		new CellTemplete("4", R.layout.urlreader_aikan_thumb_box_6, R.layout.urlreader_aikan_thumb_box_6),
		new CellTemplete("5", R.layout.urlreader_aikan_thumb_box_6, R.layout.urlreader_aikan_thumb_box_6),
		new CellTemplete("6", R.layout.urlreader_aikan_thumb_box_8, R.layout.urlreader_aikan_thumb_box_8),
		new CellTemplete("7", R.layout.urlreader_aikan_thumb_box_a, R.layout.urlreader_aikan_thumb_box_a),
		new CellTemplete("8", R.layout.urlreader_aikan_thumb_box_7, R.layout.urlreader_aikan_thumb_box_a),
		new CellTemplete("9", R.layout.urlreader_aikan_thumb_box_0, R.layout.urlreader_aikan_thumb_box_0),
		new CellTemplete("10", R.layout.urlreader_aikan_thumb_box_b, R.layout.urlreader_aikan_thumb_box_a),
		new CellTemplete("11", R.layout.urlreader_aikan_thumb_box_6, R.layout.urlreader_aikan_thumb_box_a),
		new CellTemplete("12", R.layout.urlreader_aikan_thumb_box_1_1, R.layout.urlreader_aikan_thumb_box_1_1),
		new CellTemplete("13", R.layout.urlreader_aikan_thumb_box_0_1, R.layout.urlreader_aikan_thumb_box_0_1),
		new CellTemplete("14", R.layout.urlreader_aikan_thumb_box_5_1, R.layout.urlreader_aikan_thumb_box_5_1),
		new CellTemplete("15", R.layout.urlreader_aikan_thumb_box_4_1, R.layout.urlreader_aikan_thumb_box_4_1),
		new CellTemplete("16", R.layout.urlreader_aikan_thumb_box_7_1, R.layout.urlreader_aikan_thumb_box_7_1),
		new CellTemplete("17", R.layout.urlreader_aikan_thumb_box_6_1, R.layout.urlreader_aikan_thumb_box_6_1),
		new CellTemplete("18", R.layout.urlreader_aikan_thumb_box_2_1, R.layout.urlreader_aikan_thumb_box_2_1),
		new CellTemplete("19", R.layout.urlreader_aikan_thumb_box_8_1, R.layout.urlreader_aikan_thumb_box_8_1),
		new CellTemplete("20", R.layout.urlreader_aikan_thumb_box_3_1, R.layout.urlreader_aikan_thumb_box_3_1),
		new CellTemplete("21", R.layout.urlreader_aikan_thumb_box_9, R.layout.urlreader_aikan_thumb_box_9)
	};
	
	/**
	 * Raw map from CellTemplete.id to its CellTemplete; get returns Object and must be cast, and
	 * an entry with a repeated id would replace the earlier one.
	 */
	public HashMap templatesById = new HashMap();
	
	public CellTempletePool(){
		buildIndex();
	}

	private void buildIndex(){
		// Entries go in array order; every id here is distinct, so all 21 end up in the map.
		for(int i = 0 ; i < templates.length ; i++){
			templatesById.put(templates[i].id, templates[i]);
		}
	}
	
}
