/*
 * A screen that shows one AikanContentView for a news item inside a FrameLayout, with a back
 * button and a forward button that starts hidden. showItem swaps in a new content view, and
 * refreshView and onScreenOrientationChanged pass calls on to it. The back button hides the whole
 * view through AikanContentManager.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.engine.page.AikanContentManager;

public class AikanNewViewer extends LinearLayout
  implements View.OnClickListener
{
  private Context context;
  private FrameLayout contentContainer;

  private AikanContentView contentView;
  private ImageView backButton;
  private ImageView forwardButton;

  public AikanNewViewer(Context context, AikanItemData item)
  {
    super(context);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    inflater.inflate(R.layout.aikan_new_viewer, this);

    this.contentContainer = ((FrameLayout)findViewById(R.id.aikan_news_container));
    this.backButton = ((ImageView)findViewById(R.id.aikan_back_button));
    this.backButton.setOnClickListener(this);
    this.forwardButton = ((ImageView)findViewById(R.id.aikan_forward_button));
    this.forwardButton.setOnClickListener(this);
    this.forwardButton.setVisibility(View.GONE);
    this.context = context;

    // showItem runs here, so contentView is set before any other method can use it.
    showItem(item);
  }

  public void showItem(AikanItemData item) {
    // Clearing first keeps only the new content view in the container.
    this.contentContainer.removeAllViews();

    this.contentView = new AikanContentView(this.context, item);
    this.contentContainer.addView(this.contentView);
  }

  public void refreshView(String info) {
    Logger.log("bobo", "refreshView " + info);
    if (this.contentView != null)
      this.contentView.refresh();
  }

  public void onScreenOrientationChanged(int orientation)
  {
    Logger.log("alex", "\u5728 news viewer\u4e2d\u53d8\u5316\u65b9\u5411 " + orientation);
    this.contentView.onOrientationChanged(orientation);
  }

  @Override
  public void onClick(View view)
  {
    // Only the back button acts; clicks on the forward button do nothing here.
    if (view == this.backButton)
    {
      AikanContentManager.getInstance().hide();
    }
  }
}
