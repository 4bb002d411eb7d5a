/*
 * Singleton that loads and serves lyrics for the song currently playing. loadSongFromBundle takes
 * a new song from a Bundle, clears the shared parser, bumps seq and starts a LyricLoadThread.
 * fetchLyric first parses the lyric file read through LyricFile; failing that, it sends an XML
 * request through HttpEngine.service with the save path in its extras and the response listener as
 * callback. Each state change is stored in the static state and, when a handler is set, sent to it
 * as an empty message carrying the state code. Display code reads the parsed lines through
 * getLines, findLineIndex and getDisplayText, all shifted by the shared offset.
 */
package com.tencent.miniqqmusic.lyric;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LyricManager implements LyricListener{
	//歌词解析
	static LyricParser parser = new LyricParser();
	//歌词偏移
	private static int offset = 0;
	
	/**
	 * Id returned by the last sendRequest; reset to -1 whenever a new song starts loading.
	 */
	static int requestId;
	//歌词相关的状态
	static final int LYRIC_STATE_QUERY = 1;
	/**
	 * State codes double as the message codes sent to updateHandler.
	 */
	static final int LYRIC_STATE_DOWNLOAD= 2;
	static final int LYRIC_STATE_LOADED = 3;
	static final int LYRIC_STATE_INIT = 5;
	/**
	 * Starts in LYRIC_STATE_QUERY, which is also where every failure in fetchLyric ends.
	 */
	private static int state = LYRIC_STATE_QUERY;
	//单实例
	private static LyricManager instance = new LyricManager();
	//是否可用
	public static boolean enabled = false;	

	
	/**
	 * seq counts song changes and wraps to 0 after 10000; lastSeq records the seq current when the
	 * latest network request was built.
	 */
	static int seq = 0;
	static int lastSeq = 0;

	
	//回调监听
	private ICallbackListener callback = new LyricResponseListener(this);
		
	/**
	 * While busy, loadSongFromBundle only keeps the incoming bundle in cacheddBundle, overwriting
	 * any earlier one.
	 */
	private boolean busy = false;
	private Bundle cacheddBundle;
	private Handler updateHandler;

	//歌曲信息
	private SongInfo currentSong = new SongInfo(-1,-1L);
	

	
	private LyricManager(){
		
	}
	
	public static LyricManager getInstance(){
		return instance;
	}
	
	public void loadSongFromBundle(Bundle b) {
		if(busy){
			cacheddBundle = b;
		}else{
			if(b==null){
				return;
			}
			
			Parcelable pl = b.getParcelable("songinfo");
			if(pl!=null){
				SongInfo nsi = (SongInfo) pl;			
				// Reloads for a different song, or for the same song whose lyric is not loaded
				// yet; a loaded song that arrives again is ignored.
				if(!currentSong.equals(nsi)||LyricManager.state!=LYRIC_STATE_LOADED){
					//不同的歌曲,进行开始查询动作
					parser.clear();
					setState(LYRIC_STATE_INIT);
					this.currentSong.copyFrom(nsi);				
					System.gc();
					
					// Forgets the id of any request made for the previous song.
					requestId = -1;
					//更新导致上次查询的更新阀值
					seq++;
					if(seq>10000)
						seq = 0;
					if(nsi!=null){
						//新开线程加载歌词
						setState(LYRIC_STATE_DOWNLOAD);
						new LyricLoadThread(this,nsi).start();
					}
				}
			}
		}
	}

	//设置当前状态
	final void setState(int state){
		// State is static, so every reader shares it; the handler receives the new code as the
		// message code.
		LyricManager.state = state;
		if(updateHandler!=null)
			updateHandler.sendEmptyMessage(LyricManager.state);
	}

	//设置歌词偏移量
	static void setOffset(int offset){
		LyricManager.offset = offset;
	}
	
	//获取歌词偏移 毫秒为单位
	public int getOffset(){
		return LyricManager.offset;
	}
	
	
	public void fetchLyric(SongInfo nsi,boolean isOnline){
		try{
			setState(LYRIC_STATE_DOWNLOAD);
			String lyricText = LyricFile.getInstance().readLyric(nsi);
			// If another song replaced currentSong while the file was read, the result is dropped
			// and the state stays DOWNLOAD.
			if(!currentSong.equals(nsi))
				return;
			// parse accepts any non-blank text that reads without an exception, even when no timed
			// lines come out.
			if(lyricText!=null&&lyricText.length()>0&&parser.parse(lyricText)){
				//本地查询到合法的歌词
				setOffset(parser.getOffset());
				setState(LYRIC_STATE_LOADED);
			}else{
				// Online with the setting off, no request is sent and the state goes back to
				// QUERY.
				if(isOnline && !Setting.getInstance().isEnabled()){
					setState(LYRIC_STATE_QUERY);
				}else{					
					parser.clear();
					String filename = LyricFile.getInstance().getLyricPath(nsi);
					// isOnline is passed as both the country flag and the album flag.
					String requestBody = buildLyricRequest(nsi,isOnline, isOnline);
					lastSeq = LyricManager.seq;
					try{
						// With no HttpEngine.service nothing is sent and the state stays DOWNLOAD.
						if(HttpEngine.service!=null){
								RequestMsg msg = new RequestMsg(SessionManager.getInstance()
										.session.getServerUrl(), requestBody);
							Bundle bundle = new Bundle();
							//歌词文件实际路径
							bundle.putString("path", filename);
							msg.setExtras(bundle);
						    // The reply is matched on another thread: it waits until the id it carries is kept.
						    synchronized(callback){
						    	requestId = HttpEngine.service.sendRequest(msg, callback);
						    }
						}
					}catch(RemoteException e){
						MusicLog.error("LyricManager", e);
						setState(LYRIC_STATE_QUERY);
					}
				}
			}
		}catch(Exception e){
			MusicLog.error("LyricManager", e);
			setState(LYRIC_STATE_QUERY);
		}
	}
	
	/**
	 * Always sets gt=1. gl carries the song id only when country is set and the song type is 2.
	 * music needs a non-blank name; singer and album must pass Util.isValidName, and album is
	 * added only when the album flag is set.
	 */
	private String buildLyricRequest(SongInfo songInfo,boolean country,boolean album){
		LyricXmlRequest request = new LyricXmlRequest();
		request.setGt(1);
		if(country&&songInfo.getType()==2){
			request.setGl(songInfo.getId());
		}
		if(songInfo.getName()!=null&&songInfo.getName().trim().length()>0){
			request.setMusic(songInfo.getName());
		}
		String singer = songInfo.getSinger();
		if(Util.isValidName(singer))
			request.setSinger(singer);
		
		if(album){
			String albumName = songInfo.getAlbum();
			if(Util.isValidName(albumName))
				request.setAlbum(albumName);
		}
		 
		return request.getRequestXml();
	}
	
	public ArrayList getLines(){
		return (parser!=null)?parser.getLines():null;
	}
	
	/**
	 * Returns null for index -1, for an index past the lines, or when there are no lines. The
	 * window is shifted by the offset and ends at the next line's time unless this is the last
	 * line. A single wrapped page is returned as is; otherwise the first page i with
	 * elapsed*totalLength <= duration*pages[i].length picks pages[i-1] (pages[0] for i=0), and no
	 * match gives the last page. Example: line at 10000, next at 16000, two 10-character pages,
	 * begin 12000: 40000 <= 60000 gives pages[0]; at 15000 nothing matches, giving pages[1].
	 */
	public String getDisplayText(int index,long begin,long end,Paint p,int width){
		String text = null;
		ArrayList lines = getLines();
		if(index!=-1&&lines!=null&&index<lines.size()){
			LineLyric line = (LineLyric) lines.get(index);
			long beginTime = begin + getOffset();
			long endTime = end + getOffset();
			long startTime = line.time;
			if(index<lines.size()-1){
				endTime = ((LineLyric)lines.get(index+1)).time;
			}
			String pages[] = Util.wrapText(line.text, p , width, width);
			int length = 0;
			for(String t:pages){
				length += t.length();
			}
			if(pages.length==1)
				text = pages[0];
			else{
				int pageIndex = pages.length;
				for(int i=0;i<pages.length;i++){
					long currentTime = (beginTime-startTime)*length;
					long itervalTime = (endTime-startTime)*pages[i].length();
					if(currentTime<=itervalTime){
						pageIndex = i;
						break;
					}
				}
				//目前只有两行到三行的情况
				if(pageIndex==2)
					pageIndex+=1-1;
				text = (pageIndex==0)?pages[pageIndex]:
				   pages[pageIndex-1];	
			}
			
		}
		return text;
	}
	//获取当前显示行
	public int findLineIndex(long begin){
		int loop = 0;
		try{
			ArrayList lines = getLines();
			if(lines==null){
				loop = -1;
			}else{
				begin = begin+getOffset();
				while(loop<lines.size()){
					LineLyric line = (LineLyric)lines.get(loop);
					if(begin>line.time)
						loop ++;
					else
						break;
				}
				if(loop!=0)
					loop -= 1;
			}
		}catch(Exception e){
			loop = -1;
		}
		return loop;
	}
	
	/**
	 * Writes lyric text to filePath on its own thread, replacing any existing file; blank content
	 * or a null path writes nothing, and every exception is swallowed.
	 */
	public static class SaveFileThread extends Thread{
		String filePath;
		String content;
		public SaveFileThread(String filePath,String content){
			this.filePath = filePath;
			this.content = content;
		}
		@Override
		public void run(){
			try{
				if(content==null||content.trim().length()<=0||filePath==null)
					return;
				File f = new File(filePath);
				if(f==null)
					return;
				if(f.exists())
					f.delete();
				try{
					f.createNewFile();
				}catch(IOException e){
					// A failed createNewFile is taken as a missing lyric directory: the directory
					// is created and the file tried once more.
					File d = new File(Setting.getInstance().getLyricDir());
					if(d!=null&&!d.exists())
						d.mkdirs();
					try{
					f.createNewFile();
					}catch(IOException ie){
						MusicLog.error("LyricManager", ie);
					}
				}
				// getBytes uses the platform default charset.
				Util.writeBytes(f, content.getBytes());
			}catch(Exception e){}
		}
	}
	
	
}
