/*
 * Plain holder for one page of a summary's content.
 */
package com.tencent.mtt.read;

public class ReadSummaryPage {

	public String title;
	public int pageIndex;
	public String content;
	public int pageCount;
}
