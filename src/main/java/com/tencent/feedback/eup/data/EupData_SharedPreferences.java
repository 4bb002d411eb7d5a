/*
 * Stores one crash record per name as its own SharedPreferences file with the eupdata_ prefix, and
 * finds records again by listing that prefix in the app's shared_prefs directory. putEupData
 * writes each field of an EupDataBean under fixed keys. getEupData reads the same keys back after
 * hasEupData confirms the record carries a non-empty package name. removeEupData clears the keys
 * and deletes the XML file, and listEupDataName turns file names back into record names, so a name
 * round-trips as eupdata_<name>.xml. The static helpers build comparable paths from a package name
 * without a Context.
 */
package com.tencent.feedback.eup.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.PermissionUtil;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * eup数据搜集，使用SharedPreferences实现。
 *
 */
public class EupData_SharedPreferences implements IEupDataContainer {
	
	/**
	 * Held for opening preference files; the get, has and remove methods return early if it is
	 * null, and getEditor then returns null.
	 */
	public  Context			appContext		= null;
	public  final String	packageName		;
	public  final String	dirPath			;					// SharedPreferences文件所在目录
	
	public static final String EUPDATA_FNAME_PREFIX = "eupdata_";
	
	// create the share preferences file
	public EupData_SharedPreferences(Context aContext) {
		appContext = aContext;
		
		// file directory ,just like /data/data/com.app.package/shared_prefs/
		packageName	= appContext.getPackageName(); 
		// Built from the app's data directory: a dataDir of /data/data/com.app gives
		// /data/data/com.app/shared_prefs/. The trailing slash lets removeEupData append a file
		// name directly.
		dirPath = appContext.getApplicationInfo().dataDir+"/"+DirectoryName+"/";
		
		// change dir permission
		PermissionUtil.chmodFile(new File(dirPath), "771");
	}
	
	/**
	 * Returns null when there is no Context, so callers must check it before writing.
	 */
	private Editor getEditor(String name) {
	    Editor editor = null;
	    
		if(appContext == null) {
			return null;
		}
		
		SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		if(settings != null) {
			
			editor = settings.edit();
		}
		return editor;
	}
	
	@Override
	public boolean putEupData(String dataName, EupDataBean data)
	{
		boolean result = false;
		if(dataName == null || data == null) {
			return false;
		}
		// Example: dataName "x" becomes preference name "eupdata_x", which Android stores as
		// eupdata_x.xml in dirPath.
		String sharePreferencesName = getSharedPreferencesName(dataName);
		Editor editor = getEditor(sharePreferencesName);
		
		if(editor == null)
		{
			ELog.error("can't create SharedPreferences to store eup bean! name "+dataName);
			return false;
		}
		// store the data into share preference files
		editor.putString("error_message", data.getError_MESSAGE());
		// The keys written here must match those read in getEupData; renaming one on only one side
		// makes reads fall back to their defaults.
		editor.putString("exception_address", data.getException_ADDRESS());
		editor.putString("exception_time", data.getException_TIME());
		editor.putString("exception_type", data.getException_Type());
		editor.putString("stack_trace", data.getStack_TRACE());
		editor.putString("cause_by_trace", data.getCauseBY());
		editor.putString("pkg_name", data.getPkg_NAME());
		editor.putString("pkg_version_name", data.getPkg_VERSION_NAME());
		editor.putString("thread_name", data.getThread_NAME());
		editor.putString("battery", data.getBattery());
		editor.putString("cpu", data.getCup());
		editor.putString("platform", data.getPlatform());
		editor.putLong("free_memory", data.getFreeMem());
		editor.putLong("free_sdcard", data.getFreeSDCard());
		editor.putLong("free_storage", data.getFreeStorage());
		editor.putString("log_path", data.getLog_path());
		editor.putString("eup_server_url", data.getSevice_url());
		// 保存
		editor.commit();
		
		result = true;
		
		ELog.info("save eup file:"+sharePreferencesName);
		
		return result;
	}
	
	@Override
	public boolean hasEupData(String dataName) {
		
		if(dataName == null || dataName == null)
		{
			return false;
		}
		
		if(appContext == null)
		{
			return false;
		}
		
		// get the share preference name
		String sharePreferencesName = getSharedPreferencesName(dataName);
		
		SharedPreferences eupdataFile = appContext.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
		
		if(eupdataFile == null)
		{
			return false;
		}
		
		// A record counts as present only if pkg_name is non-empty. getSharedPreferences returns
		// an object for any name, even one never written, so this key is what separates real
		// records from empty ones.
		String pkgName = eupdataFile.getString("pkg_name", "");
		if(pkgName == null)
		{
			return false;
		}
		
		if(pkgName.equals(""))
		{
			return false;
		}
		
		return true;
	}

	@Override
	public EupDataBean getEupData(String dataName) {
		
		if(dataName == null)
		{
			return null;
		}
		
		if(appContext == null)
		{
			return null;
		}
		
		// Gating on hasEupData means a record saved with an empty package name is never returned.
		if(!hasEupData(dataName))
		{
			return null;
		}
		
		// get the share preferences name
		String sharedPreferencesName = getSharedPreferencesName(dataName);
		SharedPreferences eupdataFile = appContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		
		if(eupdataFile == null) {
			ELog.error("can't open SharedPreferences with name "+sharedPreferencesName);
			return null;
		}
		
		EupDataBean eupdata = new EupDataBean();
		eupdata.setError_MESSAGE(eupdataFile.getString("error_message", ""));
		eupdata.setException_ADDRESS(eupdataFile.getString("exception_address", ""));
		
		eupdata.setException_TIME(eupdataFile.getString("exception_time", ""));
		eupdata.setException_Type(eupdataFile.getString("exception_type", ""));
		eupdata.setStack_TRACE(eupdataFile.getString("stack_trace", ""));
		eupdata.setCauseBY(eupdataFile.getString("cause_by_trace", ""));
		
		eupdata.setPkg_NAME(eupdataFile.getString("pkg_name", ""));
		eupdata.setPkg_VERSION_NAME(eupdataFile.getString("pkg_version_name", ""));
		eupdata.setThread_NAME(eupdataFile.getString("thread_name", ""));
		eupdata.setPlatform(eupdataFile.getString("platform", ""));
		
		eupdata.setBattery(eupdataFile.getString("battery", ""));
		eupdata.setCup(eupdataFile.getString("cpu", ""));
		// Numeric fields read as -1 when their key is absent.
		eupdata.setFreeMem(eupdataFile.getLong("free_memory", -1));
		eupdata.setFreeSDCard(eupdataFile.getLong("free_sdcard", -1));
		eupdata.setFreeStorage(eupdataFile.getLong("free_storage", -1));
		
		eupdata.setLog_path(eupdataFile.getString("log_path", ""));
		eupdata.setSevice_url(eupdataFile.getString("eup_server_url", ""));
		
		return eupdata;
	}
	
	private String getSharedPreferencesName(String dataName) {
		return EUPDATA_FNAME_PREFIX+dataName;
	}
	
	@Override
	public void removeEupData(String dataName) {
		
		if(appContext == null || dataName == null)
		{
			return;
		}
		
		Editor editor = getEditor(getSharedPreferencesName(dataName));
		if(editor != null)
		{
			// Clearing and committing first empties the record, so hasEupData reports it absent
			// even while Android still holds the preferences in memory after the file is deleted
			// below.
			editor.clear();
			editor.commit();
		}
		
		// Rebuilds the same eupdata_<name>.xml file name Android used when the record was written,
		// placed under dirPath.
		String fileName = getEupDataFileName(dataName);
		String shareFilePath = dirPath+fileName;
		
		File shareFile = new File(shareFilePath);
		if(shareFile.exists())
		{
			shareFile.delete();
		}
	}
	
	@Override
	public String[] listEupDataName()
	{
		// filter
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if(filename.startsWith(EUPDATA_FNAME_PREFIX)) {
					return true;
				}
				return false;
			}
		};
		
		File dirF = new File(dirPath);
		
		// Returns null rather than an empty array when the directory is missing, so callers must
		// handle both.
		if(!dirF.exists() || !dirF.isDirectory())
		{
			return null;
		}
		
		// 过滤不是eupdata的文件
		String[] fileNames = dirF.list(filter);
		
		// Each accepted file name is rewritten in place to its record name, e.g. eupdata_x.xml
		// becomes x.
		for(int i = 0; i < fileNames.length; ++i) {
			fileNames[i] = getEupDataName(fileNames[i]);
		}
				
		return fileNames;
	}
	
	public final static String DirectoryName = "shared_prefs";
	
	/**
	 *  根据sharePreference文件名，获得eup上报数据在文件中的名字
	 *  
	 * @param eupDataFileName sharepreference文件名
	 * @return eup上报数据文件名
	 */
	public static String getEupDataName(String eupDataFileName) {
		if(eupDataFileName == null) {
			return null;
		}
		// Stays null for names without the prefix.
		String dataName = null;
		
		if(eupDataFileName.startsWith(EUPDATA_FNAME_PREFIX))
		{
			// Takes the text between the prefix and ".xml", e.g. "eupdata_abc.xml" gives "abc". A
			// prefixed name without ".xml" makes indexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			dataName = eupDataFileName.substring(EUPDATA_FNAME_PREFIX.length(), eupDataFileName.indexOf(".xml"));
		}
		
		return dataName;
	}
	
	/**
	 * 根据eup中的数据名字，获得share preferences文件名
	 * 
	 * @param eupDataName eup中的数据名字
	 * @return sharepreference文件名
	 */
	public static String getEupDataFileName(String eupDataName) {
		return EUPDATA_FNAME_PREFIX+eupDataName+".xml";
	}
	
	/**
	 * 根据包名获得sharepreference文件的存放目录
	 * 
	 * @param packageName 包名
	 * @return sharedpreference文件目录
	 */
	public static String getDirectoryPath(String packageName) {
		if(packageName == null)
		{
			return null;
		}
		// Builds the path from the fixed /data/data/<package>/ layout instead of a Context's
		// dataDir: com.app gives /data/data/com.app/shared_prefs/.
		return "/data/data/"+packageName+"/"+DirectoryName+"/";
	}
	
	/**
	 * 列出包下所有eupdata文件
	 * 
	 * @param packageName 包名
	 * @return eupdata文件名称
	 */
	public static String[] listEupDataFileName(String packageName) {
		
		// filter
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if(filename.startsWith(EUPDATA_FNAME_PREFIX)) {
					return true;
				}
				return false;
			}
		};
				
		// A null package name makes getDirectoryPath return null, and new File(null) then throws
		// NullPointerException.
		File dirF = new File(getDirectoryPath(packageName));
				
		if(!dirF.exists() || !dirF.isDirectory())
		{
			return null;
		}
		// 过滤不是eupdata的文件
		String[] fileNames = dirF.list(filter);
				
		// Unlike listEupDataName, this returns full file names that still carry the prefix and
		// .xml.
		return fileNames;
	}
}
