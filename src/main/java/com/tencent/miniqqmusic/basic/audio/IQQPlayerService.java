package com.tencent.miniqqmusic.basic.audio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

/**
 * Calls of the player service; IQQPlayerService$Stub is its binder side.
 */
public interface IQQPlayerService extends IInterface {

	boolean isPlaying() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void stop() throws RemoteException;

	void playNext() throws RemoteException;

	void playPrevious() throws RemoteException;

	long getBufferedSize() throws RemoteException;

	long getDownloadedSize() throws RemoteException;

	long seek(long position) throws RemoteException;

	int getPlayState() throws RemoteException;

	long getDuration() throws RemoteException;

	long getCurrentPosition() throws RemoteException;

	void setPlayMode(int mode) throws RemoteException;

	int getPlayMode() throws RemoteException;

	SongInfo getCurrentSong() throws RemoteException;

	void clearPlayList() throws RemoteException;

	void startPlayList(SongInfo[] songs, int index, Bundle extras) throws RemoteException;

	void shutdown() throws RemoteException;

	SongInfo[] getPlayList() throws RemoteException;

	SongInfo[] getLocalSongs() throws RemoteException;

	int getPlayIndex() throws RemoteException;

	Bundle getExtras() throws RemoteException;

	int getSongCount() throws RemoteException;

	void playAt(int index) throws RemoteException;

	void setPlayList(SongInfo[] songs, int index) throws RemoteException;

	void removeSong(int index) throws RemoteException;

	String getBufferPercent() throws RemoteException;

	void refreshList() throws RemoteException;
}
