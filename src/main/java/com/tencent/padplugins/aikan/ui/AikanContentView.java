/*
 * Lays out one news item's text as a series of two-column pages inside an
 * AikanSingleNewsContainer. The constructor looks up the item's detail blocks in AikanCellManager.
 * If none are found it asks the DataManager requester for them. Otherwise it hides the container
 * behind a placeholder and sends message 1 to its ContentHandler. computePageBreaks joins the text
 * blocks, wraps them to the column width with wrapText, and fills pageBreaks with the running line
 * count at the end of each column. layoutPages then turns each pair of breaks into an
 * AikanContentSinglePage, passing lines and pageBreaks to every page.
 */
package com.tencent.padplugins.aikan.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padplugins.aikan.data.AikanDetailData;
import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.engine.DataManager;
import com.tencent.padplugins.aikan.engine.SinglePageData;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class AikanContentView extends LinearLayout
{
  AikanSingleNewsContainer container;
  View placeholderView;
  private AikanItemData itemData;
  /**
   * Detail blocks for the item: type 1 blocks carry body text, and any other type is taken as the
   * header block.
   */
  private LinkedList details;
  /**
   * The last non-text block found by computePageBreaks, or null; it changes the column heights and
   * how columns are paired into pages.
   */
  private AikanDetailData headerDetail;
  private Context context;
  private int screenWidth;
  private int screenHeight;
  /**
   * Wrapped text lines, rebuilt on every computePageBreaks call.
   */
  private ArrayList lines;
  /**
   * Running line counts, one per column; when details exist, the last entry equals lines.size().
   */
  private LinkedList pageBreaks;
  public String title;
  private int orientation;
  private Handler handler;

  public AikanContentView(Context context, AikanItemData item)
  {
    super(context);
    // Overwritten a few lines below from the current configuration.
    this.orientation = 2;
    this.screenWidth = AppEngine.getInstance().getScreenWidth();
    this.screenHeight = AppEngine.getInstance().getScreenHeight();
    this.handler = new ContentHandler(this);
    this.lines = new ArrayList();
    this.pageBreaks = new LinkedList();
    this.orientation = getResources().getConfiguration().orientation;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    inflater.inflate(R.layout.aikan_content_view, this);
    this.container = ((AikanSingleNewsContainer)findViewById(R.id.aikan_news_container));
    this.placeholderView = findViewById(R.id.aikan_placeholder);
    this.context = context;
    this.itemData = item;
    this.title = this.itemData.title;

    // Details are keyed by the item's shortUrl, so the else branch runs only when details are
    // already cached.
    this.details = AikanCellManager.getInstance().getDetailsByNewsId(this.itemData.shortUrl);
    if (this.details.size() == 0)
    {
      DataManager.getInstance().getRequester().requestNormalContent(this.itemData.shortUrl);
    }
    else
    {
      // With cached content, the container is emptied and hidden behind the placeholder, and
      // message 1 goes to the handler, the same message refresh sends.
      this.container.removeAllViews();
      this.container.setVisibility(View.GONE);
      this.placeholderView.setVisibility(View.VISIBLE);
      this.handler.sendEmptyMessage(1);
    }
  }

  // Wraps the text into lines and records the line index at which each column ends
  private void computePageBreaks(int orientation)
  {
    // Both lists are cleared first, so an item with no details ends up with no lines and no
    // breaks.
    this.pageBreaks.clear();
    this.lines.clear();
    this.details = AikanCellManager.getInstance().getDetailsByNewsId(this.itemData.shortUrl);
    if (this.details.size() == 0)
    {
      return;
    }

    int detailCount = details.size();

    StringBuilder textContent = new StringBuilder();

    headerDetail = null;

    // Text blocks are joined in list order; if there are several non-text blocks, the last one
    // becomes headerDetail.
    for (int i = 0; i < detailCount; ++i)
    {
      if (((AikanDetailData)details.get(i)).type == 1)
      {
        textContent.append(((AikanDetailData) details.get(i)).content);
      }
      else
      {
        headerDetail = (AikanDetailData)details.get(i);
      }
    }

    int margin = (int)context.getResources().getDimension(R.dimen.aikan_content_margin);
    int columnPadding = (int)context.getResources().getDimension(R.dimen.aikan_column_padding);
    int fontSize = (int)context.getResources().getDimension(R.dimen.aikan_content_font_size);
    int lineSpacing = (int)context.getResources().getDimension(R.dimen.aikan_content_line_spacing);
    int footerHeight = (int)context.getResources().getDimension(R.dimen.aikan_footer_height);
    int headerHeight = (int)context.getResources().getDimension(R.dimen.aikan_header_height);
    int columnSpace = (int)context.getResources().getDimension(R.dimen.aikan_column_space);
    // A column is half the screen width less margin, padding and one pixel; the lineHeight values
    // below are pixel heights available to a column, not heights of single lines.
    int columnWidth = screenWidth / 2 - margin - columnPadding - 1;
    int lineHeightOrg = screenHeight - (headerHeight + 1) - columnSpace - footerHeight;
    int lineHeight = lineHeightOrg - context.getResources().getDimensionPixelSize(R.dimen.aikan_line_gap);
    int lineHeightHeadTitle = lineHeightOrg - context.getResources().getDimensionPixelSize(R.dimen.aikan_head_gap) - context.getResources().getDimensionPixelSize(R.dimen.aikan_title_gap);
    int lineHeightContentHeadTitle = lineHeightOrg - context.getResources().getDimensionPixelSize(R.dimen.aikan_head_gap) - context.getResources().getDimensionPixelSize(R.dimen.aikan_head_title_gap) - context.getResources().getDimensionPixelSize(R.dimen.aikan_footer_height) - context.getResources().getDimensionPixelSize(R.dimen.aikan_title_gap);

    // A detached TextView with the same font size and spacing gives the per-line pixel height that
    // turns column heights into line counts.
    TextView dummy = new TextView(context);
    dummy.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    dummy.setLineSpacing(lineSpacing, 1.0F);
    int singleLineHeight = dummy.getLineHeight();

    Paint myPaint = new Paint();
    myPaint.setTextSize(context.getResources().getDimension(R.dimen.aikan_content_font_size));
    // The Paint uses the same font size, so measured widths match the rendered text.
    this.lines = wrapText(columnWidth, textContent.toString(), myPaint);
    int textLines = this.lines.size();

    // In orientation 2 the first column gets lineHeight, and without a header the second column
    // does too. With a header, only the first column is fixed here. Other orientations size both
    // first columns with the title-reduced height, reduced further when a header exists.
    if (orientation == 2)
    {
      int lineCountPerScreenPortrait = lineHeight / singleLineHeight;

      if (lineCountPerScreenPortrait >= textLines)
      {
        this.pageBreaks.add(Integer.valueOf(textLines));
        return;
      }

      this.pageBreaks.add(Integer.valueOf(lineCountPerScreenPortrait));

      if (headerDetail == null)
      {
        int lineCountPerTwoScreenPortrait = lineCountPerScreenPortrait * 2;
        if (lineCountPerTwoScreenPortrait >= textLines)
        {
          this.pageBreaks.add(Integer.valueOf(textLines));
          return;
        }

        this.pageBreaks.add(Integer.valueOf(lineCountPerTwoScreenPortrait));
      }
    }
    else
    {
      int headHeight = lineHeightHeadTitle;
      if (headerDetail != null)
        headHeight = lineHeightContentHeadTitle;

      int lineCountPerScreenLandscape = headHeight / singleLineHeight;
      if (lineCountPerScreenLandscape >= textLines)
      {
        this.pageBreaks.add(Integer.valueOf(textLines));
        return;
      }

      this.pageBreaks.add(Integer.valueOf(lineCountPerScreenLandscape));

      int lineCountPerTwoScreenLandscape = lineCountPerScreenLandscape * 2;
      if (lineCountPerTwoScreenLandscape >= textLines)
      {
        this.pageBreaks.add(Integer.valueOf(textLines));
        return;
      }

      this.pageBreaks.add(Integer.valueOf(lineCountPerTwoScreenLandscape));
    }

    // Every later column holds lineHeightOrg / singleLineHeight lines. Example in orientation 2
    // without a header: with 20 lines per first column, 22 per later column and 70 lines of text,
    // the breaks are 20, 40 and 62; 84 is not below 70, so 70 closes the list.
    int finish = ((Integer)this.pageBreaks.getLast()).intValue();
    while (true)
    {
      int lineCountPerOneScreen = lineHeightOrg / singleLineHeight;
      finish += lineCountPerOneScreen;
      if (finish < textLines)
          this.pageBreaks.add(Integer.valueOf(finish));
        else {
        break;
      }
    }
    // The final entry is the total line count, which ends the last partial column.
    this.pageBreaks.add(Integer.valueOf(textLines));
  }

  /**
   * Re-reads the orientation from the configuration and sends message 1 to the handler, as the
   * constructor does when content is cached.
   */
  public void refresh()
  {
    orientation = getResources().getConfiguration().orientation;
    handler.sendEmptyMessage(1);
  }

  /**
   * The argument is ignored; refresh reads the orientation from the configuration instead.
   */
  public void onOrientationChanged(int orientation)
  {
    refresh();
  }

  /**
   * Recomputes the breaks for the stored orientation and adds one AikanContentSinglePage per page
   * to the container at its page index. It then sends message 0 to the handler.
   */
  final void layoutPages()
  {
      Logger.log("jt", "breakPage1");
      computePageBreaks(this.orientation);

      Logger.log("jt", "breakPage2 " + this.pageBreaks.size());
      int realPageCount;
      if (this.headerDetail == null || this.orientation != 2)
      {
        // Half the break count, rounded up: 5 breaks give 2 + 1 = 3 pages.
        realPageCount = this.pageBreaks.size() / 2 + this.pageBreaks.size() % 2;
      }
      else {
        // In orientation 2 the header takes one column slot: 4 breaks gives 2 + 1 = 3 pages, 3
        // breaks gives 2 + 0 = 2.
        realPageCount = (this.pageBreaks.size() + 1) / 2 + (this.pageBreaks.size() + 1) % 2;
      }
      for (int i = 0; i < realPageCount; ++i)
      {
        // Only the first page gets the item's metadata and header block. postTime becomes its
        // text, and thumbPath is parsed as the timestamp, which stays unset when it is not a
        // number.
        if (i == 0)
        {
          SinglePageData data = new SinglePageData();
          data.text = this.itemData.postTime;
          data.imageUrl = this.itemData.thumbUrl;
          try
          {
            data.timestamp = Long.valueOf(this.itemData.thumbPath);
          }
          catch (NumberFormatException e)
          {
          }
          data.detail = this.headerDetail;
          data.pageIndex = i;

          AikanContentSinglePage page=null;
          // Every first-page branch passes the pair 0, 1, except orientation 2 with a header,
          // which passes 0, 0 so that page 0 takes a single text column.
          if (this.orientation == 2)
          {
            if (this.headerDetail == null)
            {
              page = new AikanContentSinglePage(this.context, data, 0, true, this.orientation, realPageCount, this.lines, this.pageBreaks, 0, 1);
            }
            else
              page = new AikanContentSinglePage(this.context, data, 0, true, this.orientation, realPageCount, this.lines, this.pageBreaks, 0, 0);
          }
          else {
            if (this.headerDetail == null)
              page = new AikanContentSinglePage(this.context, data, 0, true, this.orientation, realPageCount, this.lines, this.pageBreaks, 0, 1);
            else {
              page = new AikanContentSinglePage(this.context, data, 0, true, this.orientation, realPageCount, this.lines, this.pageBreaks, 0, 1);
            }
          }

          this.container.addView(page, data.pageIndex);
        }
        else
        {
          SinglePageData data = new SinglePageData();
          data.pageIndex = i;

          AikanContentSinglePage page = null;
          // Later pages take the pair 2i, 2i+1. With a header in orientation 2 they take 2i-1, 2i,
          // so page 1 uses 1, 2 after page 0 used only 0.
          if (this.orientation == 2)
          {
            if (this.headerDetail == null)
            {
              page = new AikanContentSinglePage(this.context, data, 0, false, this.orientation, realPageCount, this.lines, this.pageBreaks, i * 2, i * 2 + 1);
            }
            else
              page = new AikanContentSinglePage(this.context, data, 0, false, this.orientation, realPageCount, this.lines, this.pageBreaks, i * 2 - 1, i * 2);
          }
          else {
            page = new AikanContentSinglePage(this.context, data, 0, false, this.orientation, realPageCount, this.lines, this.pageBreaks, i * 2, i * 2 + 1);
          }
          this.container.addView(page, data.pageIndex);
        }
      }

    this.handler.sendEmptyMessage(0);
  }

  // Splits text into lines that fit cutWidth, also breaking after each newline
  public ArrayList wrapText(int cutWidth, String text, Paint paint)
  {
    ArrayList result = new ArrayList();
    int len = text.length();
    int offset = 0;
    float[] mWidth = { 0.0F };
    // Empty text skips the loop and returns an empty list.
    while (offset < len)
    {
      // breakText measures forward from offset and returns how many characters fit within
      // cutWidth.
      int num = paint.breakText(text, offset, len, true, cutWidth, mWidth);
      String temp_text = text.substring(offset, offset + num);
      // A newline inside the fitted run ends the line just after it, and the newline stays in the
      // line. Example: if 12 characters fit and index 4 of them is a newline, the line is 5
      // characters long and scanning resumes after the newline.
      int os = temp_text.indexOf('\n');
      if (os < 0) {
        result.add(text.substring(offset, offset + num));
        Logger.log("breaktext normal", text.substring(offset, offset + num));
        offset += num;
      }
      else {
        result.add(text.substring(offset, offset + os + 1));
        Logger.log("breaktext enter", text.substring(offset, offset + os + 1));
        offset += os + 1;
      }
    }

    return result;
  }
}
