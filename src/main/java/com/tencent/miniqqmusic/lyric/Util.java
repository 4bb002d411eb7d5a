/*
 * Helpers for lyric storage and display: directory creation, writing a byte array to a file, and
 * wrapping text to pixel widths measured with a Paint. wrapText splits at \n, \r\n and the end of
 * the text, keeps pieces that fit, and hands wider ones to wrapLine. wrapLine breaks by summed
 * character widths, preferring the last space or tab. isValidName filters placeholder singer and
 * album names.
 */
package com.tencent.miniqqmusic.lyric;

import android.graphics.Paint;

import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Util {

	/**
	 * Missing parent folders are created along with the target.
	 */
	public static void createDirectories(String path){
		File dir = new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}		
	}
	
	public static boolean writeBytes(File file,byte body[]){
		// True only when the whole array was written and the stream closed; null arguments or an
		// I/O error give false.
		if(body!=null&&file!=null){
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(body);
				out.close();
				return true;
			} catch (FileNotFoundException e) {
				MusicLog.error("Util", e);
				return false;
			} catch (IOException e) {
				MusicLog.error("Util", e);
				return false;
			} finally {
				if(out!=null){
					try {
						out.close();
					} catch (IOException e) {
						MusicLog.error("Util", e);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 文字分行显示
	 * @param text
	 * @param paint
	 * @param width  首行宽度
	 * @param width2 其余行宽度
	 * @return
	 */
	public static String[] wrapText(String text,Paint paint,int width,int width2){
		//无效
		if(width<=0||width2<=0)
			return new String[]{text};
		//一行也可以
		int _width = (int)paint.measureText(text);
		// Text whose whole measured width fits the first-line width comes back as one element,
		// line breaks included.
		if(_width<=width)
			return new String[]{text};
		//多行情况下
		ArrayList results = new ArrayList();
		int begin = 0;
		int end = 0;
		int currentWidth = width;
		char buffers[] = text.toCharArray();
		char currentChar = ' ';
		int count = 0;
		boolean returned = false;
		for(;end<buffers.length;end++){
			//如果遇上\r 直接判断\r\n
			currentChar = buffers[end];
			// returned marks a '\r' followed by '\n'; the pair ends a segment, and the '\n' is
			// skipped below.
			returned = (currentChar=='\r'&&(end<(buffers.length-1)&&buffers[end+1]=='\n'));
			// The first segment is checked against width and later ones against width2; at the
			// last character the segment includes it, and elsewhere the break character is left
			// out.
			if(currentChar=='\n'||end==buffers.length-1||returned){
				++count;
				String lineText = null;
				if(end==buffers.length-1)
					lineText = new String(buffers,begin,end+1-begin);
				else
					lineText = new String(buffers,begin,end-begin);
				_width =(int)paint.measureText(lineText);
				if(_width<=currentWidth){
					results.add(lineText);
				}else{
					wrapLine(lineText, paint,_width,currentWidth,width2, results);
				}
				//跳过\r\n中的\n
				if(returned)
					end++;
				begin = end+1;
				currentWidth = width2;
			}
		}
		// Text ending in a line break, after more than one segment, gets an empty last line.
		if(count>1&&(currentChar=='\n'||(currentChar=='\r'&&returned)))
			results.add("");
		
		return (String[])results.toArray(new String[results.size()]);
	}
	
	/**
	 * Splits a too-wide line into page entries by summing each character's measured width; width
	 * limits the first piece and width2 every later one.
	 */
	public static void wrapLine(String text,Paint paint,int textWidth,int width,int width2,ArrayList page){
		char[] buffers = text.toCharArray();
		int _width;
		int begin = 0;
		
		int lastChar = -1;// 上一个空格或tab的位置
		int lastWidth = 0;
		int currentWidth = width;
		_width = 0;
		for(int i=0;i<buffers.length;i++){
			char c = buffers[i];
			_width += (int)paint.measureText(""+c);
			// An explicit newline always closes the piece and restarts the count.
			if(c=='\n'){
				page.add(new String(buffers,begin,i-begin));
				begin = i+1;
				currentWidth = width2;
				lastChar = -1;
				_width = 0;
			}else if(_width>currentWidth&&i>0){
				if(c!=' '&&c!='\t'){
					// With no space or tab since begin, the break moves back one character when
					// the piece holds more than one, so the character before the overflow starts
					// the next piece with its width.
					if(lastChar==-1){
						if(i>begin+1)
							i--;
						page.add(new String(buffers,begin,i-begin));
						_width = (int)paint.measureText(""+buffers[i]);
						begin = i;
					}
					else{
						// Otherwise the piece ends at the last space, which is dropped, and the
						// width already counted after it carries over.
						_width-=lastWidth;
						page.add(new String(buffers,begin,lastChar-begin));
						lastChar++;
						begin = lastChar;
						lastChar = -1;
					}
				}else{
					// An overflowing space or tab ends the piece and is itself dropped.
					page.add(new String(buffers,begin,i-begin));
					_width = 0;
					lastChar = -1;
					begin = i+1;
				}
				currentWidth = width2;
			}else if(c==' '||c=='\t'){
				lastWidth = _width;
				lastChar = i;
			}
		}
		// The remainder is always added, even when empty.
		page.add(new String(buffers,begin,buffers.length-begin));
	}

	
	private static String unknownText = "unknown";
	private static String unknownTag = "未知";
	/**
	 * 判断歌手名字、专辑名字是否有效，去除"未知"和"unknown"
	 * @param name
	 * @return boolean
	 */
	public static boolean isValidName(String name){
		// Same rule as isValidName in basic.util.Util: false for null, empty, 未知 at the start, a
		// lower-case unknown at the start, or unknown further in within at most nine characters,
		// e.g. "x unknown".
		if(name!=null&&name.length()>0){
			int unknownIndex = name.indexOf(unknownTag);
			if(unknownIndex==0)
				return false;
			else{
				String _name = name.toLowerCase();
				unknownIndex = _name.indexOf(unknownText);
				if(unknownIndex==0)
					return false;
				else if(unknownIndex>0&&_name.length()<=unknownText.length()+2)
					return false;
			}
			return true;
		}else
			return false;
	}
}
