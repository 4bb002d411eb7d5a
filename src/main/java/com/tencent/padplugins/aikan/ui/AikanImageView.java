/*
 * An ImageView that shows a picture fetched through PictureManager, taking the url and path either
 * from a list item or from a detail block. Each setter records its source and calls loadImage,
 * which shows the bitmap at once when loadBitmap returns one. The view also passes itself to
 * loadBitmap as the PictureTask listener. onImageLoaded only sends message 0 to the ImageHandler
 * that every constructor creates.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.PictureManager;
import com.tencent.padbrowser.engine.task.PictureTask;
import com.tencent.padplugins.aikan.data.AikanDetailData;
import com.tencent.padplugins.aikan.data.AikanItemData;

public class AikanImageView extends ImageView implements PictureTask.PictureTaskListener
{
  /**
   * 0 when the source is an AikanItemData, 1 when it is an AikanDetailData.
   */
  private int sourceType = 0;
  private AikanItemData itemData;
  private AikanDetailData detailData;
  private String imageUrl;
  private String imagePath;
  private boolean drawn;
  private boolean loadPending;
  private Handler handler;

  public AikanImageView(Context context)
  {
      super(context);
      this.sourceType = 0; this.drawn = false;
      this.loadPending = false;

      this.handler = new ImageHandler(this);
  }

  public AikanImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.sourceType = 0; this.drawn = false;
      this.loadPending = false;
      this.handler = new ImageHandler(this);
  }

  public AikanImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.sourceType = 0; this.drawn = false;
      this.loadPending = false;
      this.handler = new ImageHandler(this);
  }

  public void setItemData(AikanItemData item) {
      this.itemData = item;
      // The path comes from the item's author field and the url from its channelId field.
      this.imagePath = this.itemData.author;
      this.imageUrl = this.itemData.channelId;
      this.sourceType = 0;
      loadImage();
  }

  public void setDetailData(AikanDetailData detail) {
      this.detailData = detail;
      this.imageUrl = this.detailData.content;
      this.imagePath = this.detailData.picturePath;
      Logger.log("AikanImageView", "imagePath = " + this.imagePath);
      this.sourceType = 1;
      loadImage();
  }

  @Override
  protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      if (!this.drawn) {
          this.drawn = true;
      }
  }

  public void loadImage()
  {
      // Passing this as the listener lets a later load reach onImageLoaded; a null return leaves
      // the current image and background unchanged.
      Bitmap bitmap = PictureManager.getInstance().loadBitmap(this.imageUrl, this);
      if (bitmap != null) {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);

        setBackgroundResource(R.color.transparent);
      }
  }

  /**
   * The url and bytes are ignored; all follow-up work is left to the handler's message 0.
   */
  @Override
  public void onImageLoaded(String url, byte[] result) {
    this.handler.sendEmptyMessage(0);
  }
}
