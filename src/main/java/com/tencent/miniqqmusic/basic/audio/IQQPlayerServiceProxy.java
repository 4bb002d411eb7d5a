/*
 * Sends each IQQPlayerService call across the binder as a numbered transaction, codes 1 to 29, one
 * per method. request() opens a parcel with the interface token, the public method appends its
 * arguments, and call() transacts and rethrows any exception the reply reports. The method then
 * reads its result and recycles the reply. The request parcel is always recycled inside call(),
 * even when the transaction throws, so no caller may touch it after passing it in.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

/**
 * Client side of IQQPlayerService.Stub for a binder of another process; writes each call in the
 * order its onTransact case reads it.
 */
class IQQPlayerServiceProxy implements IQQPlayerService {

	/**
	 * Written by request() as the interface token at the head of every request parcel.
	 */
	private static final String DESCRIPTOR = "com.tencent.miniqqmusic.basic.audio.IQQPlayerService";

	private final IBinder remote;

	IQQPlayerServiceProxy(IBinder binder) {
		remote = binder;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Flag 0 makes this a blocking two-way transaction, so the reply is filled when transact
	 * returns; readException then throws, in this thread, any exception the remote side wrote.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			// The reply begins with the exception header, so this must run before any result is
			// read or the reads would be shifted.
			reply.readException();
		} finally {
			data.recycle();
		}
		return reply;
	}

	private Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * For calls without a result the reply holds only the exception header, so it is recycled at
	 * once.
	 */
	private void callVoid(int code) throws RemoteException {
		call(code, request()).recycle();
	}

	private void callInt(int code, int value) throws RemoteException {
		Parcel data = request();
		data.writeInt(value);
		call(code, data).recycle();
	}

	private int readInt(int code) throws RemoteException {
		Parcel reply = call(code, request());
		int value = reply.readInt();
		reply.recycle();
		return value;
	}

	private long readLong(int code) throws RemoteException {
		Parcel reply = call(code, request());
		long value = reply.readLong();
		reply.recycle();
		return value;
	}

	private SongInfo[] readSongs(int code) throws RemoteException {
		Parcel reply = call(code, request());
		// The array arrives with a length in front; a negative length yields null instead of an
		// empty array.
		SongInfo[] songs = reply.createTypedArray(SongInfo.CREATOR);
		reply.recycle();
		return songs;
	}

	public boolean isPlaying() throws RemoteException {
		// The boolean crosses as an int, and any nonzero value counts as true.
		return readInt(1) != 0;
	}

	public void play() throws RemoteException {
		callVoid(2);
	}

	public void pause() throws RemoteException {
		callVoid(3);
	}

	public void resume() throws RemoteException {
		callVoid(4);
	}

	public void stop() throws RemoteException {
		callVoid(5);
	}

	public void playNext() throws RemoteException {
		callVoid(6);
	}

	public void playPrevious() throws RemoteException {
		callVoid(7);
	}

	public long getBufferedSize() throws RemoteException {
		return readLong(8);
	}

	public long getDownloadedSize() throws RemoteException {
		return readLong(9);
	}

	/**
	 * The position goes out as a long, and the reply carries a long back.
	 */
	public long seek(long position) throws RemoteException {
		Parcel data = request();
		data.writeLong(position);
		Parcel reply = call(10, data);
		long value = reply.readLong();
		reply.recycle();
		return value;
	}

	public int getPlayState() throws RemoteException {
		return readInt(11);
	}

	public long getDuration() throws RemoteException {
		return readLong(12);
	}

	public long getCurrentPosition() throws RemoteException {
		return readLong(13);
	}

	public void setPlayMode(int mode) throws RemoteException {
		callInt(14, mode);
	}

	public int getPlayMode() throws RemoteException {
		return readInt(15);
	}

	public SongInfo getCurrentSong() throws RemoteException {
		Parcel reply = call(16, request());
		// A leading int marks whether a SongInfo follows; 0 yields null without reading further.
		SongInfo song = reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
		reply.recycle();
		return song;
	}

	public void clearPlayList() throws RemoteException {
		callVoid(17);
	}

	public void startPlayList(SongInfo[] songs, int index, Bundle extras) throws RemoteException {
		Parcel data = request();
		// A null array is written as length -1, and each element carries its own presence marker.
		data.writeTypedArray(songs, 0);
		data.writeInt(index);
		// Extras use the same marker convention as the replies: 1 followed by the bundle, or 0
		// alone for null.
		if (extras != null) {
			data.writeInt(1);
			extras.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		call(18, data).recycle();
	}

	public void shutdown() throws RemoteException {
		callVoid(19);
	}

	public SongInfo[] getPlayList() throws RemoteException {
		return readSongs(20);
	}

	public SongInfo[] getLocalSongs() throws RemoteException {
		return readSongs(21);
	}

	public int getPlayIndex() throws RemoteException {
		return readInt(22);
	}

	public Bundle getExtras() throws RemoteException {
		Parcel reply = call(23, request());
		// Same presence marker as for the current song: 0 means no bundle and returns null.
		Bundle extras = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
		reply.recycle();
		return extras;
	}

	public int getSongCount() throws RemoteException {
		return readInt(24);
	}

	public void playAt(int index) throws RemoteException {
		callInt(25, index);
	}

	public void setPlayList(SongInfo[] songs, int index) throws RemoteException {
		Parcel data = request();
		data.writeTypedArray(songs, 0);
		data.writeInt(index);
		call(26, data).recycle();
	}

	public void removeSong(int index) throws RemoteException {
		callInt(27, index);
	}

	public String getBufferPercent() throws RemoteException {
		Parcel reply = call(28, request());
		// readString can return null when the remote side wrote a null string.
		String value = reply.readString();
		reply.recycle();
		return value;
	}

	public void refreshList() throws RemoteException {
		callVoid(29);
	}
}
