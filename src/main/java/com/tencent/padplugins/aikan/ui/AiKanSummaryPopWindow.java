/*
 * Fixed-width popup that shows a summary body and places it horizontally around a given x. The
 * constructor inflates the layout and reads the width, margin and screen width once. showAt and
 * updatePosition then apply the same rule to size the body and to offset the popup from the
 * screen's horizontal centre.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

/**
 * 快讯摘要，打开对话框
 * 
 */
public class AiKanSummaryPopWindow extends PopupWindow {

  protected final Context context;
  private RelativeLayout rootLayout;
  private View bodyView;
  private int margin;
  private int popupWidth;
  private int screenWidth;
  private int clampedX;

  public AiKanSummaryPopWindow(Context context) {
    super(context);
    this.context = context;
    popupWidth = (int) context.getResources().getDimension(R.dimen.aikan_summary_popup_width);
    this.setWidth(popupWidth);
    screenWidth = AppEngine.getInstance().getScreenWidth();
    LayoutInflater inflater =
        (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootLayout = (RelativeLayout) inflater.inflate(R.layout.aikan_summary, null);
    bodyView = rootLayout.findViewById(R.id.aikan_summary_body);
    margin = (int) context.getResources().getDimension(R.dimen.aikan_summary_margin);
    this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.empty_pop_bg));
    this.update();
    this.setContentView(rootLayout);
    // With a background drawable set, a touch outside this focusable popup dismisses it. Animation
    // style 0 turns off the window animation.
    this.setOutsideTouchable(true);
    this.setTouchable(true);
    this.setFocusable(true);
    this.setAnimationStyle(0);
  }

  public View getRootLayout() {
    return rootLayout;
  }


  public void showAt(View parent, int x, int y, int width, int height) {
    Log.i("HHHHHH", "posX: " + x + " posY: " + y + " width: " + width + " height: " + height);
    // Away from both edges, the body takes half the popup width less the margin. Near the left
    // edge it takes x, and near the right edge popupWidth - screenWidth + x, each less the margin.
    // For example, with screenWidth 1280, popupWidth 400 and margin 20: x 500 gives 180, x 100
    // gives 80, and x 1200 gives 320 less 20, so 300.
    if (x < screenWidth / 2 && x > popupWidth / 2 || x > screenWidth / 2
        && x < screenWidth - popupWidth / 2) {
      bodyView.getLayoutParams().width = popupWidth / 2 - margin;
    } else {
      clampedX = screenWidth / 2 > x ? x : popupWidth - screenWidth + x;
      bodyView.getLayoutParams().width = clampedX - margin;
    }
    // Measures x from the screen centre: x 1000 on a 1280-wide screen gives 360.
    int dialogPosX = x - screenWidth / 2;
    Logger.log("damonruan", "dialogPosX:" + dialogPosX);
    this.update();
    this.showAtLocation(parent, Gravity.BOTTOM, dialogPosX, y);
  }

  /**
   * 更新PopupWindow的布局和位置
   */

  public void updatePosition(int x, int y, int width, int height, boolean force) {
    if (x < screenWidth / 2 && x > popupWidth / 2 || x > screenWidth / 2
        && x < screenWidth - popupWidth / 2) {
      bodyView.getLayoutParams().width = popupWidth / 2 - margin;
    } else {
      clampedX = screenWidth / 2 > x ? x : popupWidth - screenWidth + x;
      bodyView.getLayoutParams().width = clampedX - margin;
    }
    // Uses the same horizontal offset as showAt, but fixes the vertical offset at 50 and applies
    // the given width and height.
    this.update(x - screenWidth / 2, 50, width, height, true);
  }

}
