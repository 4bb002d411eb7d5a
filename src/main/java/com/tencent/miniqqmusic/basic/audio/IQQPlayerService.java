/*
 * Declares the player service's calls and, in Stub, decodes binder transactions back into them.
 * Each method has a fixed transaction code, numbered 1 to 29 in declaration order. onTransact
 * checks the descriptor, reads the arguments from data, calls the method and writes the result
 * after writeNoException. BinderImpl supplies the method bodies, and asInterface gives callers
 * either that object or a proxy over the binder. Caller and Stub must agree on each code and on
 * the layout of every argument and reply.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Calls of the player service; Stub is its binder side.
 */
public interface IQQPlayerService extends IInterface {

	/**
	 * Code 1; the reply carries 1 for true and 0 for false.
	 */
	boolean isPlaying() throws RemoteException;

	/**
	 * Code 2, with no arguments and no result.
	 */
	void play() throws RemoteException;

	/**
	 * Code 3.
	 */
	void pause() throws RemoteException;

	/**
	 * Code 4.
	 */
	void resume() throws RemoteException;

	/**
	 * Code 5.
	 */
	void stop() throws RemoteException;

	/**
	 * Code 6.
	 */
	void playNext() throws RemoteException;

	/**
	 * Code 7.
	 */
	void playPrevious() throws RemoteException;

	/**
	 * Code 8; the reply is a long.
	 */
	long getBufferedSize() throws RemoteException;

	/**
	 * Code 9; the reply is a long.
	 */
	long getDownloadedSize() throws RemoteException;

	/**
	 * Code 10; a long goes in and a long comes back.
	 */
	long seek(long position) throws RemoteException;

	/**
	 * Code 11; the reply is an int.
	 */
	int getPlayState() throws RemoteException;

	/**
	 * Code 12; the reply is a long.
	 */
	long getDuration() throws RemoteException;

	/**
	 * Code 13; the reply is a long.
	 */
	long getCurrentPosition() throws RemoteException;

	/**
	 * Code 14; the mode travels as an int.
	 */
	void setPlayMode(int mode) throws RemoteException;

	/**
	 * Code 15; the reply is an int.
	 */
	int getPlayMode() throws RemoteException;

	/**
	 * Code 16; may return null.
	 */
	SongInfo getCurrentSong() throws RemoteException;

	/**
	 * Code 17.
	 */
	void clearPlayList() throws RemoteException;

	/**
	 * Code 18; extras may be null.
	 */
	void startPlayList(SongInfo[] songs, int index, Bundle extras) throws RemoteException;

	/**
	 * Code 19.
	 */
	void shutdown() throws RemoteException;

	/**
	 * Code 20; the reply is a typed SongInfo array.
	 */
	SongInfo[] getPlayList() throws RemoteException;

	/**
	 * Code 21; laid out like code 20.
	 */
	SongInfo[] getLocalSongs() throws RemoteException;

	/**
	 * Code 22; the reply is an int.
	 */
	int getPlayIndex() throws RemoteException;

	/**
	 * Code 23; a null Bundle crosses as a 0 flag.
	 */
	Bundle getExtras() throws RemoteException;

	/**
	 * Code 24; the reply is an int.
	 */
	int getSongCount() throws RemoteException;

	/**
	 * Code 25; the index travels as an int.
	 */
	void playAt(int index) throws RemoteException;

	/**
	 * Code 26; unlike code 18, it carries no extras.
	 */
	void setPlayList(SongInfo[] songs, int index) throws RemoteException;

	/**
	 * Code 27; removes by position, sent as an int.
	 */
	void removeSong(int index) throws RemoteException;

	/**
	 * Code 28; the reply is a string, which may be null.
	 */
	String getBufferPercent() throws RemoteException;

	/**
	 * Code 29.
	 */
	void refreshList() throws RemoteException;

	/**
	 * Server side of the player service. The descriptor string must match on both ends, because
	 * enforceInterface rejects a call written for another interface.
	 */
	public static abstract class Stub extends Binder
	  implements IQQPlayerService
	{
	  public Stub()
	  {
	    // Registers this object under the descriptor, which lets queryLocalInterface in
	    // asInterface find it within the same process.
	    attachInterface(this, "com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	  }

	  /**
	   * Returns the object itself when the binder lives in this process, so calls skip parceling.
	   * Otherwise it wraps the binder in IQQPlayerServiceProxy.
	   */
	  public static IQQPlayerService asInterface(IBinder binder)
	  {
	    if (binder == null)
	      return null;
	    IInterface localInterface = binder.queryLocalInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	    // The instanceof check guards against another interface registered under the same
	    // descriptor.
	    if ((localInterface != null) && ((localInterface instanceof IQQPlayerService)))
	      return (IQQPlayerService)localInterface;
	    return new IQQPlayerServiceProxy(binder);
	  }

	  @Override
	  public IBinder asBinder()
	  {
	    // Stub is itself the Binder, so it returns itself.
	    return this;
	  }

	  @Override
	  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	    throws RemoteException
	  {
	    // Each case reads its arguments in the order the caller wrote them, and writes
	    // writeNoException before any result. Changing a code number or that order breaks callers
	    // built against it.
	    switch (code)
	    {
	    // The cases are out of numeric order, and only the code values matter to callers; here the
	    // boolean crosses as an int.
	    case 1:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    boolean playing = isPlaying();
		    reply.writeNoException();
		    reply.writeInt(playing ? 1 : 0) ;
		    return true;
	    case 16:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        SongInfo currentSong = getCurrentSong();
	        reply.writeNoException();
	        // A leading 1 or 0 tells the reader whether a SongInfo follows, so a null song can cross
	        // the binder.
	        if (currentSong != null)
	        {
	          reply.writeInt(1);
	          currentSong.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        }
	        else
	        {
	          reply.writeInt(0);
	        }
	        return true;
	    case 18:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        // Reads the list, then the start index, then a flag, and reads the Bundle only if the flag
	        // is non-zero.
	        SongInfo[] songs = data.createTypedArray(SongInfo.CREATOR);
	        int startIndex = data.readInt();
	        Bundle extras;

	        if (data.readInt() != 0)
	          extras = Bundle.CREATOR.createFromParcel(data);
	        else
	          extras = null;
	        startPlayList(songs, startIndex, extras);
	        reply.writeNoException();
	        return true;
	    case 25:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        // The index read is passed to the service as it is, with no range check here.
	        playAt(data.readInt());
	        reply.writeNoException();
	        return true;
	    case 21:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        SongInfo[] localSongs = getLocalSongs();
	        reply.writeNoException();
	        // The flag marks the items as written for a return value.
	        reply.writeTypedArray(localSongs, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        return true;
	    case 20:
	    	 data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");       
	         SongInfo[] songInfos = getPlayList();
	         reply.writeNoException();
	         reply.writeTypedArray(songInfos, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	         return true;
	    case 26:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    // No flag or Bundle follows the index, so this layout is shorter than code 18's.
		    SongInfo[] songList = data.createTypedArray(SongInfo.CREATOR);
		    int listIndex = data.readInt();
		    // BinderImpl.setPlayList then hands the service its current extras.
		    setPlayList(songList, listIndex);
		    reply.writeNoException();
		    return true;
	    case 24:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        int songCount = getSongCount();
	        reply.writeNoException();
	        reply.writeInt(songCount);
	        return true;
	    case 10:
	    	  data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		      // The seek target and the returned value both travel as longs.
		      long seekPosition = data.readLong();
		      long seekedPosition = seek(seekPosition);
		      reply.writeNoException();
		      reply.writeLong(seekedPosition);
		      return true;
	    case 22:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        int playIndex = getPlayIndex();
	        reply.writeNoException();
	        reply.writeInt(playIndex);
	        return true; 
	    case 2:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    play();
		    reply.writeNoException();
		    return true;
	    case 3:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    pause();
		    reply.writeNoException();
		    return true;
	    case 4:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    resume();
		    reply.writeNoException();
		    return true;
	    case 5:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    stop();
		    reply.writeNoException();
		    return true;
	    case 6:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    playNext();
		    reply.writeNoException();
		    return true;
	    case 7:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
		    playPrevious();
		    reply.writeNoException();
		    return true;
	    case 28:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        String bufferPercent = getBufferPercent();
	        reply.writeNoException();
	        reply.writeString(bufferPercent);
	        return true;
	    case 8:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        long bufferedSize = getBufferedSize();
	        reply.writeNoException();
	        reply.writeLong(bufferedSize);
	        return true;
	    case 9:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        long downloadedSize = getDownloadedSize();
	        reply.writeNoException();
	        reply.writeLong(downloadedSize);
	        return true;
	    case 12:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        long duration = getDuration();
	        reply.writeNoException();
	        reply.writeLong(duration);
	        return true;
	    case 11:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        int state = getPlayState();
	        reply.writeNoException();
	        reply.writeInt(state);
	        return true;
	    case 13:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        long currentPosition = getCurrentPosition();
	        reply.writeNoException();
	        reply.writeLong(currentPosition);
	        return true;
	    case 27:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        int removeIndex = data.readInt();
	        // The value is a list position, not a song.
	        removeSong(removeIndex);
	        reply.writeNoException();
	        return true;
	    case 14:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        int playMode = data.readInt();
	        setPlayMode(playMode);
	        reply.writeNoException();
	        return true;
	    case 15:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        int mode = getPlayMode();
	        reply.writeNoException();
	        reply.writeInt(mode);
	        return true;
	    case 19:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        shutdown();
	        reply.writeNoException();
	        return true;
	    case 17:
	    	data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        clearPlayList();
	        reply.writeNoException();
	        return true;
	    case 23:
	        data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        Bundle bundle = getExtras();
	        reply.writeNoException();
	        if (bundle != null)
	        {
	            reply.writeInt(1);
	            // Same flag layout as code 16: 1 then the Bundle, or 0 for null.
	            bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        }
	        else
	        {
	            reply.writeInt(0);
	        }
	        return true;
	    case 29:
	        data.enforceInterface("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	        refreshList();
	        reply.writeNoException();
	        return true;
	    // This code answers with the descriptor and, unlike the other cases, enforces nothing.
	    case IBinder.INTERFACE_TRANSACTION:
	    	reply.writeString("com.tencent.miniqqmusic.basic.audio.IQQPlayerService");
	    	return true;
	    }
	    // Any other code goes to Binder's default handling.
	    return super.onTransact(code, data, reply, flags);
	  }
	}
}
