/*
 * Pairs one lyric line's start time in milliseconds with its text.
 */
package com.tencent.miniqqmusic.lyric;

public class LineLyric {
	public LineLyric(){
		
	}
	
	public LineLyric(long time,String text){
		this.time = time;
		this.text = text;
	}
	
	public long time;
	public String text;
}
