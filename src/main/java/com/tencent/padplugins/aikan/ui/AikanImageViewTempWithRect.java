/*
 * An ImageView that, on its first draw with a nonzero size, starts an ImageCropTask. The task is
 * given the view, its assetPath and a rectangle of the view's current size. loadCroppedBitmap
 * decodes an asset image and keeps the top-left part that fits within given bounds.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class AikanImageViewTempWithRect extends ImageView
{
  private String assetPath;
  private ImageCropTask cropTask;

  public AikanImageViewTempWithRect(Context context)
  {
    super(context);
  }

  public AikanImageViewTempWithRect(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AikanImageViewTempWithRect(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  // Decodes an asset image and crops it to the given bounds
  final Bitmap loadCroppedBitmap(String assetName, Rect bounds)
  {
    Bitmap ret = null;
    AssetManager manager = getResources().getAssets();
    try {
      InputStream is = manager.open(assetName);
      Bitmap bitmap = BitmapFactory.decodeStream(is);
      is.close();
      // The crop starts at the top-left corner and takes the smaller of bounds and bitmap on each
      // axis: a 400x300 bitmap in 320x480 bounds gives 320x300.
      ret = Bitmap.createBitmap(bitmap, 0, 0, Math.min(bounds.width(), bitmap.getWidth()), Math.min(bounds.height(), bitmap.getHeight()));
      // createBitmap hands back the source itself when the crop covers all of it.
      if (ret != bitmap)
        bitmap.recycle();

    }
    catch (IOException e)
    {
      // On an IO failure the error is printed and null is returned.
      e.printStackTrace();
    }

    return ret;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // cropTask stays set after the first start, so the task runs once per view; draws while the
    // width or height is still zero start nothing.
    if ((getWidth() != 0) && (getHeight() != 0) && (this.cropTask == null)) {
      Rect rc = new Rect(0, 0, getWidth(), getHeight());
      Log.d("jt", "in image width =" + getWidth() + ",height" + getHeight());
      this.cropTask = new ImageCropTask(this);
      // The arguments go as one Object array: the view, the asset path and the bounds.
      this.cropTask.execute(new Object[] { this, this.assetPath, rc });
    }
    super.onDraw(canvas);
  }
}
