package com.tencent.padplugins.aikan.ui;

/**
 * Split line between cells, as fractions of the page. direction 1 is a horizontal line at height
 * offset from start to end; otherwise a vertical line at offset.
 */
public class SplitePosition {
	public int direction;
	public float offset;
	public float start;
	public float end;

	public SplitePosition(int direction, float offset, float start, float end) {
		this.direction = direction;
		this.offset = offset;
		this.start = start;
		this.end = end;
	}
}
