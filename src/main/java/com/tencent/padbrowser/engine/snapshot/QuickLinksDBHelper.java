/*
 * Migrates and maintains the snapshots table that holds quick links. importOldData copies
 * quick-link bookmarks from the public database into snapshots, then calls updateUrlMobile. That
 * method adds the url_mobile column, tidies two built-in entries and fills url_mobile from the
 * dialog's label and URL arrays. updateSnapshotBitmaps embeds cached snapshot images as blobs, and
 * recreateTable rebuilds the schema. generateUuid picks random uuids that are not yet in use,
 * checking either the user helper's database or a database passed in.
 */
package com.tencent.padbrowser.engine.snapshot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.DBHelperManager;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.ui.widget.AddQuickLinkDialog;

import java.util.List;

public class QuickLinksDBHelper {
	private static final String TAG = QuickLinksDBHelper.class.getSimpleName();
	public static List quickLinks = null;
	
	private QuickLinksDBHelper(){
		Logger.log("QuickLinkManagerDamon","QuickLinksDBHelper constrcuter");
	}
	
	/**
	 * Reads bookmarks marked quick_links='1', newest first, and inserts one snapshots row for each
	 * inside one transaction. It returns false only when the copy loop or updateUrlMobile throws.
	 * If opening the source cursor throws, the error is logged and the method still returns true.
	 */
	public static boolean importOldData(SQLiteDatabase db,Context context){    
		try {
			Cursor dsCursor = DBHelperManager.getInstance(context)
					.getPublicHelper().query(false, "bookmarks",
							"quick_links='1'", null, null,"date DESC",null);
	        
			try {
				db.beginTransaction();
				while (dsCursor != null && dsCursor.moveToNext()) {
					String title;
					String url;
					
					ContentValues values = new ContentValues();
	
					title = dsCursor.getString(dsCursor.getColumnIndex("title"));
					
					values.put("title",title);
					// The path is always copied to snap_path. Only when the path is non-empty and
					// the cached image loads are the bitmap bytes also stored in the snapshot
					// blob.
					values.put("snap_path", dsCursor.getString(dsCursor.getColumnIndex("snapshot_path")));
					if(!dsCursor.isNull(dsCursor.getColumnIndex("snapshot_path")) && dsCursor.getString(dsCursor.getColumnIndex("snapshot_path")).length()>0){
						Bitmap bmp = FileUtils.loadCachedImage(dsCursor.getString(dsCursor.getColumnIndex("snapshot_path")));
						if(bmp != null){
							values.put("snapshot",BitmapUtils.toBytes(bmp));
						}
					}
					
					url = dsCursor.getString(dsCursor.getColumnIndex("url"));

					values.put("url", url);
					
					// a missing column counts as "no nice snapshot" and "default snapshot"
					int niceSnap = 0;
					int defaultSnap = 1;
					
					// The bookmark's quick_link_index becomes order_index, so the links keep their
					// saved order.
					values.put("order_index",  dsCursor.getString(dsCursor.getColumnIndex("quick_link_index")));
					
					int nicecolumnIndex = dsCursor.getColumnIndex("quick_link_nicesnap");
					int defaultcolumnIndex = dsCursor.getColumnIndex("quick_link_defaultsnap");
	
					if(nicecolumnIndex != -1){
						niceSnap = dsCursor.getInt(nicecolumnIndex);
					}
					if(defaultcolumnIndex != -1){
						defaultSnap = dsCursor.getInt(defaultcolumnIndex);
					}
					
					// snap_type: 1 nice snapshot, 0 default snapshot, 2 neither
					if(niceSnap == 1){
						// A nice snapshot wins over a default one. Nice 1 with default 1 gives 1,
						// nice 0 with default 1 gives 0, and both 0 gives 2. A nice value such as
						// 2 with default 0 matches no branch, so snap_type is not put.
						values.put("snap_type", 1);
					}else if(defaultSnap == 1){
						values.put("snap_type", 0);
					}else if((niceSnap == 0) && (defaultSnap == 0)){
						values.put("snap_type", 2);
					}
					
					values.put("uuid", generateUuid(db));
					values.put("modified", 1);
					
					db.insert("snapshots", null, values);
				}
	
				Logger.log(TAG, "Import old data - done ");
	
				db.setTransactionSuccessful();
				
				updateUrlMobile(db, context);
			} catch (Exception e) {
				Logger.log(TAG, "###ERROE### Error occurs while upgrading - " + e.getMessage());
				return false;
			} finally {
			      if(dsCursor != null)
			        dsCursor.close();
			      db.endTransaction();
			    }
			
            return true;		  	
		
		
	    } catch(Exception e){
	      Logger.log(TAG, "###ERROE### exception 2:" + e.getMessage());
	    }
		
		return true;
	}
	
	/**
	 * Keeps one entry for each of two built-in sites. If the entry with the desktop URL already
	 * exists, the mobile-URL variants are deleted. Otherwise those variants are rewritten in place
	 * to the desktop title and URL.
	 */
	private static void updateDefaultSnapshots(SQLiteDatabase db)
    {
	  ContentValues cvTmp = new ContentValues();
	  
	  // Normalize the default Taobao and Tencent quick links
		Cursor cursor = db.query("snapshots", null,
				"title = ? AND url =?",new String[] { "淘宝", "www.taobao.com" }, null, null, null);
	  boolean found = cursor != null && cursor.getCount() > 0;
	  if(cursor != null) cursor.close();
	  if(found)
	  {
		  db.delete("snapshots", "title = ? AND url =?",new String[] { "淘宝移动版", "http://m.taobao.com" });
		  db.delete("snapshots", "title = ? AND url =?",new String[] { "淘宝", "http://m.taobao.com" });
	  }
	  else
	  {
	      cvTmp.put("title", "淘宝");
	      cvTmp.put("url", "www.taobao.com");
	      
	      db.update("snapshots", cvTmp, "title = ? AND url =?",new String[] { "淘宝移动版", "http://m.taobao.com" });
	      db.update("snapshots", cvTmp, "title = ? AND url =?",new String[] { "淘宝", "http://m.taobao.com" });
	  }
	  
	  // cvTmp is reused, and put replaces both keys, so no value from the first site carries over.
	  cursor = db.query("snapshots", null,"title = ? AND url =?",new String[] { "腾讯网", "www.qq.com" }, null, null, null);
	  
	  found = cursor != null && cursor.getCount() > 0;
	  if(cursor != null) cursor.close();
	  if(found)
	  {
	      db.delete("snapshots", "title = ? AND url =?",new String[] { "手机腾讯网", "http://info.3g.qq.com" });
	  }
	  else
	  {
		  cvTmp.put("title", "腾讯网");
		  cvTmp.put("url", "www.qq.com");
	    
	      db.update("snapshots", cvTmp, "title = ? AND url =?",new String[] { "手机腾讯网", "http://info.3g.qq.com" });
	  }
    }
	
	/**
	 * Does work only when the snapshots table exists. Adding url_mobile fails when the column is
	 * already there; that error is printed and ignored, so the method can run again. An exception
	 * from the later updates goes to the caller, and any normal return is true.
	 */
	public static boolean updateUrlMobile(SQLiteDatabase db,Context context){

	    Cursor dsCursor = null;
	    
		  try{
	      boolean hasTable = false;
	      
          try {
            hasTable = DBHelper.hasTable(db, "snapshots");
          }
          catch(Exception e) {
            e.printStackTrace();
          }
	      
	      if(hasTable){
	        try{
	          db.execSQL("Alter table snapshots ADD url_mobile TEXT");
	        }catch(Exception e){
	          e.printStackTrace();
	        }
	        
	        updateDefaultSnapshots(db);
	        
	        String[] defaultStr = AddQuickLinkDialog.getQuickLinkLabels(context);	
	        AddQuickLinkDialog.getQuickLinkUrls(context);
	        String[] defaultUrlMobile = AddQuickLinkDialog.getQuickLinkUrls(context);	        
	        
	        // Labels and URLs are paired by index: each row whose title equals label i gets URL i
	        // in url_mobile. The URL array must be at least as long as the label array.
	        for(int i=0;i<defaultStr.length;i++){
	          
	          ContentValues snapValues = new ContentValues();
	          snapValues.put("url_mobile", defaultUrlMobile[i]);
	          
	          db.update("snapshots", snapValues, "title = ? ", new String[]{defaultStr[i]});
	        }
	      }
	      
		  }finally {
		      if(dsCursor != null)
		        dsCursor.close();
		  }
		  
		return true;
	}
	

	/**
	 * For each snapshots row with a non-empty snap_path, loads the cached image, stores its bytes
	 * in snapshot, and finds the row again by uuid. Every exception is printed, and the method
	 * returns true in every case.
	 */
	public static boolean updateSnapshotBitmaps(SQLiteDatabase db){

	    Cursor dsCursor = null;
	    
		  try{
	      boolean hasTable = false;
	      
          try {
            hasTable = DBHelper.hasTable(db, "snapshots");
          }
          catch(Exception e) {
            e.printStackTrace();
          }
	      
	      if(hasTable){
	  	    dsCursor = db.query("snapshots", null, null, null, null, null, null);
	  	    while (dsCursor != null && dsCursor.moveToNext()) {
	          ContentValues values = new ContentValues();
	          if(!dsCursor.isNull(dsCursor.getColumnIndex("snap_path")) && dsCursor.getString(dsCursor.getColumnIndex("snap_path")).length()>0){
	              Bitmap bmp = FileUtils.loadCachedImage(dsCursor.getString(dsCursor.getColumnIndex("snap_path")));
	              if(bmp != null){
	                values.put("snapshot",BitmapUtils.toBytes(bmp));
	              }
	              db.update("snapshots", values, "uuid='"+dsCursor.getInt(dsCursor.getColumnIndex("uuid")) +"'", null);
	          }
	        }
	      }
		  } catch(Exception e) {
		    e.printStackTrace();
		  }
		  finally {
		      if(dsCursor != null)
		        dsCursor.close();
		  }
		  
		return true;
	}
	
	/**
	 * Drops snapshots if it exists and creates it again, so all rows are lost. The new schema
	 * needs a unique, non-null uuid and includes url_mobile and the snapshot blob. An SQLException
	 * is logged, and the transaction then rolls back.
	 */
	public static void recreateTable(SQLiteDatabase db) {
		Logger.log(TAG,
				"recreat table :CREATE TABLE IF NOT EXISTS snapshots (_id INTEGER PRIMARY KEY autoincrement,"
						+ "uuid INTEGER NOT NULL UNIQUE,"
						+ " title TEXT,url TEXT,"
						+ "url_mobile TEXT,"
						+ "folder INTEGER DEFAULT 0 , deleted INTEGER DEFAULT 0, modified INTEGER DEFAULT 0, order_index INTEGER DEFAULT 0, parent_uuid INTEGER DEFAULT 0, snap_path TEXT, snap_type TEXT DEFAULT 0, ext3 TEXT,snapshot BLOB);");

		db.beginTransaction();
		try {
			if (DBHelper.hasTable(db, "snapshots")) {
				Logger.log(TAG, "drop table");
				
				db.execSQL("DROP TABLE snapshots;");
			}
			String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS snapshots (_id INTEGER PRIMARY KEY autoincrement,"
						+ "uuid INTEGER NOT NULL UNIQUE,"
						+ " title TEXT,url TEXT,"
						+ "url_mobile TEXT,"
						+ "folder INTEGER DEFAULT 0 , deleted INTEGER DEFAULT 0, modified INTEGER DEFAULT 0, order_index INTEGER DEFAULT 0, parent_uuid INTEGER DEFAULT 0, snap_path TEXT, snap_type TEXT DEFAULT 0, ext3 TEXT,snapshot BLOB);";
			db.execSQL(CREATE_TABLE_SQL);
			
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.logException(TAG, e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Draws random ints until one is not yet a uuid in the user helper's snapshots table.
	 */
	public static int generateUuid() {
    int result = Utilities.randomInt();
    
    while (uuidExists("snapshots",result)) {
      result = Utilities.randomInt();
    }
    
    return result;
  }
	
  private static boolean uuidExists(String tableName,int uuid) {
      Cursor dsCursor = null;
      Boolean result = true;
      
      try {
        StringBuilder where = new StringBuilder("uuid=");
        where.append("'").append(uuid).append("'");
        
        dsCursor = AppEngine.getInstance().getDbHelperManager().getUserHelper().queryOrdered(tableName,where.toString(), null);
      
        // moveToFirst is true only if at least one row has this uuid.
        result = dsCursor.moveToFirst();
      
      } catch (Exception e) {
        Logger.logException(TAG,e);
        
        // A failed lookup reports the uuid as free, so generateUuid accepts the current candidate
        // instead of drawing again.
        result = false;
      } finally {
        if(dsCursor != null)
          dsCursor.close();
      }
      
      return result;
  }
  
  /**
   * Checks the given database instead of the user helper's. Because importOldData passes its own
   * db, rows it inserted earlier in the same transaction are also checked.
   */
  public static int generateUuid(SQLiteDatabase db) {
    int result = Utilities.randomInt();
    
    while (uuidExists(db,"snapshots",result)) {
      result = Utilities.randomInt();
    }
    
    return result;
  }
  
  private static boolean uuidExists(SQLiteDatabase db,String tableName,int uuid) {
      Cursor dsCursor = null;
      Boolean result = true;
      
      try {
        StringBuilder where = new StringBuilder("uuid=");
        where.append("'").append(uuid).append("'");
        
        dsCursor = db.query(tableName, null, where.toString(), null, null, null, null);

        result = dsCursor.moveToFirst();
      
      } catch (Exception e) {
        Logger.logException(TAG,e);
        
        // As in the other uuidExists, an error reports the uuid as free.
        result = false;
      } finally {
        if(dsCursor != null)
          dsCursor.close();
      }
      
      return result;
  }
}
