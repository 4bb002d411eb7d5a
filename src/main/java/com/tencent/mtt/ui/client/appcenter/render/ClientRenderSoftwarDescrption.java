/*
 * Renders a read-only text block under a section title. The text is split into lines on CRLF, each
 * line is wrapped into character ranges that fit the width, and the ranges are drawn one per row
 * below a two-tone rule. Call setWidth, then setText, then layout, and only then getHeight or
 * draw, because layout measures against the current width and lines and both of the later calls
 * read what it stored.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.GdiMeasure;
import com.tencent.mtt.core.platform.adapter.android.GdiMeasureImpl;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.HashMap;
import java.util.Vector;

public class ClientRenderSoftwarDescrption extends ClientRenderObject {
  private int contentHeight = 0;
  private HashMap lineSegments = new HashMap();
  private Vector lines = new Vector();
  private int paddingX = AppEngine.getInstance().getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_detail_left_bound);
  private int topGap = AppEngine.getInstance().getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_desc_top_gap);
  private int lineTextSize = AppEngine.getInstance().getContext()
      .getResources()
      .getDimensionPixelSize(R.dimen.appcenter_body_text_size);
  private int lineSpacing = AppEngine.getInstance().getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_desc_line_spacing);
  private int headerGap = AppEngine.getInstance().getContext().getResources()
      .getDimensionPixelSize(R.dimen.appcenter_section_header_gap);
  private String title = getString(R.string.app_detail_description);

  /**
   * Ignores a null range or an index outside the current lines. Otherwise it appends to that
   * line's list, which is created on first use, so a line's ranges stay in left-to-right order.
   */
  private void addSegment(int lineIndex,
      ClientRenderSoftwareRange clientRenderSoftwareRange) {
    if ((clientRenderSoftwareRange == null) || (lineIndex < 0)
        || (lineIndex >= this.lines.size()))
      return;
    Integer key = new Integer(lineIndex);
    Vector segments = (Vector) this.lineSegments.get(key);
    if (segments == null) {
      segments = new Vector();
      this.lineSegments.put(key, segments);
    }
    segments.add(clientRenderSoftwareRange);
  }

  /**
   * Empty or null text keeps the previous lines. Other text replaces them, split on CRLF only:
   * "a\r\n\r\nb" gives "a", "" and "b", while a lone newline stays inside a line.
   */
  public void setText(String text) {
    if (!StringUtil.isEmpty(text)) {
      this.lines.clear();
      String[] textLines = text.split("\r\n");
      int i = textLines.length;
      for (int j = 0;; j++) {
        if (j >= i)
          return;
        this.lines.add(textLines[j]);
      }
    }
  }

  // Splits every line into segments that fit the available width and
  // computes the total height from the segment and empty line counts.
  private void measureLines() {
    this.lineSegments.clear();
    this.contentHeight = 0;
    int left = paddingX;
    GdiMeasure gdiMeasure = new GdiMeasureImpl();
    gdiMeasure.setTextSize(lineTextSize);
    int wrapWidth = width - left * 2;
    int emptyLines = 0;
    for (int k = 0; k < lines.size(); k++) {
      float[] measured = new float[1];
      String line = (String) lines.get(k);
      int start = 0;
      // An empty line gets no range but is counted, so it still takes one lineSpacing, both in the
      // height and in draw.
      if (line.length() == 0) {
        emptyLines++;
      }
      short count;
      for (; line != null && start < line.length(); start += count) {
        // breakText returns how many characters from start fit, and that count becomes the range's
        // length, which draw adds to range.start. A zero count, such as when not one character
        // fits, ends the loop instead of repeating forever.
        count = gdiMeasure.breakText(line.substring(start), wrapWidth, measured);
        if (count == 0)
          break;
        ClientRenderSoftwareRange range = new ClientRenderSoftwareRange(
            this, start, count);
        addSegment(k, range);
      }
    }

    int segmentCount = 0;
    for (int m = lines.size() - 1; m >= 0; m--) {
      // The int index autoboxes to the same Integer key that addSegment used.
      Vector segments = (Vector) lineSegments.get(m);
      if (segments != null)
        segmentCount += segments.size();
    }
    // Height is one lineSpacing per range and per empty line, plus two more and topGap. For
    // example, 3 ranges, 1 empty line, lineSpacing 30 and topGap 10 give 90+30+30+10+30 = 190.
    contentHeight += lineSpacing * segmentCount + lineSpacing + topGap + lineSpacing
        + lineSpacing * emptyLines;
  }

  @Override
  public int getHeight() {
    return contentHeight;
  }

  @Override
  public void layout() {
    measureLines();
  }

  @Override
  public void draw(GraphicsContextImpl gc, int y) {
    int left = paddingX;
    int titleY = y + topGap;
    gc.setColor(-15495481);
    gc.setTextSize(lineTextSize);
    gc.drawText(left, titleY, title);

    gc.setColor(-3615783);
    // Two adjacent lines of different colors, 6 and 7 pixels past the title's text size, form the
    // rule under the title.
    gc.drawLine(0, lineTextSize + titleY + 6, width, lineTextSize + titleY + 6,
        (byte) 0);

    gc.setColor(-1);
    gc.drawLine(0, lineTextSize + titleY + 7, width, lineTextSize + titleY + 7,
        (byte) 0);

    int lineY = lineTextSize + titleY + headerGap;
    gc.setTextSize(lineTextSize);
    gc.setColor(-8224126);

    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.get(i);
      if (line.length() == 0)
        lineY += lineSpacing;
      Vector segments = (Vector) lineSegments.get(i);
      for (int j = 0; segments != null && j < segments.size(); j++) {
        ClientRenderSoftwareRange range = (ClientRenderSoftwareRange) segments
            .get(j);
        // Centers each range in its lineSpacing slot: spacing 30 and text size 20 put the text 5
        // pixels down.
        int textY = lineY + (lineSpacing - lineTextSize) / 2;
        gc.drawText(
            left,
            textY,
            line.substring(range.start,
                range.start
                    + range.end));
        lineY += lineSpacing;
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event, int offsetX, int offsetY) {
    return false;
  }

  @Override
  public ClientRenderButton getButton() {
    return null;
  }

  private String getString(int resId) {
    return AppEngine.getInstance().getContext().getResources()
        .getString(resId);
  }

  @Override
  public void setWidth(int width, int height) {
    this.width = width;
  }
}
