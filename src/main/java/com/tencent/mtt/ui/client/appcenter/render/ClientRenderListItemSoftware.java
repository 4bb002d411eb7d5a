/*
 * Draws one application row and handles its touches: an icon with an optional badge, a title, a
 * five-star rating made from full, half and empty star images, two info strings, and an embedded
 * download button. Resources and dimensions are read through the AppEngine singleton, the static
 * ones when the class first loads, so its context must exist by then. Touches go to the download
 * button first and then fall through to the row. A tap on the row asks the handle listener to open
 * a detail page built from the detail id. draw reads the public fields as they stand, so set them
 * before the row is drawn.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterHandleListener;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;

public class ClientRenderListItemSoftware extends ClientRenderListItemBase {
  private static final Drawable selectedBackground = AppEngine
      .getInstance().getContext().getResources()
      .getDrawable(R.drawable.app_list_category_bg);
  private static final Drawable starIcon = AppEngine.getInstance()
      .getContext().getResources()
      .getDrawable(R.drawable.app_list_star_full);
  private static final Drawable halfStarIcon = AppEngine.getInstance()
      .getContext().getResources()
      .getDrawable(R.drawable.app_list_star_half);
  private static final Drawable emptyStarIcon = AppEngine.getInstance()
      .getContext().getResources()
      .getDrawable(R.drawable.app_list_star_empty);
  private static final int iconX = AppEngine.getInstance().getContext()
      .getResources().getDimensionPixelSize(R.dimen.appcenter_category_left_padding);
  private static final int iconSize = AppEngine.getInstance().getContext()
      .getResources()
      .getDimensionPixelSize(R.dimen.appcenter_category_icon_size);
  private static final int badgeOffsetX = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_badge_offset_x);
  private static final int badgeOffsetY = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_badge_offset_y);
  private static final int textGap = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_category_icon_spacing);
  private static final int rightMargin = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_list_icon_size);
  private static final int buttonPadding = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_list_right_margin);
  private static final int titleOffsetY = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_title_offset_y);
  private static final int ratingOffsetY = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_rating_offset_y);
  private static final int starAreaHeight = AppEngine.getInstance()
      .getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_star_area_height);
  private static final int titleTextSize = AppEngine
      .getInstance().getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_title_text_size);
  private static final int infoTextSize = AppEngine
      .getInstance().getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_body_text_size);
  private String detailId;
  private Drawable badgeIcon = AppEngine.getInstance().getContext()
      .getResources().getDrawable(R.drawable.app_list_badge);
  private ClientRenderListDownloadButton downloadButton;
  public boolean hasBadge;
  public String infoLine1;
  public String infoLine2;
  public float rating;
  public String subtitle;

  /**
   * Creates the download button up front, which lets the setters reach it without a null check.
   * Registers the row as its own click listener so that row clicks end in onClick.
   */
  public ClientRenderListItemSoftware(AppCenterHandleListener browserView) {
    this.handleListener = browserView;
    this.downloadButton = new ClientRenderListDownloadButton();
    this.height = AppEngine.getInstance().getContext().getResources()
        .getDimensionPixelSize(R.dimen.appcenter_list_item_height);
    setOnClickListener(this);
  }

  /**
   * Copies the id to the download button so the row and its button refer to the same item.
   */
  public void setDetailId(String detailId) {
    this.detailId = detailId;
    if (this.downloadButton != null)
      this.downloadButton.detailId = detailId;
  }

  public void setDownloadButtonBounds(int x, int y, int buttonWidth,
      int buttonHeight) {
    this.downloadButton.setBounds(x, y, buttonWidth, buttonHeight);
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadButton.downloadUrl = downloadUrl;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event, int offsetX,
      int offsetY) {
    // When the download button consumes the event, the row's own handling is skipped, so a press
    // on the button does not also press the row.
    if ((this.downloadButton != null)
        && (this.downloadButton.onTouchEvent(event, offsetX, offsetY)))
      return true;
    return super.onTouchEvent(event, offsetX, offsetY);
  }

  @Override
  public void draw(GraphicsContextImpl gc, int y) {
    draw(gc.canvas, gc.paint, y);
  }

  @Override
  public void onClick(ClientRenderButton button) {
    // Does nothing without a detail id or a listener; otherwise it sends code 0 with the title and
    // the detail URL.
    if ((!StringUtil.isEmpty(this.detailId)) && (this.handleListener != null))
      this.handleListener.handleCodeWithArg((byte) 0, this.title,
          buildDetailUrl(this.detailId));
  }

  @Override
  public int getHeight() {
    return this.height;
  }

  @Override
  public ClientRenderButton getButton() {
    // The pressed row takes priority over the pressed download button; null means neither is
    // pressed.
    if (isPressed())
      return this;
    if ((this.downloadButton != null) && (this.downloadButton.isPressed())) {
      return this.downloadButton;
    }
    return null;
  }

  private String buildDetailUrl(String id) {
    // Appends the fixed path and the id to the prefix resource: id 42 gives the prefix followed by
    // softdetail?id=42.
    return AppEngine.getInstance().getContext().getResources()
        .getString(R.string.appcenter_url_prefix).concat("softdetail?id=").concat(id);
  }

  @Override
  public void draw(Canvas canvas, Paint paint, int y) {
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(-1);
    canvas.drawLine(0.0F, y, width, y + 1, paint);
    // When pressed, fills a two-pixel band just above the row. It then translates to y to draw the
    // highlight drawable, because the drawable's bounds are set relative to the origin.
    if (isPressed()) {
      paint.setColor(-855310);
      canvas.drawRect(new Rect(0, y - 2, width, y), paint);
      selectedBackground.setBounds(0, 0, width, height);
      canvas.save();
      canvas.translate(0.0F, y);
      selectedBackground.draw(canvas);
      canvas.restore();
    }
    int i = 0 + iconX;
    // The cast of view to AppCenterView means the row must be attached to such a view before it is
    // drawn.
    Bitmap bitmap = PictureManager.getInstance().loadBitmap(notifyClick(),
        (AppCenterView) this.view);
    paint.setFilterBitmap(true);

    int j;
    // With no bitmap loaded, the default icon is drawn at its own size, centered in the row height
    // less two pixels. A loaded bitmap is scaled into an iconSize square and centered: height 80
    // and iconSize 48 put its top at y plus 16.
    if (bitmap == null) {
      defaultIcon.setBounds(0, 0, defaultIcon.getIntrinsicWidth(),
          defaultIcon.getIntrinsicHeight());
      canvas.save();
      canvas.translate(
          i,
          y
              + (height - 2 - defaultIcon
                  .getIntrinsicHeight()) / 2);
      defaultIcon.draw(canvas);
      canvas.restore();
    } else {
      j = y + (height - iconSize) / 2;
      canvas.drawBitmap(bitmap, null, new Rect(i, j, i + iconSize, j
          + iconSize), paint);
    }
    if (this.hasBadge) {
      // Badge x is the icon's right edge plus badgeOffsetX minus the badge's intrinsic height; its
      // y is the icon top raised by badgeOffsetY.
      int k = i + iconSize + badgeOffsetX
          - this.badgeIcon.getIntrinsicHeight();
      int l = y + (height - iconSize) / 2 - badgeOffsetY;
      this.badgeIcon.setBounds(0, 0, this.badgeIcon.getIntrinsicWidth(),
          this.badgeIcon.getIntrinsicHeight());
      canvas.save();
      canvas.translate(k, l);
      this.badgeIcon.draw(canvas);
      canvas.restore();
    }
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setStyle(Paint.Style.FILL);
    // The text column starts after the icon plus textGap. The title, the stars and both info lines
    // are positioned from it.
    int m = i + (textGap + iconSize);
    if (this.title != null) {

      if (isPressed())
        paint.setColor(-1);
      else
        paint.setColor(-12221790);
      j = y + titleOffsetY;
      canvas.save();
      // Clips the title at the width minus twice buttonPadding and rightMargin, so a long title is
      // cut off short of the row's right side.
      canvas.clipRect(new Rect(0, y, width - buttonPadding * 2
          - rightMargin, getHeight() + y));
      paint.setTextSize(titleTextSize);
      drawText(canvas, paint, m, j, this.title);
      canvas.restore();
    }
    // Each star advances x by its own width plus a one-pixel gap.
    j = y + ratingOffsetY;
    i = m;
    // Full stars, then a half star, then empty stars up to five in total
    int drawnStars = 0;
    // Tracing rating 3.5: three full stars are drawn while drawnStars is below floor 3, then a
    // half star because 3.5 mod 1 is 0.5, and one empty star follows. Rating 4 gives four full
    // stars and no half. Rating 0 or below goes straight to five empty stars. A rating above 5
    // draws floor(rating) full stars and no empty ones.
    if (this.rating > 0.0F) {
      while (true) {
        if (drawnStars >= Math.floor(this.rating)) {
          if (this.rating % 1.0F != 0.0F) {
            halfStarIcon.setBounds(0, 0, halfStarIcon.getIntrinsicWidth(),
                halfStarIcon.getIntrinsicHeight());
            canvas.save();
            canvas.translate(i, j
                + (starAreaHeight - halfStarIcon.getIntrinsicHeight())
                / 2);
            halfStarIcon.draw(canvas);
            canvas.restore();
            i = i + halfStarIcon.getIntrinsicWidth() + 1;
            drawnStars++;
          }
          break;
        }
        starIcon.setBounds(0, 0, starIcon.getIntrinsicWidth(),
            starIcon.getIntrinsicHeight());
        canvas.save();
        canvas.translate(i, j
            + (starAreaHeight - starIcon.getIntrinsicHeight())
            / 2);
        starIcon.draw(canvas);
        canvas.restore();
        i = i + starIcon.getIntrinsicWidth() + 1;
        drawnStars++;
      }
    }

    for (; drawnStars < 5; drawnStars++) {
      emptyStarIcon.setBounds(0, 0, emptyStarIcon.getIntrinsicWidth(),
          emptyStarIcon.getIntrinsicHeight());
      canvas.save();
      canvas.translate(i, j
          + (starAreaHeight - emptyStarIcon.getIntrinsicHeight())
          / 2);
      emptyStarIcon.draw(canvas);
      canvas.restore();
      i += emptyStarIcon.getIntrinsicWidth() + 1;
    }

    // Both info lines sit on the rating row, centered in starAreaHeight. Their x positions are
    // dimension offsets from the text column, independent of where the stars ended.
    if (this.infoLine1 != null) {
      paint.setColor(-5460820);
      paint.setTextSize(infoTextSize);
      drawText(
          canvas,
          paint,
          m
              + AppEngine
                  .getInstance()
                  .getContext()
                  .getResources()
                  .getDimensionPixelSize(
                      R.dimen.appcenter_info_line1_x),
          j + (starAreaHeight - infoTextSize) / 2, this.infoLine1);
    }
    if (this.infoLine2 != null) {
      paint.setColor(-5460820);
      paint.setTextSize(infoTextSize);
      drawText(
          canvas,
          paint,
          m
              + AppEngine.getInstance().getContext()
                  .getResources()
                  .getDimensionPixelSize(
                      R.dimen.appcenter_info_line2_x),
          j + (starAreaHeight - infoTextSize) / 2, this.infoLine2);
    }
    // The download button is drawn after the text and stars, so it lands on top of them, and
    // before the bottom separator.
    if (this.downloadButton != null) {
      this.downloadButton.drawButton(canvas, paint, y);
    }
    paint.setAntiAlias(false);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(-3615783);
    canvas.drawLine(0.0F, height + y - 1, width, height + y - 1, paint);
  }

  @Override
  public void layout() {

  }

  /**
   * Only the width is kept; the height stays the value read in the constructor.
   */
  @Override
  public void setWidth(int width, int height) {
    this.width = width;
  }
}
