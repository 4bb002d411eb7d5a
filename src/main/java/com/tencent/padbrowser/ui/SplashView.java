/*
 * Startup splash view showing either the bundled logo, progress and text images or a splash image
 * cached by WUPManager. Construction inflates the layout, tries the cached splash, and posts two
 * messages to SplashHandler, the second delayed by displayDuration. notifyFinished forwards
 * completion to the SplashObserver set through setObserver, and does nothing when none is set.
 * Logo position, the skip flag and bitmap recycling are left to callers.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.wup.WUPManager;

public class SplashView extends RelativeLayout
{
  private SplashObserver observer;
  boolean inited;
  boolean dismissed;
  private ImageView logoImage;
  private ImageView progressImage;
  private ImageView textImage;
  private ImageView splashImage;
  private boolean firstLaunch = true;
  private boolean skipped = false;
  /**
   * Delay in milliseconds between the two splash messages.
   */
  private long displayDuration = 400L;
  private Handler uiHandler = new SplashHandler(this);
  Context context;

  public SplashView(Context context)
  {
    this(context, null);
  }

  public void setObserver(SplashObserver observer)
  {
    this.observer = observer;
  }

  public SplashView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public SplashView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView(context);
  }

  private void initView(Context context)
  {
    this.context = context;

    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

    LayoutInflater.from(context).inflate(R.layout.splash, this);

    this.logoImage = ((ImageView)findViewById(R.id.splash_logo));
    this.progressImage = ((ImageView)findViewById(R.id.splash_progress));
    this.textImage = ((ImageView)findViewById(R.id.splash_text));
    this.splashImage = ((ImageView)findViewById(R.id.splash_image));
    loadNetworkSplash();

    // firstLaunch is cleared after posting so the messages are queued only once for this view.
    if (this.firstLaunch)
    {
      this.uiHandler.sendEmptyMessage(0);
      this.uiHandler.sendEmptyMessageDelayed(1, this.displayDuration);
      this.firstLaunch = false;
    }
  }

  private boolean loadNetworkSplash()
  {
    // The cached image is used only when the cache reports a new config and holds non-empty data.
    boolean hasNewConfig = WUPManager.loadWupCache();
    Logger.log("SplashView","hasNewConfig =" + hasNewConfig );
    if ((hasNewConfig) && (WUPManager.splashData != null) && (WUPManager.splashData.length > 0))
    {
      byte splashBuff[] = WUPManager.splashData;
      Bitmap bitmap = BitmapFactory.decodeByteArray(splashBuff, 0, splashBuff.length);
      if (bitmap != null)
      {
        showSplashImage(true);

        this.splashImage.setBackgroundResource(R.drawable.splash_background);
        this.splashImage.setImageBitmap(bitmap);

        // The image view is sized to the bitmap's pixel width and height.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        this.splashImage.getLayoutParams().height = height;
        this.splashImage.getLayoutParams().width = width;

        // The top-left pixel's colour fills the surrounding background so the image edges blend
        // in; a white corner makes the whole background white.
        int bgColor = bitmap.getPixel(0, 0);
        View bgView = findViewById(R.id.splash_bg);
        if (bgView != null)
        {
          Logger.log("SplashView","bgColor:" + Integer.toHexString(bgColor));
          bgView.setBackgroundColor(bgColor);
        }
        return true;
      }
      // Data that fails to decode is dropped from the cache and false is returned without changing
      // the view.
      WUPManager.resetWupCache();
    }
    return false;
  }

  final void notifyFinished()
  {
    if (this.observer != null)
      this.observer.onSplashFinished();
  }

  public void raiseLogo()
  {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.logoImage.getLayoutParams();
    // The margin is set on the existing params object; 200 here and 0 in resetLogo are pixel
    // values.
    params.topMargin = 200;
  }

  public void resetLogo()
  {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.logoImage.getLayoutParams();
    params.topMargin = 0;
  }

  public void setSkipped(boolean skipped)
  {
    this.skipped = skipped;
  }

  public boolean isSkipped()
  {
    return this.skipped;
  }

  private void showSplashImage(boolean show)
  {
    if (show)
    {
      this.splashImage.setVisibility(View.VISIBLE);
      this.logoImage.setVisibility(View.GONE);
      this.progressImage.setVisibility(View.GONE);
      this.textImage.setVisibility(View.GONE);
    }
    else
    {
      this.splashImage.setVisibility(View.GONE);
      this.logoImage.setVisibility(View.VISIBLE);
      this.progressImage.setVisibility(View.VISIBLE);
      this.textImage.setVisibility(View.VISIBLE);
    }
  }

  public void recycleImage()
  {
    Utilities.recycleImageView(this.splashImage);
  }

    public abstract interface SplashObserver
    {
      public abstract void onSplashFinished();
    }
}
