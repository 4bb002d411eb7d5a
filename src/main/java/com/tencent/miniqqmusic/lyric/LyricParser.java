/*
 * Turns LRC-style lyric text into LineLyric entries. It finds every bracketed tag on each line,
 * turns time tags into milliseconds, lets an offset tag set offset, and attaches the text after a
 * run of tags to each time in that run. parse resets the list and offset, reads line by line, then
 * sorts with COMPARATOR. parse, clear and getLines hold one static lock shared by every instance,
 * and getLines hands out the live list, which later parse or clear calls empty and refill.
 */
package com.tencent.miniqqmusic.lyric;

import java.io.BufferedReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *歌词解析 
 *
 */
public class LyricParser implements Serializable{
	/**
	 * Matches the text between '[' and the next ']', brackets excluded: "[00:12.50]Hi" yields
	 * "00:12.50".
	 */
	private static final Pattern TIME_PATTERN = Pattern.compile("(?<=\\[).*?(?=\\])");
	private static final LineLyricComparator COMPARATOR = new LineLyricComparator();
	private static final Object lock = new Object();
	private ArrayList lines = new ArrayList();
	private int offset;
	
	public LyricParser(){
		lines = new ArrayList(1);
		offset = 0;
	}
	
	public boolean parse(String lyric){
		synchronized(lock){
			// Cleared first, so blank input leaves no lines from the previous song.
			lines.clear();
			offset = 0;
			if(lyric==null||lyric.trim().equals(""))
				return false;
			else{
				try{
					BufferedReader reader = new BufferedReader(new StringReader(lyric));
					String line;
					while((line = reader.readLine())!=null){
						parseLine(line.trim());
					}
					reader.close();
					Collections.sort(this.lines, COMPARATOR);
				}catch(Exception e){
					return false;
				}
				return true;
			}
		}
		
	}
	
	
	/**
	 * 解析偏移量
	 * @param text
	 * @return
	 */
	private int  parseOffsetTag(String text){
		// "offset:-200" gives -200; any other key or shape returns Integer.MAX_VALUE as the
		// no-offset marker, and a non-numeric value throws.
		String offsetStr[] = text.split("\\:");
		if(offsetStr.length==2)
			return offsetStr[0].equalsIgnoreCase("offset")?Integer.parseInt(offsetStr[1]):Integer.MAX_VALUE;
		return Integer.MAX_VALUE;
	}
	
	private void parseLine(String line){
		if(!line.equals("")){
			Matcher matcher = TIME_PATTERN.matcher(line);
			ArrayList timeTags = new ArrayList();
			int tagLength = -1;
			int tagEnd = -1;
			while(matcher.find()){
				String matchStr = matcher.group();
				int index = line.indexOf("[" + matchStr + "]");
				// A gap after the previous tag's ']' means text sits between tags, and that text
				// goes to each tag collected so far. For "[00:01]a[00:02]b" the second tag is at 8
				// and 8-0 > 5+2, so "a" belongs to 00:01 and "b" later goes to 00:02;
				// "[00:01][00:05]Hi" gives two lines reading Hi.
				if (tagEnd != -1 && index - tagEnd > tagLength + 2) {
					String text = line.substring(tagLength + tagEnd + 2, index);
					Iterator itr = timeTags.iterator();	
					long time;
					while(itr.hasNext()){
						time = parseTimeTag((String)itr.next());
						if(time!=-1){
							lines.add(new LineLyric(time, text));
						}
					}
					timeTags.clear();
				}
				timeTags.add(matchStr);
				tagLength = matchStr.length();
				tagEnd = index;
			}
			if(!timeTags.isEmpty()){
				try{
					int index = tagEnd + tagLength + 2;
					String text = line.substring(index > line.length() ? line.length(): index).trim();
					
					//解析offset
					if(text.equals("")&&offset==0){
						int tagOffset;
						Iterator itr = timeTags.iterator();	
						while(itr.hasNext()){
							tagOffset = parseOffsetTag((String)itr.next());
							if(tagOffset!=Integer.MAX_VALUE){
								offset = tagOffset;
								break;
							}
						}
					}else{
					//解析times
						long time;
						Iterator itr = timeTags.iterator();	
						while(itr.hasNext()){
							time = parseTimeTag((String)itr.next());
							// Time tags with empty text add no line.
							if(time!=-1&&text!=null&&text.trim().length()>0)
								lines.add(new LineLyric(time,text));
						}					
					}
				}catch(Exception e){
					
				}					
			}
			
		}
	}
	
	
	private long parseTimeTag(String time) {
		// Splits on ':' and '.'. Two parts are minutes:seconds, or offset:value while no offset is
		// set. Three parts add hundredths, so "01:02.50" is 62*1000 + 50*10 = 62500 ms. Fewer or
		// more parts, non-numbers such as "ti:Title", seconds of 60 or more and hundredths above
		// 99 all give -1.
		String pair[] = time.split("\\:|\\.");
		long relTime = -1;
		if (pair.length < 2)
			relTime = -1;
		else if (pair.length == 2) {
			try {
				if(offset==0&&pair[0].equalsIgnoreCase("offset")){
					offset = Integer.parseInt(pair[1]);
					relTime = -1;
				}else{
					int m = Integer.parseInt(pair[0]);
					int s = Integer.parseInt(pair[1]);
					if (m < 0 || s < 0 || s >= 60)
						throw new RuntimeException("数字不合法!");
					// Multiplying by 1000L does the millisecond step in long arithmetic.
					relTime = (m * 60 + s) * 1000L;
				}
			} catch (Exception e) {
				relTime = -1;
			}
		} else if (pair.length == 3) {
			try {
				int m = Integer.parseInt(pair[0]);
				int s = Integer.parseInt(pair[1]);
				int ms = Integer.parseInt(pair[2]);
				if (m < 0 || s < 0 || s >= 60 || ms < 0 || ms > 99)
					throw new RuntimeException("数字不合法!");
				relTime = (m * 60 + s) * 1000L + ms * 10;
			} catch (Exception e) {
				relTime = -1;
			}
		}
		return relTime;
	}

	/**
	 * 清除歌词信息
	 */
	public void clear(){
		synchronized(lock){
			lines.clear();
			offset = 0;
		}
	}

	public ArrayList getLines(){
		synchronized(lock){
			return lines;
		}
	}
	
	public int getOffset(){
		return offset;
	}

}
