/*
 * Builds a fixed set of page templates at construction and hands them out by id, or picks one at
 * random by cell count. The constructor must run initLayouts first, because that creates the two
 * lists it then copies into the id map. getTemplete reads the map, while randomTempleteId reads
 * the lists. Each template pairs two arrangements of fractional coordinates with a cellIds array,
 * and all of its values are keys that CellTempleteManager knows.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class PageTempleteManager {

	private HashMap templeteMap = new HashMap();

	PageLayout templ50Layout;
	PageLayout templ50SplitLayout;
	PageLayout templ40Layout;
	PageLayout templ40SplitLayout;
	PageLayout templ41Layout;
	PageLayout templ41SplitLayout;

	private ArrayList fiveCellTemplates;
	private ArrayList fourCellTemplates;

	public PageTempleteManager() {
		initLayouts();
		
		for (Iterator it = this.fiveCellTemplates.iterator(); it.hasNext();) {
			PageTemplete templ = (PageTemplete)it.next();
			this.templeteMap.put(templ.templeteId, templ);
		}
		
		for (Iterator it = this.fourCellTemplates.iterator(); it.hasNext();) {
			PageTemplete templ = (PageTemplete)it.next();
			this.templeteMap.put(templ.templeteId, templ);
		}
	}
	
	/**
	 * A cellCount of 4 picks uniformly between "4_0" and "4_1". Any other count, including 0 or 6,
	 * draws from the five-cell list, which holds only "5_0". A new Random is created on each call.
	 */
	public String randomTempleteId(int cellCount) {
		String templeteId = null;
		Random randomGenerator = new Random();
		if(cellCount == 4) {
			int index = randomGenerator.nextInt(this.fourCellTemplates.size());
			templeteId = ((PageTemplete)this.fourCellTemplates.get(index)).templeteId;
		} else {
			int index = randomGenerator.nextInt(this.fiveCellTemplates.size());
			templeteId = ((PageTemplete)this.fiveCellTemplates.get(index)).templeteId;
		}
		
		return templeteId;
	}
	
	/**
	 * Returns null for an unknown id; every id that randomTempleteId can return is in the map.
	 */
	public PageTemplete getTemplete(String templeteId) {
		Logger.log("fz", "templeteId = " + templeteId);
		return (PageTemplete)this.templeteMap.get(templeteId);
	}

	/**
	 * Public, so it can run again, but only the constructor fills the map. A second call swaps in
	 * new lists and layouts while getTemplete keeps returning the first objects under the same
	 * ids.
	 */
	public void initLayouts() {

		// All numbers are fractions from 0 to 1. In every layout here, a split flagged 0 takes its
		// second value from a boundary in the cells' first coordinate pair and its range from
		// their second pair; flag 1 does the reverse. For example, (0, 0.5, 0, 0.56) sits where
		// the first two cells meet at 0.5 and spans the 0 to 0.56 that the first four cells cover.
		templ50Layout = new PageLayout();
		templ50Layout.cellPositions.add(new CellPosition(0.000f, 0.500f, 0.000f, 0.28f));
		templ50Layout.cellPositions.add(new CellPosition(0.500f, 1.000f, 0.000f, 0.28f));
		templ50Layout.cellPositions.add(new CellPosition(0.000f, 0.500f, 0.280f, 0.56f));
		templ50Layout.cellPositions.add(new CellPosition(0.500f, 1.000f, 0.280f, 0.56f));
		templ50Layout.cellPositions.add(new CellPosition(0.000f, 1.000f, 0.560f, 1.000f));

		templ50Layout.splitePositions.add(new SplitePosition(0, 0.500f, 0.000f, 0.56f));
		templ50Layout.splitePositions.add(new SplitePosition(1, 0.280f, 0.000f, 1.000f));
		templ50Layout.splitePositions.add(new SplitePosition(1, 0.560f, 0.000f, 1.000f));

		// The five cells again, now with 0.4 separating the first four along the second pair and
		// the fifth taking 0.58 to 1 along the first pair.
		templ50SplitLayout = new PageLayout();
		templ50SplitLayout.cellPositions.add(new CellPosition(0.000f, 0.290f, 0.000f, 0.400f));
		templ50SplitLayout.cellPositions.add(new CellPosition(0.290f, 0.580f, 0.000f, 0.400f));
		templ50SplitLayout.cellPositions.add(new CellPosition(0.000f, 0.290f, 0.400f, 1.000f));
		templ50SplitLayout.cellPositions.add(new CellPosition(0.290f, 0.580f, 0.400f, 1.000f));
		templ50SplitLayout.cellPositions.add(new CellPosition(0.580f, 1.000f, 0.000f, 1.000f));

		templ50SplitLayout.splitePositions.add(new SplitePosition(1, 0.400f, 0.000f, 0.580f));
		templ50SplitLayout.splitePositions.add(new SplitePosition(0, 0.290f, 0.000f, 1.000f));
		templ50SplitLayout.splitePositions.add(new SplitePosition(0, 0.580f, 0.000f, 1.000f));

		// Two cells spanning 0 to 1 in the first pair, cut at 0.28 and 0.68 along the second, then
		// a last band halved at 0.5.
		templ40Layout = new PageLayout();
		templ40Layout.cellPositions.add(new CellPosition(0.000f, 1.000f, 0.000f, 0.280f));
		templ40Layout.cellPositions.add(new CellPosition(0.000f, 1.000f, 0.280f, 0.680f));
		templ40Layout.cellPositions.add(new CellPosition(0.000f, 0.500f, 0.680f, 1.000f));
		templ40Layout.cellPositions.add(new CellPosition(0.500f, 1.000f, 0.680f, 1.000f));

		templ40Layout.splitePositions.add(new SplitePosition(1, 0.280f, 0.000f, 1.000f));
		templ40Layout.splitePositions.add(new SplitePosition(1, 0.680f, 0.000f, 1.000f));
		templ40Layout.splitePositions.add(new SplitePosition(0, 0.500f, 0.680f, 1.000f));

		templ40SplitLayout = new PageLayout();
		templ40SplitLayout.cellPositions.add(new CellPosition(0.000f, 0.360f, 0.000f, 1.000f));
		templ40SplitLayout.cellPositions.add(new CellPosition(0.360f, 0.760f, 0.000f, 1.000f));
		templ40SplitLayout.cellPositions.add(new CellPosition(0.760f, 1.000f, 0.000f, 0.500f));
		templ40SplitLayout.cellPositions.add(new CellPosition(0.760f, 1.000f, 0.500f, 1.000f));

		templ40SplitLayout.splitePositions.add(new SplitePosition(0, 0.360f, 0.000f, 1.000f));
		templ40SplitLayout.splitePositions.add(new SplitePosition(0, 0.760f, 0.000f, 1.000f));
		templ40SplitLayout.splitePositions.add(new SplitePosition(1, 0.500f, 0.760f, 1.000f));

		templ41Layout = new PageLayout();
		templ41Layout.cellPositions.add(new CellPosition(0.000f, 1.000f, 0.000f, 0.500f));
		templ41Layout.cellPositions.add(new CellPosition(0.000f, 0.500f, 0.500f, 0.680f));
		templ41Layout.cellPositions.add(new CellPosition(0.500f, 1.000f, 0.500f, 1.000f));
		templ41Layout.cellPositions.add(new CellPosition(0.000f, 0.500f, 0.680f, 1.000f));

		templ41Layout.splitePositions.add(new SplitePosition(1, 0.500f, 0.000f, 1.000f));
		templ41Layout.splitePositions.add(new SplitePosition(1, 0.680f, 0.000f, 0.500f));
		templ41Layout.splitePositions.add(new SplitePosition(0, 0.500f, 0.500f, 1.000f));

		templ41SplitLayout = new PageLayout();
		templ41SplitLayout.cellPositions.add(new CellPosition(0.000f, 0.540f, 0.000f, 1.000f));
		templ41SplitLayout.cellPositions.add(new CellPosition(0.540f, 1.000f, 0.000f, 0.430f));
		templ41SplitLayout.cellPositions.add(new CellPosition(0.540f, 0.770f, 0.430f, 1.000f));
		templ41SplitLayout.cellPositions.add(new CellPosition(0.770f, 1.000f, 0.430f, 1.000f));

		templ41SplitLayout.splitePositions.add(new SplitePosition(0, 0.540f, 0.000f, 1.000f));
		templ41SplitLayout.splitePositions.add(new SplitePosition(1, 0.430f, 0.540f, 1.000f));
		templ41SplitLayout.splitePositions.add(new SplitePosition(0, 0.770f, 0.430f, 1.000f));

		// Each cellIds array has as many entries as its layouts have cells: five here, and four
		// for 4_0 and 4_1.
		this.fiveCellTemplates = new ArrayList();
		this.fiveCellTemplates.add(new PageTemplete("5_0", templ50Layout,
				templ50SplitLayout, new String[] { "6", "6", "6", "6", "7" }));

		this.fourCellTemplates = new ArrayList();
		this.fourCellTemplates.add(new PageTemplete("4_0", templ40Layout,
				templ40SplitLayout, new String[] { "1", "2", "3", "3" }));
		this.fourCellTemplates.add(new PageTemplete("4_1", templ41Layout,
				templ41SplitLayout, new String[] { "4", "8", "5", "5" }));
	}

}
