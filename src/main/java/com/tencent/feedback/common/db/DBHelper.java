/*
 * Keeps two kinds of rows in the local SQLite database eup_db. Record rows hold a type, a time, a
 * name and a value map stored as text; monitor rows hold a type, a time and a dest. Each public
 * method opens the database, runs one query, insert, update or delete, and closes the cursor and
 * database in finally, so no connection stays open between calls. Failures are logged and turned
 * into -1, false or null. Type filters become OR-joined placeholders bound to the types array,
 * while time bounds are written into the SQL as literal numbers.
 */
package com.tencent.feedback.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.feedback.common.ELog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 数据库的操作类 */
public class DBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;
	/**
	 * Because _id is INTEGER PRIMARY KEY it is SQLite's rowid, so the value db.insert returns is
	 * the new row's _id.
	 */
	public static final String CREATE_RECORD_SQL = "CREATE TABLE record ( _id  INTEGER PRIMARY KEY ,_type varchar(20) ,_time int ,_name varchar(100) ,_value varchar(300)  ) ";
	public static final String CREATE_MONITOR_SQL = "CREATE TABLE monitor ( _id  INTEGER PRIMARY KEY ,_type varchar(20) ,_time int ,_dest varchar(100)  ) ";

	public DBHelper(Context context) {
		super(context,"eup_db",null,DB_VERSION);

		}	

	/**
	 * SQLiteOpenHelper calls this once, when the database file is first created, so both tables
	 * come into being together.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		ELog.info("create table record");
		db.execSQL(CREATE_RECORD_SQL);
		ELog.info("create table monitor");
		db.execSQL(CREATE_MONITOR_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 统计 record 表中的记录数
	 * 
	 * @return 记录数，失败时为 -1
	 */
	public int countRecordNum() {

		// Stays -1 if the query throws or the cursor has no first row.
		int result = -1;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = getReadableDatabase();
			// COUNT(*) is aliased to num so that getColumnIndex("num") can find the single result
			// column.
			cursor = db.query("record",
					new String[] { "COUNT(*) as num " }, null, null, null, null,
					null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index_num = cursor.getColumnIndex("num");
					result = cursor.getInt(index_num);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	/**
	 * 向数据库中插入一条记录
	 * 
	 * @param record
	 * @return
	 */
	public boolean insert(RecordBean record) {

		boolean result = false;
		// A record without a type is refused before the database is opened, and the method returns
		// false.
		if (null == record || null == record.getType()) {
			return result;
		}

		String table = "record";

		if (null == table) {
			ELog.error("找不到存储" + record.getType() + "类型数据的文件");
			return result;
		}

		SQLiteDatabase db = null;

		try {

			ContentValues values = new ContentValues();
			values.put("_name", record.getName());
			values.put("_type", record.getType());
			// The value map is stored as one string; queryRecentRecord turns it back into a map
			// with parseToMap.
			values.put("_value", RecordBean.parseToString(record
					.getValueMap()));
			values.put("_time", record.getTime());

			ELog.info("insert a new record!");

			db = getReadableDatabase();

			// Returns the new row id, or -1 when the insert fails; "_id" is the column SQLite
			// fills with NULL if the values were ever empty.
			long count = db.insert(table, "_id", values);

			// The bean gets -1 on failure, and updateARecord treats a negative rid as not yet
			// stored.
			record.setRid(count);

			// 判断插入是否执行成功
			result = count >= 0 ? true : false;
			
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 向数据库中插入一条监控数据
	 * 
	 * @param record
	 * @return
	 */
	public boolean insert(MonitorTestBean record) {

		boolean result = false;
		// As with records, a monitor bean without a type returns false without touching the
		// database.
		if (null == record || null == record.getType()) {
			return result;
		}

		String table = "monitor";

		SQLiteDatabase db = null;

		try {

			ContentValues values = new ContentValues();
			values.put("_dest", record.getDest());
			values.put("_type", record.getType());
			values.put("_time", record.getTime());

			ELog.info("insert a new MonitorTestBean!");

			db = getReadableDatabase();

			long count = db.insert(table, "_id", values);

			record.setRid(count);

			// 判断插入是否执行成功
			result = count >= 0 ? true : false;

		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 获取最新的监控记录
	 * 
	 * @param num
	 * @return
	 */
	public List<MonitorTestBean> queryMonitorTesSource(int num) {
		// num 0 returns null; a negative num sets no limit, and num 5 returns the five newest rows
		// by _time.
		if (num == 0) {
			return null;
		}
		List<MonitorTestBean> result = null;

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = getReadableDatabase();
			String limit = null;
			if (num > 0) {
				limit = String.valueOf(num);
			}
			cursor = db.query("monitor", null, null, null, null, null,
					"_time DESC ", limit);
			if (null != cursor) {

				int index_dest = cursor.getColumnIndex("_dest");
				int index_type = cursor.getColumnIndex("_type");
				int index_id = cursor.getColumnIndex("_id");
				int index_time = cursor.getColumnIndex("_time");

				// The list is created before the loop, so an empty table gives an empty list
				// rather than null.
				result = new ArrayList<MonitorTestBean>();

				while (cursor.moveToNext()) {

					MonitorTestBean r = new MonitorTestBean();
					r.setDest(cursor.getString(index_dest));
					r.setType(cursor.getString(index_type));
					r.setRid(cursor.getInt(index_id));
					r.setTime(cursor.getLong(index_time));

					result.add(r);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 查询最新的几条记录
	 * 
	 * @param num 指定返回的记录数
	 * @return 
	 */
	public List<RecordBean> queryRecentRecord(String[] types, int num) {

		// Same num rules as queryMonitorTesSource: 0 gives null, a negative value means no limit.
		if (num == 0) {
			return null;
		}

		List<RecordBean> result = null;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {

			db = getReadableDatabase();
			
			String limit = null;
			if(num > 0){
				limit = String.valueOf(num);
			}
			
			// For types {"a","b"} the loop builds " or _type = ?  or _type = ? ", and cutting the
			// leading " or " leaves "_type = ?  or _type = ? ". An empty array leaves the buffer
			// empty, substring then throws, and the catch returns null.
			StringBuffer sqlWhere = null; // 给 _type 设置查询条件
			if (types != null) {
				sqlWhere = new StringBuffer();
				for (int i = 0; i < types.length; i++) {
					sqlWhere.append(" or _type = ? ");
				}
			}
			String fWhere = null;
			if (sqlWhere != null) {
				fWhere = sqlWhere.substring(" or ".length());
				sqlWhere.setLength(0);
			}
			
			
			
			// The types array supplies one bound value per placeholder, in order; with null types
			// there is no WHERE clause and every type is returned.
			cursor = db.query("record", null, fWhere, types,
					null, null, "_time DESC ", limit);
			if (null != cursor) {

				int index_name = cursor.getColumnIndex("_name");
				int index_type = cursor.getColumnIndex("_type");
				int index_id = cursor.getColumnIndex("_id");
				int index_time = cursor.getColumnIndex("_time");
				int index_value = cursor.getColumnIndex("_value");

				result = new ArrayList<RecordBean>();

				while (cursor.moveToNext()) {

					RecordBean r = new RecordBean();
					r.setName(cursor.getString(index_name));
					r.setType(cursor.getString(index_type));
					r.setRid(cursor.getInt(index_id));
					r.setTime(cursor.getLong(index_time));
					r.setValueMap(RecordBean.parseToMap(cursor
							.getString(index_value)));

					result.add(r);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 从数据库中删除指定时间范围内的数据
	 * 
	 * @param types 指定类型，可为 null
	 * @param timeFrom 起始时间
	 * @param timeEnd 结束时间
	 * @return
	 */
	public int deleteRecords(String[] types, long timeFrom, long timeEnd) {

		// Compares the raw values, so a timeEnd of -1 (no upper bound) combined with a timeFrom of
		// 0 or more also returns -1.
		if(timeEnd < timeFrom){
			return -1;
		}
		
		int result = -1;
		// An empty types array is rejected here, before the substring below, which would throw on
		// an empty buffer.
		if (types != null && types.length == 0) {
			return result;
		}
		// 拼装删除条件的 sql
		StringBuffer sqlWhere = new StringBuffer();
		// A negative bound is left out of the clause. timeFrom 100 and timeEnd 200 give " _time >=
		// 100  and  _time <= 200 ".
		if (timeFrom >= 0) { // 是否设置起始时间条件
			sqlWhere.append(" _time >= " + timeFrom + " ");
		}
		if (timeEnd >= 0) { // 是否设置结束时间条件
			if (sqlWhere.length() > 0) {
				sqlWhere.append(" and ");
			}
			sqlWhere.append(" _time <= " + timeEnd + " ");
		}

		String sqlWhere_ = sqlWhere.toString();
		sqlWhere.setLength(0);

		StringBuffer sqlWhere_types = null; // 给 _type 设置查询条件
		String sql_3 = null;
		if (types != null) {
			sqlWhere_types = new StringBuffer();
			for (int i = 0; i < types.length; i++) {
				sqlWhere_types.append(" or _type = ? ");
			}
		}
		if (sqlWhere_types != null) {
			sql_3 = sqlWhere_types.substring(" or ".length());
			sqlWhere_types.setLength(0);
		}

		if (null != sql_3) {
			// The type test is wrapped in parentheses so its ORs stay inside the AND. Types {"a"}
			// add " and ( _type = ?  ) " after the time bounds.
			sqlWhere_ += (sqlWhere_.length() > 0 ? " and ( " : " ( ") + sql_3 + " ) ";
		}

		SQLiteDatabase db = null;

		try {

			db = getReadableDatabase();

			ELog.info("delete records! " + sqlWhere_);

			// Both bounds negative and types null leave the clause empty, so every record row is
			// deleted; the return value is the count of rows removed.
			result = db.delete("record", sqlWhere_, types);

		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	
	/**
	 * 从一个 list 中删除数据库的数据
	 * 
	 * @param list
	 * @return
	 */
	public  int deleteRecordList(List<RecordBean> list) {
		int result = -1;
		
		if(list == null || list.isEmpty()){return result;}
		
		StringBuffer sqlWhere = new StringBuffer();
		Iterator<RecordBean> ite = list.iterator();
		while(ite.hasNext()){
			RecordBean record = ite.next();
			// Rows are matched by _time, not _id, so any row sharing a listed timestamp is deleted
			// as well. Times 10 and 20 give " _time = 10 or  _time = 20".
			sqlWhere.append(" or  _time = " + record.getTime());
		}
		String sqlWhere_ =  sqlWhere.substring(" or ".length());
		sqlWhere.setLength(0);
		
		SQLiteDatabase db = null;

		try {
			
			db = getReadableDatabase();
	
			ELog.info("delete records list! " + sqlWhere_);
				
			result = db.delete("record", sqlWhere_, null);
	
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
		
	}
	
	/**
	 * 删除一段时间内的监控记录
	 * @param timeFrom
	 * @param timeEnd
	 * @return
	 */
	public int deleteSpeedMonitorSources(long timeFrom, long timeEnd) {

		// Uses the same bound rules as deleteRecords but has no range check and no type filter;
		// two negative bounds delete every monitor row.
		int result = -1;
		// 拼装删除条件的 sql
		StringBuffer sqlWhere = new StringBuffer();
		if (timeFrom >= 0) { // 是否设置起始时间条件
			sqlWhere.append(" _time >= " + timeFrom + " ");
		}
		if (timeEnd >= 0) { // 是否设置结束时间条件
			if (sqlWhere.length() > 0) {
				sqlWhere.append(" and ");
			}
			sqlWhere.append(" _time <= " + timeEnd + " ");
		}

		String sqlWhere_ = sqlWhere.toString();
		sqlWhere.setLength(0);

		SQLiteDatabase db = null;

		try {
			
			db = getReadableDatabase();

			ELog.info("delete speed monitor source!");
				
			result = db.delete("monitor", sqlWhere_, null);
	
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
	
	
	/**
	 * 跟新数据库数据
	 * @param record
	 * @return
	 */
	public int updateARecord(RecordBean record) {
		
		int result = -1;

		if(null == record){
			return result;
		}
		
		// A negative rid means the record was never stored, so it is inserted instead, and success
		// is reported as 1.
		if(record.getRid() < 0){// 不存在
			return insert(record)? 1 : -1;
		}
		// 存在
		
		String table = "record";
		
		SQLiteDatabase db = null;

		try {
			
			db = getReadableDatabase();
	
			// Matches by row id. The result is the number of rows changed, which is 0 if no row
			// has that _id.
			String where = " _id = " +record.getRid() + " ";
			
			ContentValues values = new ContentValues();
			values.put("_name", record.getName());
			values.put("_type",record.getType());
			values.put("_value", RecordBean.parseToString(record.getValueMap()));
			values.put("_time", record.getTime());

			ELog.info("update a record!");
			
			result = db.update(table, values, where, null);
	
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
}
