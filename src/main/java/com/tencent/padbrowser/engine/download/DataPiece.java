package com.tencent.padbrowser.engine.download;

/**
 * A received chunk of a download, waiting to be written at its offset in the file.
 */
public class DataPiece {
	public long offset;
	public int length;
	public byte[] data;
}
