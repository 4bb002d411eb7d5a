/*
 * Singleton created at class load that only keeps the shared DBHelper from DataManager; it exposes
 * no methods.
 */
package com.tencent.padplugins.aikan.engine.page;

import com.tencent.padplugins.aikan.db.DBHelper;
import com.tencent.padplugins.aikan.engine.DataManager;

public class AikanCellManagerBack {

	private static AikanCellManagerBack instance = new AikanCellManagerBack();
	private DBHelper dbHelper;

	private AikanCellManagerBack() {
		dbHelper = DataManager.getInstance().getDBHelperManager().getHelper();
	}
}
