package com.tencent.padbrowser.db;

/**
 * One row of the searchkey table as read by getAllKeys. owner is the helper that built it.
 */
public class SearchKeyDBHelper$SearchKey
{
  public int id;
  public String keyword;
  public long createDate;
  public int times;
  final SearchKeyDBHelper owner;

  public SearchKeyDBHelper$SearchKey(SearchKeyDBHelper paramSearchKeyDBHelper)
  {
    this.owner = paramSearchKeyDBHelper;
  }
}
