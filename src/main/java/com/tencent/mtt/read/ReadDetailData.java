/*
 * Plain data holder for one news detail item, with a toString for logging.
 */
package com.tencent.mtt.read;

public class ReadDetailData
{
	public long newsItemId;
	public int mid;
	public int kind;
	public String description;
	public String newsContent;

	@Override
	public String toString()
	{
		String s = "mid = " + mid + ", news_item_id = " + newsItemId + "," + "news_content = " + newsContent;
		return s;
	}
}
