/*
 * Describes one song and carries it between processes as a Parcelable. Identity is the pair of
 * type and id, which both equals and hashCode use; the other seven fields are data set after
 * construction.
 */
package com.tencent.miniqqmusic.basic.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song: type 0 is a local file, type 2 an online song. Equal when id and type are equal.
 */
public class SongInfo implements Parcelable {

	private int type;
	private long id;
	private String name;
	private String singer;
	private String album;
	private String filePath;
	private String url;
	private int fileState;
	private long duration;

	public SongInfo(int type, long id) {
		this.type = type;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns only the low 32 bits of the stored long id.
	 */
	public int getId() {
		return (int) id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reads the same field as getName, just as getArtist reads the same field as getSinger.
	 */
	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSinger() {
		return singer;
	}

	public String getArtist() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getFileState() {
		return fileState;
	}

	public void setFileState(int fileState) {
		this.fileState = fileState;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Copies all nine fields, type and id included, so this object equals other afterwards.
	 */
	public void copyFrom(SongInfo other) {
		type = other.type;
		id = other.id;
		name = other.name;
		singer = other.singer;
		album = other.album;
		filePath = other.filePath;
		url = other.url;
		fileState = other.fileState;
		duration = other.duration;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SongInfo)) {
			return false;
		}
		SongInfo other = (SongInfo) o;
		return other.id == id && other.type == type;
	}

	@Override
	public int hashCode() {
		// Folds both halves of the id together, then adds the type: id 5 with type 2 gives 5 * 31
		// + 2 = 157. Equal songs always get the same hash, since equals also uses only id and
		// type.
		return (int) (id ^ (id >>> 32)) * 31 + type;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in CREATOR field by field; changing one side
	 * alone garbles every field after the change.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeLong(id);
		out.writeString(name);
		out.writeString(singer);
		out.writeString(album);
		out.writeString(filePath);
		out.writeString(url);
		out.writeInt(fileState);
		out.writeLong(duration);
	}

	public static final Parcelable.Creator<SongInfo> CREATOR = new Parcelable.Creator<SongInfo>() {
		public SongInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so type is read before id, matching
			// writeToParcel.
			SongInfo song = new SongInfo(in.readInt(), in.readLong());
			song.name = in.readString();
			song.singer = in.readString();
			song.album = in.readString();
			song.filePath = in.readString();
			song.url = in.readString();
			song.fileState = in.readInt();
			song.duration = in.readLong();
			return song;
		}

		public SongInfo[] newArray(int size) {
			return new SongInfo[size];
		}
	};
}
