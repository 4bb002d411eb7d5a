package com.tencent.miniqqmusic.basic.audio;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.Util;

import java.util.Vector;

/**
 * The service's play list and its position. Single plays one song (again with repeat), repeat
 * wraps at the ends, shuffle walks a random order of the songs.
 */
public class PlayList {

	private QQPlayerService service;
	private Vector songs = new Vector();
	private int current = -1;
	private int[] order = null;
	private boolean single = false;
	private boolean repeat = false;
	private boolean shuffle = false;

	public void setService(QQPlayerService service) {
		this.service = service;
	}

	public synchronized boolean hasCurrent() {
		return current >= 0 && current < songs.size();
	}

	public synchronized SongInfo getCurrent() {
		return hasCurrent() ? (SongInfo) songs.elementAt(current) : null;
	}

	public synchronized int getCurrentIndex() {
		return hasCurrent() ? current : -1;
	}

	public synchronized SongInfo[] getSongs() {
		SongInfo[] result = new SongInfo[songs.size()];
		songs.copyInto(result);
		return result;
	}

	public synchronized int size() {
		return songs.size();
	}

	public synchronized int indexOf(SongInfo song) {
		return songs.indexOf(song);
	}

	/**
	 * Returns true when the list changed. The current song keeps its place if it is still in the
	 * new list.
	 */
	public synchronized boolean setSongs(SongInfo[] newSongs) {
		Vector list = new Vector();
		if (newSongs != null) {
			for (int i = 0; i < newSongs.length; i++) {
				if (newSongs[i] != null) {
					list.add(newSongs[i]);
				}
			}
		}
		if (list.equals(songs)) {
			return false;
		}
		SongInfo currentSong = getCurrent();
		songs = list;
		current = currentSong != null ? songs.indexOf(currentSong) : -1;
		reorder();
		return true;
	}

	public synchronized void addSongs(SongInfo[] newSongs, int position) {
		if (position < 0 || position > songs.size()) {
			position = songs.size();
		}
		for (int i = 0; i < newSongs.length; i++) {
			songs.insertElementAt(newSongs[i], position + i);
		}
		if (current >= position) {
			current += newSongs.length;
		}
		reorder();
	}

	/**
	 * Returns true when the removed song was the current one; then nothing is current.
	 */
	public synchronized boolean removeAt(int index) {
		if (index < 0 || index >= songs.size()) {
			return false;
		}
		songs.removeElementAt(index);
		reorder();
		if (index == current) {
			current = -1;
			return true;
		}
		if (index < current) {
			current--;
		}
		return false;
	}

	public synchronized void setSingle(boolean single) {
		this.single = single;
	}

	public synchronized void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public synchronized void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
		reorder();
	}

	public synchronized boolean startsRandom() {
		return shuffle;
	}

	/**
	 * -1 picks a random song; an index past the end leaves nothing current. With shuffle a new
	 * order starts at the song.
	 */
	public synchronized void moveTo(int index) {
		if (index == -1 && songs.size() > 0) {
			index = Util.randomBetween(0, songs.size() - 1);
		}
		current = index >= 0 && index < songs.size() ? index : -1;
		if (shuffle && current >= 0) {
			reorder();
			int place = placeOf(current);
			order[place] = order[0];
			order[0] = current;
		}
	}

	/**
	 * endOfTrack is true when the song ended by itself: single mode then stays on it with repeat
	 * and ends without. Past the last song the list wraps with repeat and ends without.
	 */
	public synchronized void moveNext(boolean endOfTrack) {
		if (!hasCurrent()) {
			return;
		}
		if (endOfTrack && single) {
			if (!repeat) {
				current = -1;
			}
			return;
		}
		int place = placeOf(current) + 1;
		if (place >= songs.size()) {
			place = repeat ? 0 : -1;
		}
		current = place >= 0 ? songAt(place) : -1;
	}

	/**
	 * Before the first song the list wraps with repeat and stays on the first without.
	 */
	public synchronized void movePrevious() {
		if (!hasCurrent()) {
			return;
		}
		int place = placeOf(current) - 1;
		if (place < 0) {
			place = repeat ? songs.size() - 1 : 0;
		}
		current = songAt(place);
	}

	private int placeOf(int index) {
		if (order == null) {
			return index;
		}
		for (int i = 0; i < order.length; i++) {
			if (order[i] == index) {
				return i;
			}
		}
		return -1;
	}

	private int songAt(int place) {
		return order == null ? place : order[place];
	}

	private void reorder() {
		order = shuffle ? Util.randomPermutation(songs.size()) : null;
	}
}
