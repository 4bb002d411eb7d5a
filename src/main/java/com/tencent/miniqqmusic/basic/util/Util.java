/*
 * Static helpers for the player: a storage check gated by the config, random numbers and
 * permutations drawn from one lazily created Random, whole-file reads, filtering of placeholder
 * singer or album names, song file names built from song info and a URL, bitmap scaling and the
 * device model. randomBetween and randomPermutation are synchronized on the class, so the shared
 * Random is created once, and the nested randomBetween calls made by shuffleRange reenter the same
 * lock.
 */
package com.tencent.miniqqmusic.basic.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Util {
	
	/**
	 * 检查存储卡是否就绪
	 * @return
	 */
	public static boolean isStorageReady(){
		// When the config does not use external storage, storage counts as ready without asking
		// Environment.
		if(!MiniQQMusicConfig.useExternalStorage())
			return true;
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);		
	}
	
	//随机数产生
	private static Random randomSource;	
	/**
	 * 产生一个随机数
	 * @param min   最小值
	 * @param max   最大值
	 * @return int  随机数
	 */
	public static synchronized int randomBetween(int min,int max){
		// Created on first use; the method is synchronized, so two threads cannot create two
		// generators.
		if(randomSource==null)
			randomSource = new Random();
		// Bounds are inclusive and may come in either order: randomBetween(5, 2) is 2 +
		// nextInt(4), so a value from 2 to 5.
		return Math.min(min, max)+randomSource.nextInt(Math.abs(max-min)+1);
	}
	
	/**
	 * 产生随机序列
	 * @param length
	 * @return int[]
	 */
	public static synchronized int[] randomPermutation(int length){
		// Length 0 yields an empty array, since shuffleRange gets the empty range 0..-1; otherwise
		// each value 0..length-1 lands in exactly one slot.
		int result[] = new int[length];
		shuffleRange(result,0,0,length-1);
		return result;
	}

	/**
	 * Fills result[start .. start+(rightMax-leftMin)] with every value from leftMin to rightMax
	 * once. The random pivot goes first, then the lower and higher sub-ranges fill the following
	 * slots, in an order picked by a coin flip. The lower range holds pivot-leftMin values, which
	 * is why the other half starts past them. Example for 0..2 with pivot 1 and coin 0:
	 * result[0]=1, result[1]=0, then result[2]=2. A range with rightMax below leftMin writes
	 * nothing.
	 */
	private static void shuffleRange(int result[],int start,int leftMin,int rightMax){
		//仅用了二等分的洗牌算法
		if(rightMax>leftMin){
			int randomSeparator = randomBetween(leftMin,rightMax);
			result[start] = randomSeparator;
			if (randomBetween(0,1) == 0){
				shuffleRange(result, start+1,leftMin,randomSeparator-1);
				shuffleRange(result, start+(randomSeparator-leftMin)+1, randomSeparator+1,rightMax);
		    } else {
		        shuffleRange(result, start+1,randomSeparator+1,rightMax);
		        shuffleRange(result, start+(rightMax-randomSeparator)+1,leftMin,randomSeparator-1);
		    }
		}else if(rightMax==leftMin)
			result[start] = leftMin;
	}
	
	/**
	 * 读取文件内容为二进制流
	 * @param file
	 * @return
	 */
	public static byte[] readFileBytes(File file){
		// Returns null when the file is null or missing, and when opening or reading throws; once
		// opened, the stream is closed in every case.
		byte data[] = null;
		if(file!=null&&file.exists()){
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				// The buffer is sized from available() on the fresh stream and filled by a single
				// read call.
				data = new byte[in.available()];
				in.read(data);
			} catch (FileNotFoundException e) {
				MusicLog.error("Util", e);
				data = null;
			} catch (IOException e) {
				MusicLog.error("Util", e);
				data = null;
			}catch(Exception e){
				MusicLog.error("Util", "file2Bytes:"+e.toString());
				data = null;
			}finally{
				if(in!=null){
					try {
						in.close();
					} catch (IOException e) {
						MusicLog.error("Util", e);
					}
				}
			}
		}
		return data;
	}
	
	private static String unknownName = "unknown";
	private static String unknownLabel = "未知";
	/**
	 * 判断歌手名字、专辑名字是否有效，去除"未知"和"unknown"
	 * @param name
	 * @return boolean
	 */
	public static boolean isValidName(String name){
		// False for null or empty names, names starting with 未知, names whose lower-case form
		// starts with unknown, and names of at most nine characters that contain unknown further
		// in, e.g. [unknown].
		if(name!=null&&name.length()>0){
			int unknownIndex = name.indexOf(unknownLabel);
			if(unknownIndex==0)
				return false;
			else{
				String _name = name.toLowerCase();
				unknownIndex = _name.indexOf(unknownName);
				if(unknownIndex==0)
					return false;
				else if(unknownIndex>0&&_name.length()<=unknownName.length()+2)
					return false;
			}
			return true;
		}else
			return false;
	}
	
	
	
	/**
	 * 过滤文件名中的非法字符
	 * @param name
	 * @return String
	 */
	public static String sanitizeFileName(String name){
		// Null becomes an empty string; every '/' turns into '_'.
		return (name!=null)?name.replace("/", "_"):"";
	}
	
	/**
	 * 生成音乐文件的名字 歌手 - 歌名 [mqms]
	 * @param songInfo
	 * @param url
	 * @return
	 */
	public static String buildSongFileName(SongInfo songInfo,String url){
		// Gives "Singer - Name [mqms]" plus the URL's extension; the singer part is left out when
		// the singer is null or empty.
		StringBuffer filename = new StringBuffer();
		if(songInfo.getSinger()!=null&&songInfo.getSinger().length()>0)
			filename.append(songInfo.getSinger()).append(" - ");
		filename.append(songInfo.getName());
		filename.append(" [mqms]");
		
		int separatorIndex = url.lastIndexOf(".");		
		if(separatorIndex>=0){
			String suffix = url.substring(separatorIndex);
			int questionIndex = suffix.indexOf("?");
			if(questionIndex>1)
				suffix = suffix.substring(0, questionIndex);
			filename.append(suffix);
		}
		return filename.toString();
	}
	
	/**
	 * 对图片进行缩放
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Factors map the current size onto the requested one, so 200x100 to 100x100 scales by 0.5
		// and 1.0; createBitmap is asked to filter.
		float scaleWidth = (float)newWidth/(float)width;
		float scaleHeight = (float)newHeight/(float)height;
		matrix.postScale(scaleWidth,scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	public static String getDeviceModel() {
		// Falls back to "android" when Build.MODEL is null or empty.
		String model = Build.MODEL;
		if (model == null || model.length() == 0)
			model = "android";
		return model;
	}

	
}
