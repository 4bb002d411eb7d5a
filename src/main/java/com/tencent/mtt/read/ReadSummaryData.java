/*
 * Plain holder for one news summary item, filled and read by other classes.
 */
package com.tencent.mtt.read;

public class ReadSummaryData extends ReadData {

	public String imageUrl;
	public String summary;
	public String title2;
	public String source2;
	public String url2;
	public long id;
	public int type;
	public String contentKey;
	public String publishDate;
	public int position;
}
