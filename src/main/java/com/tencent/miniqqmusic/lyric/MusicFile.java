/*
 * Resolves files inside one directory that is created on construction; a null path falls back to
 * the temp folder under the settings root.
 */
package com.tencent.miniqqmusic.lyric;

import java.io.File;

/**
 * music files manager
 *
 */
public class MusicFile {

	public final String directory;
	
	public MusicFile(String path){
		if(path!=null)
			directory = path;
		else
			directory = Setting.getInstance().getRootDir()+"temp/";
		Util.createDirectories(directory);
	}
	
	public File getFile(String fileName){
		return new File(directory,fileName);
	}
}
