/*
 * Singleton holding the app's storage paths, all under rootDir, which is the external storage
 * directory plus "/qqmusic/". Each getter builds its path from rootDir and a subfolder name on
 * first call and caches it. On its first call, getInstance creates the instance and makes all ten
 * directories.
 */
package com.tencent.miniqqmusic.lyric;

import android.os.Environment;

public class Setting {

	private static Setting instance= null;
	
	/**
	 * Read from Environment when the instance is built, so it stays fixed for the life of the
	 * instance.
	 */
	private String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/qqmusic/";
	private String songDir;
	private String cacheDirName = "cache/";
	private String cacheDir;
	private String skinDirName = "skin/";
	private String skinDir;
	private String albumDirName = "album/";
	private String albumDir;
	private String miniAlbumDirName = "miniAlbum/";
	private String miniAlbumDir;
	private String lyricDirName = "lyric/";
	private String lyricDir;
	
	private String iconDirName = "icon/";
	private String iconDir;
	
	private String splashDirName = "splash/";
	private String splashDir;
	
	private String logoDirName = "logo/";
	private String logoDir;
	
	private String tmpDirName = "tmp/";
	private String tmpDir;
	
	private boolean cacheReady = true;
	private Setting(){
		
	}
	
	/**
	 * Calls getInstance while getInstance is still running; this returns the instance under
	 * construction because the lock is reentrant and instance is already assigned.
	 */
	private void createDirectories(){
		Util.createDirectories(getInstance().getSongDir());
		Util.createDirectories(getInstance().getCacheDir());
		Util.createDirectories(getInstance().getSkinDir());
		Util.createDirectories(getInstance().getAlbumDir());
		Util.createDirectories(getInstance().getMiniAlbumDir());
		Util.createDirectories(getInstance().getLyricDir());
		Util.createDirectories(getInstance().getIconDir());
		Util.createDirectories(getInstance().getTmpDir());
		Util.createDirectories(getInstance().getSplashDir());
		Util.createDirectories(getInstance().getLogoDir());
	}
	
	/**
	 * 获取配置实例,并只获取配置的目录,不需要验证可用时,可调用此
	 * @return
	 */
	public static synchronized Setting getInstance(){
		if(instance==null){
			// instance must be assigned before createDirectories runs, or the nested getInstance
			// calls would build another Setting and recurse.
			instance = new Setting();
			instance.createDirectories();
		}
		return instance;
	}
	

	public String getRootDir(){
		return rootDir;

	}
	
	public String getSongDir(){
		// The song folder name "song/" is written inline rather than held in a field.
		if(songDir==null)
			songDir=rootDir+"song/";
		return songDir;
	}
	
	public String getCacheDir(){
		if(cacheDir==null)
			cacheDir=rootDir + cacheDirName;
		return cacheDir;
	}
	
	public String getSkinDir(){
		if(skinDir==null)
			skinDir = rootDir + skinDirName;
		return skinDir;
	}
	
	public String getAlbumDir(){
		if(albumDir==null)
			albumDir = rootDir + albumDirName;
		return albumDir;
	}
	
	public String getMiniAlbumDir(){
		if(miniAlbumDir==null)
			miniAlbumDir = rootDir + miniAlbumDirName;
		return miniAlbumDir;
	}
	
	public String getLyricDir(){
		if(lyricDir==null)
			lyricDir= rootDir+lyricDirName;
		return lyricDir;
	}
	
	public String getIconDir(){
		if(iconDir==null)
			iconDir = rootDir+iconDirName;
		return iconDir;
	}
	
	public String getTmpDir(){
		if(tmpDir==null)
			tmpDir = rootDir + tmpDirName;
		return tmpDir;
	}
	
	public String getSplashDir(){
		if(splashDir==null)
			splashDir = rootDir + splashDirName;
		return splashDir;
	}
	
	public String getLogoDir(){
		if(logoDir==null)
			logoDir = rootDir + logoDirName;
			return logoDir;
	}
	
	/**
	 * Always true, so fetchLyric's online check never skips the network lookup.
	 */
	public boolean isEnabled(){
		return true;

	}
}
