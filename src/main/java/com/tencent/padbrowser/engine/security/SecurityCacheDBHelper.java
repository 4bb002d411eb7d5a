/*
 * Caches security check results in the security_cache table of the public database helper, keyed
 * by URL and CTYPE, where the schema marks 0 as a URL result and 1 as a file result. Building a
 * helper creates the table, or clears its CTYPE 0 rows if it already exists, so URL results last
 * only until the next construction. SecurityLevel objects go in through toContentValues and come
 * back through readSecurityLevel. Database errors are caught and printed, leaving false, null or
 * -1 as the result.
 */
package com.tencent.padbrowser.engine.security;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.security.SecurityManager.SecurityLevel;

/**
 * 统一操作security_cache表
 *
 */
public class SecurityCacheDBHelper {
	/**
	 * Static, so shared by every instance; when true, setupTable adds the two file columns and
	 * then resets it, so the upgrade is attempted at most once until it is set again.
	 */
	private static boolean needsUpgrade = false;

	public SecurityCacheDBHelper () {
		setupTable();
	}
	
    private void setupTable(){
    	DBHelper helper = AppEngine.getInstance().getDbHelperManager().getPublicHelper();
    	try {
    		if(helper.tableExists("security_cache")){//如果表存在，则清空CTYPE为0的数据
    			clearType0Entries();
    		}else{//如果表不存在，创建新表
    			String sql = "CREATE TABLE security_cache ( ID INTEGER PRIMARY KEY autoincrement, "
    							+"URL TEXT, "
                                +"CTYPE BYTE, "	//校验结果类型 url:0 文件:1
                                +"LEVEL INTEGER DEFAULT -1, "
                                +"FILE_NAME TEXT, " // 文件名称
                                +"FILE_CHECK_DATE INTEGER, " // 文件检查日期
                                +"DESC TEXT, "
                                +"DETAIL_DESC BLOB, "		//详细描述
                                +"ADVISE TEXT, "			//建议
                                +"ANALY_SESTATE INTEGER, "	//分析状态
                                +"SHOW_WARNING INTEGER DEFAULT 1);";	//标识是否提示告警
    			helper.execute(sql);
    			// A fresh table already has the file columns, so no upgrade is needed.
    			needsUpgrade = false;
    		}
			}
			catch (Exception e) {
			e.printStackTrace();
		}
		
		if(needsUpgrade){
			// Both ALTERs share one try, so if the first fails the second is skipped, and the flag
			// is cleared either way.
			try {
				helper.execute("ALTER TABLE security_cache ADD FILE_NAME TEXT");
				helper.execute("ALTER TABLE security_cache ADD FILE_CHECK_DATE INTEGER");
			} catch (Exception e) {
				e.printStackTrace();
			}

			needsUpgrade = false;
		}
    }
    
    public void clearType0Entries(){//清空表中CTYPE为0的数据,URL检查结果
    	try {
    			DBHelper helper = AppEngine.getInstance().getDbHelperManager().getPublicHelper();
    			if(helper.tableExists("security_cache")){//如果表存在,清除所有数据CTYPE为0的
    				helper.deleteRowsMatching("security_cache", "CTYPE=0");
    			};
    		} 
    	catch (Exception e) {
    		e.printStackTrace();
    		}
    }

    /**
     * 判断数据库中是否有该url的缓存记录
     * @param level 安全级别
     * @return If true, level is exist
     */
    public boolean hasSecurityLevel(SecurityLevel level) {
    	// A null level or empty url returns false without querying.
    	return (level!=null && !TextUtils.isEmpty(level.url)) ? hasEntry(level.url, level.checkType) : false;  
    }
	
	public boolean hasEntry(String url, int type) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// The url is quoted by sqlEscapeString; the type goes in as a quoted literal like '0',
		// which still matches because the declared type BYTE gives CTYPE numeric affinity in
		// SQLite.
		String selection = "URL=" + DatabaseUtils.sqlEscapeString(url) + " and CTYPE='" + type + "'";
		
		Cursor cursor = null;
		try {
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper().queryWithSelection("security_cache",
					selection);
			// Any matching row counts; an exception also ends in false, after the cursor is
			// closed.
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return false;
	}
	
	/**
	 * 更新数据库中的安全信息
	 * @param level 安全级别
	 */
	public int updateSecurityLevel(SecurityLevel level){
		int result = -1;
		try {
			if(level!=null && !TextUtils.isEmpty(level.url)){
				ContentValues values = toContentValues(level);
				if(values != null){
    				//若该url在数据库中已经缓存，更新其信息
    				String where = "URL=" + DatabaseUtils.sqlEscapeString(level.url) + " and CTYPE='" + level.checkType + "'";
    				// Matches on URL and CTYPE, so only rows of the same result type are
    				// updated. Returns -1 for a null level, an empty url or an exception.
    				result = AppEngine.getInstance().getDbHelperManager().getPublicHelper().updateWhere("security_cache", values, where);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
     * 插入安全数据记录
     */
    public int  insertSecurityLevel(SecurityLevel level){
    	// No duplicate check is made, so inserting a URL and type already stored adds a second
    	// row, and findSecurityLevel then reads only the first; hasSecurityLevel can be checked
    	// first. The log line is written even when the insert failed, showing ID -1.
    	int result = -1;
    	if(level!=null && !TextUtils.isEmpty(level.url)){
    		try {
    			ContentValues values = toContentValues(level);
    			if(values != null){
        			result = AppEngine.getInstance().getDbHelperManager().getPublicHelper().insert("security_cache", values);
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("SecurityCacheDBHelper", "insertSecurityLevel: ID = " + result + ", " + level.toString());
    	}
        return result;
    }
        
    /**
     * 提取数据库中该url的安全数据
     * @param url 待检测的内容
     * @return SecurityLevel 检测结果
     */
    public SecurityLevel getSecurityLevel(String url) {
    	// Always looks up CTYPE 0, the URL results.
    	return findSecurityLevel(url, 0);
    }
	
    /**
     * 根据类型提取数据库中特定的数据
     * @param url 待检测的内容
     * @param type 检测类型
     * @return SecurityLevel 检测结果
     */
	public SecurityLevel findSecurityLevel(String url, int type) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		SecurityLevel result = null;
		String selection = "URL=" + DatabaseUtils.sqlEscapeString(url) + " and CTYPE='" + type + "'";
		
		Cursor cursor = null;
		try {
			cursor = AppEngine.getInstance().getDbHelperManager().getPublicHelper().queryWithSelection("security_cache",
					selection);
			// With no matching row, readSecurityLevel's moveToFirst fails and null is returned.
			if (null != cursor) {
				result = readSecurityLevel(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

    /**
     * 从数据库中读取安全信息
     */
    private SecurityLevel readSecurityLevel (Cursor cursor){
    	// Only the first row is read; DESC fills category, DETAIL_DESC fills description, and a
    	// nonzero SHOW_WARNING means enabled. File columns are read only for CTYPE 1, so URL
    	// results keep the SecurityLevel defaults for them.
    	SecurityLevel securityLevel = null;
		if(null != cursor && cursor.moveToFirst()) {
			securityLevel = new SecurityLevel();
			securityLevel.url = cursor.getString(cursor.getColumnIndex("URL"));
			securityLevel.checkType = cursor.getInt(cursor.getColumnIndex("CTYPE"));
			securityLevel.level = cursor.getInt(cursor.getColumnIndex("LEVEL"));
			securityLevel.category = cursor.getString(cursor.getColumnIndex("DESC"));
			securityLevel.description = cursor.getBlob(cursor.getColumnIndex("DETAIL_DESC"));
			securityLevel.enabled = (cursor.getInt(cursor.getColumnIndex("SHOW_WARNING")) != 0);
			
			if(securityLevel.checkType == 1){
				securityLevel.filename = cursor.getString(cursor.getColumnIndex("FILE_NAME"));
				securityLevel.fileCheckDate = cursor.getLong(cursor.getColumnIndex("FILE_CHECK_DATE"));
			}
			Logger.log("SecurityCacheDBHelper", "getSecurityLevel, " + securityLevel.toString());
		}
		return securityLevel;
    }
    
	/**
	 * 将安全信息转换为ContentValues
	 */
    private ContentValues toContentValues(SecurityLevel level){
    	// DESC and DETAIL_DESC are left out when empty, so an update keeps their stored values
    	// instead of clearing them, and an insert leaves them NULL. For CTYPE 1, FILE_CHECK_DATE
    	// is always written but FILE_NAME only when non-empty.
    	ContentValues values = new ContentValues();
    	values.put("CTYPE", level.checkType);
		values.put("URL", level.url);
		values.put("LEVEL", level.level);
		values.put("SHOW_WARNING", level.enabled==true?1:0);
		if(!TextUtils.isEmpty(level.category)){
			values.put("DESC", level.category);
		}
		if(level.description!=null){
			values.put("DETAIL_DESC", level.description);
		}
		values.put("SHOW_WARNING", level.enabled==true?1:0);

		if (level.checkType == 1) {
			if (!StringUtil.isEmpty(level.filename)) {
				values.put("FILE_NAME", level.filename);
			}
			values.put("FILE_CHECK_DATE", level.fileCheckDate);
		}
		return values;
    }
}
