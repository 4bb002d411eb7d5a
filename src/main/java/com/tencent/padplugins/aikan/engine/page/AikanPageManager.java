package com.tencent.padplugins.aikan.engine.page;

import android.content.Context;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.db.DBHelper;
import com.tencent.padplugins.aikan.engine.DataManager;
import com.tencent.padplugins.aikan.ui.AikanPage;
import com.tencent.padplugins.aikan.ui.AikanPageView;
import com.tencent.padplugins.aikan.ui.PageTempleteManager;

import java.util.LinkedList;
import java.util.Random;

public class AikanPageManager {
  private static final String TAG = "AikanPageManager";

  private Context context;
  private PageTempleteManager templeteManager;
  private LinkedList pages = new LinkedList();
  private AikanCellManager cellManager;

  private DBHelper dbHelper;

  public AikanPageManager(Context context) {
    this.context = context;
    dbHelper = DataManager.getInstance().getDBHelperManager().getHelper();
    templeteManager = new PageTempleteManager();
    cellManager = AikanCellManager.getInstance();
  }

  public AikanPageView createPageView(AikanPage page) {
    Logger.log("fz","page ="+page);
    return new AikanPageView(context, page, templeteManager);
  }

  public int getPageCount() {
    return pages.size();
  }

  /**
   * An index at or beyond the size is logged and gives null. A negative pos is not checked and
   * makes LinkedList.get throw.
   */
  public AikanPage getPage(int pos) {
    AikanPage page = null;
    if (pos < pages.size()) {
      page = (AikanPage) pages.get(pos);
    } else {
      Logger.log(TAG, "error in getAikanPage, index out of range" + " range = " + pages.size()
          + ",index = " + pos);
    }
    return page;
  }

  public AikanPageView getPageView(int pos) {
    return createPageView(getPage(pos));
  }

  /**
   * Rebuilds the page list from the current rows, cut into pages of 4 or 5, chosen at random,
   * taking ids in cursor order.
   * It stops once fewer cells are left than the next size. For example, 13 remaining with sizes 4
   * then 5 leaves 4; if the next draw is 5, those 4 stay unpaged.
   */
  public void buildPages() {
    pages.clear();
    cellManager.loadCursor();

    int cellCount = cellManager.getRemainingCount();

    Random random = new Random();
    int number = random.nextInt(2); // [0, 2)
    int position = number + 4; // 随机生成一个 4或者5

    while (cellCount >= position) {
      Logger.log("fz", "cellCount = " + cellCount);
      AikanPage newPage = new AikanPage();
      newPage.position = position;

      newPage.pageId = cellManager.fetchNextIds(position);
      newPage.pageName = templeteManager.randomTempleteId(position);
      pages.add(newPage);

      cellCount -= position;
      Logger.log("fz", "mAikanPageList.size = " + pages.size());
      number = random.nextInt(2); // [0, 2)
      position = number + 4; // 随机生成一个 4或者5
    }
  }

}
