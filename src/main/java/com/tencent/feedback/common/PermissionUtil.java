/*
 * Changes a file's mode bits by running the system chmod command as a child process and waiting
 * for it to finish. It reports success only when chmod exits with status 0. A null file, a null
 * mode or a missing file returns false without running anything.
 */
package com.tencent.feedback.common;

import java.io.File;

/**
 * 增加对android权限文件操作相关工具类
 * 
 *
 */

public class PermissionUtil {

	
	
	
	public static boolean chmodFile(File file,String mod)
	{
		boolean isSuccess = false;
		
		if(file == null || (!file.exists()) || mod == null){return isSuccess;}
		
		try{
			String cmd = "chmod";
			// Passing an array keeps a path that contains spaces as one argument; a single command
			// string would be split on whitespace.
			String[] command = {cmd, mod ,file.getPath()};
			
			Process chmodSDCardProcess = Runtime.getRuntime().exec(command);
			// waitFor blocks the calling thread until chmod ends.
			if(chmodSDCardProcess.waitFor() == 0){isSuccess = true;}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			ELog.error(e.getMessage());
			
		}
		
		return isSuccess;
	}
	
	
	
	
}
