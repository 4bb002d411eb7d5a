/*
 * Full-screen viewer for read-mode picture sets. A three-page swipe container shows the current
 * picture and its neighbours, a thumbnail strip shows the pictures of the current set, and a top
 * bar carries the title, source, save, share and back controls. Each of the three pages is tagged
 * with an absolute picture position across the sets the PicsDetailController has loaded, and most
 * methods read that tag through currentPos to decide what to bind, which set is current and which
 * thumbnail to highlight. Swipes arrive in onScreenChangeEnd, which recycles the far page to the
 * other end; when a tag lands one past either end of the loaded range, the viewer switches to the
 * neighbouring set and rebuilds through reloadData. Data is requested in loadPicsForSummary and
 * answered through setData, and reset tears the viewer down, so it must be the last call on an
 * instance.
 */
package com.tencent.mtt.read.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mtt.read.ImgQualityType;
import com.tencent.mtt.read.PicsDetailController;
import com.tencent.mtt.read.ReadDetailData;
import com.tencent.mtt.read.ReadPicDownloadHandler;
import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.MainActivity;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;
import com.tencent.padbrowser.engine.stat.StatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import android.os.Message;

public class ReadPicsViewer extends AikanDetailViewer
  implements View.OnClickListener, AikanPageContainer.ScreenChangeListener, AikanThumbLayoutContainer.RefreshListener, ContainerOnClickListener, OrientationChangeListener
{
  /**
   * Set once by setSummary, replaced by loadAdjacentIfNeeded when moving into a neighbouring set
   * and by updateTitles; reloadData asks the controller to load the sets around it.
   */
  ReadSummaryData currentSummary;
  /**
   * Id of the set that holds the picture on screen; updateCurrent compares it with the set at the
   * current position to detect a set boundary, and setData matches incoming ids against it.
   */
  long currentSummaryId = 0L;

  int thumbHeight = 0;
  int thumbWidth = 0;
  /**
   * Index of the current picture within its set, written by updateThumbSelection and read by
   * onClick to turn a thumbnail tap into a position offset.
   */
  int currentChildIndex = 0;

  private AlphaAnimation thumbFadeOut = new AlphaAnimation(1.0F, 0.0F);
  AlphaAnimation thumbFadeIn = new AlphaAnimation(0.0F, 1.0F);
  /**
   * Width of one thumbnail slot (thumb width plus 12), set by createThumb; it stays 0 until the
   * first thumbnail is built, so the scroll arithmetic in updateThumbSelection works with zero
   * widths before that.
   */
  int thumbContainerWidth = 0;

  /**
   * Bound to the looper of the thread that builds the viewer; used only to post delayed
   * thumbnail-strip scrolls.
   */
  private Handler handler = new Handler();

  ReadPicDownloadHandler picDownloadHandler = new ReadPicDownloadHandler();
  private SummaryController summaryController;
  PicsDetailController picsDetailController;
  Context context;
  private LayoutInflater inflater;
  AikanPageContainer pageContainer;
  private TextView titleView;
  private TextView sourceView;
  private TextView descView;
  private ImageView backButton;
  private ImageView saveButton;
  private ImageView shareButton;
  private ImageView toolbarButton;
  View topBar;
  private AikanPicThumbLayout thumbLayout;
  AikanThumbLayoutContainer thumbContainer;
  View thumbBar;
  private ImgQualityType fullImgQuality;
  private ImgQualityType thumbImgQuality;
  private AnimationSet hideAnimation;
  private AnimationSet showAnimation;
  /**
   * Set by each loadPicsForSummary call; while true, the next setData rebuilds no matter which ids
   * came back.
   */
  private boolean pendingReload = false;
  /**
   * Requested orientation captured before the constructor overrides it in small UI, restored by
   * reset.
   */
  private int savedOrientation = 0;

  /**
   * Order matters here: thumb sizes must be read before thumbImgQuality is built, and setSummary
   * runs after the views, listeners and both quality types exist, because it rebuilds the pages
   * and may start loading at once.
   */
  public ReadPicsViewer(Context context, ReadSummaryData summaryData)
  {
    super(context);

    ReadUIInstance uiInstance = AppEngine.getInstance().getAikanManager().getReadUIInstance();
    this.summaryController = uiInstance.getReadInstance().getSummaryController();
    this.picsDetailController = uiInstance.getReadInstance().getPicsDetailController();
    this.context = context;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.inflater.inflate(2130903047, this);
    this.pageContainer = ((AikanPageContainer)findViewById(2131492900));
    this.titleView = ((TextView)findViewById(2131492908));
    this.sourceView = ((TextView)findViewById(2131492910));
    this.descView = ((TextView)findViewById(2131492911));
    this.backButton = ((ImageView)findViewById(2131492913));
    this.saveButton = ((ImageView)findViewById(2131492916));
    this.shareButton = ((ImageView)findViewById(2131492915));
    this.toolbarButton = ((ImageView)findViewById(2131492914));
    this.backButton.setOnClickListener(this);
    this.saveButton.setOnClickListener(this);
    this.toolbarButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(this);
    this.topBar = findViewById(2131492906);
    initAnimations();
    this.topBar.setOnTouchListener(new TopBarTouchListener(this));
    this.thumbHeight = this.context.getResources().getDimensionPixelSize(2131296858);
    this.thumbWidth = this.context.getResources().getDimensionPixelSize(2131296859);
    this.pageContainer.setScreenChangeListener(this);
    this.pageContainer.setClickable(true);
    this.pageContainer.setContainerClickListener(this);
    this.thumbLayout = ((AikanPicThumbLayout)findViewById(2131492904));
    this.thumbContainer = ((AikanThumbLayoutContainer)findViewById(2131492902));
    this.thumbBar = findViewById(2131492901);
    this.thumbBar.setVisibility(8);
    this.thumbContainer.setRefreshListener(this);
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    // Requests a square of the longest screen side, so one decoded size fits either orientation; a
    // 1280x800 display gives 1280x1280.
    this.fullImgQuality = new ImgQualityType(Math.max(display.getWidth(), display.getHeight()), Math.max(display.getWidth(), display.getHeight()), 4, 1);
    this.thumbImgQuality = new ImgQualityType(this.thumbWidth, this.thumbWidth, 4, 1);
    // Applies the thumb bar height once at start, before any orientation callback arrives.
    onOrientationChange(this.context.getResources().getConfiguration().orientation);
    setSummary(summaryData);
    this.thumbBar.setOnTouchListener(new ThumbBarTouchListener(this));
    AppEngine.getInstance().getAikanManager();
    // In small UI the current requested orientation is saved first so reset can put it back.
    if (AikanManager.isSmallUI)
    {
      MainActivity mainActivity = AppEngine.getInstance().getMainActivity();
      this.savedOrientation = mainActivity.getRequestedOrientation();
      mainActivity.setRequestedOrientation(4);
    }
  }

  /**
   * Builds the 100 ms top-bar fades and the 200 ms thumb-bar show/hide sets; the sets are created
   * only once, but their listeners are reattached on every call.
   */
  private void initAnimations()
  {
    this.thumbFadeIn.setDuration(100L);
    this.thumbFadeIn.setAnimationListener(new ThumbFadeInListener(this));
    this.thumbFadeOut.setDuration(100L);
    this.thumbFadeOut.setAnimationListener(new ThumbFadeOutListener(this));
    if (this.hideAnimation == null)
    {
      this.hideAnimation = new FadeAnimationSet();
      AnimationSet hideSet = this.hideAnimation;
      hideSet.setInterpolator(new AccelerateInterpolator());
      AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
      hideSet.addAnimation(fadeOut);
      // Pairs a fade-out with a ReadMessageHandler built with the same argument layout as the show
      // set's TranslateAnimation, but with the Y value running from 0.0 to 1.0, the reverse of the
      // show movement.
      hideSet.addAnimation(new ReadMessageHandler(0, 0.0F, 0, 0.0F, 1, 0.0F, 1, 1.0F));
      hideSet.setDuration(200L);
    }
    if (this.showAnimation == null)
    {
      this.showAnimation = new FadeAnimationSet();
      AnimationSet showSet = this.showAnimation;
      showSet.setInterpolator(new AccelerateInterpolator());
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      showSet.addAnimation(fadeIn);
      // The Y value runs from 1.0 to 0.0, so the strip moves back to its resting place while
      // fading in.
      showSet.addAnimation(new TranslateAnimation(0, 0.0F, 0, 0.0F, 1, 1.0F, 1, 0.0F));
      showSet.setDuration(200L);
    }
    this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
    this.showAnimation.setAnimationListener(new ShowAnimationListener(this));
  }

  /**
   * The thumb bar height comes from one of two dimension resources, chosen only by
   * AikanManager.isSmallUI; the orientation value itself does not pick between them.
   */
  @Override
  public void onOrientationChange(int orientation)
  {
    if (this.thumbBar != null)
    {
      if (AikanManager.isSmallUI)
      {
        FrameLayout.LayoutParams smallParams = (FrameLayout.LayoutParams)this.thumbBar.getLayoutParams();
        smallParams.height = this.context.getResources().getDimensionPixelSize(2131296931);
        this.thumbBar.setLayoutParams(smallParams);
      }
      else
      {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.thumbBar.getLayoutParams();
        layoutParams.height = this.context.getResources().getDimensionPixelSize(2131296930);
        this.thumbBar.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * Refills the strip only while the thumb bar is visible, then replaces the three pages with
   * empty, untagged containers, so a rebind must follow before currentPos is used.
   */
  protected void refreshViews()
  {
    if (this.thumbBar.getVisibility() == 0)
      fillThumbPics(this.currentSummaryId);
    resetPageViews();
  }

  /**
   * Rebuilds the strip from scratch with one thumbnail per picture of the set; if the controller
   * has no details for the id, the strip stays empty and the selection is not touched.
   */
  private void fillThumbPics(long summaryId)
  {
    Logger.log("AikanPicsViewer", "fillThumbPics , currentSummaryId =" + summaryId);
    clearThumbs();
    LinkedList details = this.picsDetailController.getDetailsById(summaryId);
    if (details != null)
    {
      Iterator iterator = details.iterator();
      while (iterator.hasNext())
      {
        ReadDetailData detailData = (ReadDetailData)iterator.next();
        this.thumbLayout.addView(createThumb(detailData));
      }
      updateThumbSelection();
    }
  }

  final void clearThumbs()
  {
    this.thumbLayout.removeAllViews();
  }

  public void setSummary(ReadSummaryData summaryData)
  {
    // Only the first summary passed in is adopted; later calls keep the existing one but still
    // refresh and reload.
    if (this.currentSummary == null)
    {
      this.currentSummary = summaryData;
      this.currentSummaryId = summaryData.id;
    }
    refreshViews();
    Logger.log("AikanPicsViewer", "mCurrentSummaryId = " + this.currentSummary.id);
    // Offline, the viewer rebuilds from whatever the controller already holds; online, it requests
    // the data with reloadOnResult true, so the rebuild happens when setData answers.
    if (!AppEngine.getInstance().isNetworkConnected())
    {
      reloadData(false);
      return;
    }
    loadPicsForSummary(this.currentSummary.id, true);
  }

  /**
   * Asks the data manager for the summaries the controller lists around summaryId; the reply comes
   * back asynchronously through setData.
   */
  public void loadPicsForSummary(long summaryId, boolean reloadOnResult)
  {
    this.pendingReload = reloadOnResult;
    ArrayList summaryList = this.picsDetailController.getSummaryList(summaryId);
    AppEngine.getInstance().getReadDataManager().requestSummaries(summaryList);
  }

  @Override
  public void setData(List summaryIds)
  {
    if (this.pendingReload)
    {
      reloadData(false);
    }
    else if (summaryIds != null)
    {
      // Scans the returned ids for currentSummaryId and rebuilds only on a match: with
      // currentSummaryId 7, the list [5, 7] reloads, while [5] returns without doing anything.
      Iterator iterator = summaryIds.iterator();
      do
      {
        if (!iterator.hasNext())
          return;
      }
      while (((Long)iterator.next()).longValue() != this.currentSummaryId);
      reloadData(false);
    }
  }

  /**
   * Reloads the sets around currentSummary, then lays out and downloads from the controller's
   * chosen start position; backward is true only when moving into the previous set.
   */
  private void reloadData(boolean backward)
  {
    this.picsDetailController.loadSummaries(this.currentSummary, backward);
    int position = this.picsDetailController.getOrgPicPos(backward);
    layoutPages(position, true);
    loadPics(position, backward);
  }

  /**
   * Clamps the three-page window at the ends. With 10 pictures, position 0 binds 0, 1, 2 and shows
   * page 0; position 9 binds 7, 8, 9 and shows page 2; position 4 binds 3, 4, 5 and shows page 1.
   */
  private void layoutPages(int position, boolean forceUpdate)
  {
    resetPageViews();
    if (position == 0)
    {
      for (int i = 0; i < this.pageContainer.getChildCount(); ++i)
        bindPic(i, position + i);
      this.pageContainer.setCurrentPage(0);
    }
    else if (position == -1 + this.picsDetailController.getTotalPicCount())
    {
      for (int j = 0; j < this.pageContainer.getChildCount(); ++j)
        bindPic(j, -2 + (position + j));
      this.pageContainer.setCurrentPage(2);
    }
    else
    {
      for (int k = 0; k < this.pageContainer.getChildCount(); ++k)
        bindPic(k, -1 + (position + k));
      this.pageContainer.setCurrentPage(1);
    }
    updateCurrent(forceUpdate);
  }

  /**
   * The tag is set even when the controller has no detail for the position, so an empty page still
   * carries a position outside the loaded range for loadAdjacentIfNeeded to spot.
   */
  private void bindPic(int pageIndex, int position)
  {
    ReadDetailData detailData = this.picsDetailController.getDetailAtPosition(position);
    ReadDetailPicContainer picContainer = (ReadDetailPicContainer)this.pageContainer.getChildAt(pageIndex);
    if (detailData != null)
      picContainer.setData(detailData, this.fullImgQuality, ImageView.ScaleType.FIT_CENTER);
    picContainer.setTag(Integer.valueOf(position));
  }

  /**
   * Each thumbnail shows a placeholder resource until setDetailImage supplies the picture at
   * thumbnail quality; the tag holds the detail, and the click is routed to onClick.
   */
  private AikanThumbContainer createThumb(ReadDetailData detailData)
  {
    AikanImageView imageView = new AikanImageView(this.context);
    imageView.setImageResource(2130837543);
    imageView.setScaleType(ImageView.ScaleType.CENTER);
    imageView.setDetailImage(detailData, this.thumbImgQuality, ImageView.ScaleType.CENTER_CROP);
    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.thumbWidth, this.thumbHeight);
    imageParams.addRule(13);
    imageView.setLayoutParams(imageParams);
    AikanThumbContainer thumb = new AikanThumbContainer(this.context);
    thumb.addView(imageView);
    // The slot is 12 px larger than the image in each direction, and its width is kept for the
    // strip's scroll arithmetic.
    LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(12 + this.thumbWidth, 12 + this.thumbHeight);
    thumbParams.gravity = 17;
    this.thumbContainerWidth = (12 + this.thumbWidth);
    thumb.setLayoutParams(thumbParams);
    thumb.setTag(detailData);
    thumb.setOnClickListener(this);
    return thumb;
  }

  private ReadDetailPicContainer createPicContainer()
  {
    return new ReadDetailPicContainer(this.context);
  }

  @Override
  public void onScreenChangeEnd(int lastScreen, int currentScreen)
  {
    Logger.log("AikanPicsViewer", "onScreenChangeEnd,mCurrentSummaryId = " + this.currentSummaryId);
    if (this.picsDetailController.getTotalPicCount() <= 0)
      return;
    Integer tag = (Integer)((ReadDetailPicContainer)this.pageContainer.getChildAt(currentScreen)).getTag();
    Logger.log("AikanPicsViewer", "pos = " + tag);
    if (tag == null)
      return;
    int position = tag.intValue();
    // Example: pages tagged 4, 5, 6, and the user lands on screen 2 (tag 6). loadNextPage rebinds
    // the old page 0 to 7 and moves it last, leaving 5, 6, 7 with page 1 showing 6.
    if (currentScreen == 2)
    {
      // True means the tag was past an end and the neighbouring set has already been loaded and
      // laid out, so nothing else is done here.
      if (loadAdjacentIfNeeded())
        return;
      loadNextPage(position);
    }
    if (currentScreen == 0)
    {
      if (loadAdjacentIfNeeded())
        return;
      loadPrevPage(position);
    }
    // currentScreen still holds the landing index here, so a forward swipe downloads forward and a
    // back swipe downloads backward; landing on screen 1 only updates the bars.
    updateCurrent(false);
    if (currentScreen == 0)
      loadPics(position, true);
    if (currentScreen == 2)
      loadPics(position, false);
  }

  /**
   * A new set id, or forceUpdate, triggers more summary cells, neighbour-set requests and a
   * thumbnail refill; the highlight and titles are refreshed on every call.
   */
  private void updateCurrent(boolean forceUpdate)
  {
    int position = currentPos();
    ReadSummaryData summaryData = this.picsDetailController.getSummaryAtPosition(position);
    if ((this.currentSummaryId != summaryData.id) || (forceUpdate))
    {
      this.currentSummaryId = summaryData.id;
      updateForPicSetChange(this.currentSummaryId);
      requestDataIfNeeded();
      updateThumbs(this.currentSummaryId);
    }
    updateThumbSelection();
    updateTitles(this.currentSummaryId);
  }

  /**
   * Nothing downloads in no-picture mode; pending downloads are cancelled before the new batch
   * starts, so only the latest position's list is fetched.
   */
  private void loadPics(int position, boolean backward)
  {
    if (AppEngine.getInstance().isNoPicMode())
      return;
    LinkedList imgUrls = this.picsDetailController.getImgUrls(position, this.fullImgQuality, backward);
    if (imgUrls == null)
      return;
    this.picDownloadHandler.cancelDownloads();
    this.picDownloadHandler.downloadPics(imgUrls, 0);
  }

  // A position just past either end of the loaded pictures switches to the neighbouring picture set.
  private boolean loadAdjacentIfNeeded()
  {
    int position = currentPos();
    Logger.log("AikanPicsViewer", "needReadLoadPicSet mContainer.getCurrentScreen() = " + this.pageContainer.getCurrentPage());
    Logger.log("AikanPicsViewer", "needReadLoadPicSet pos = " + position);
    Logger.log("AikanPicsViewer", "needReadLoadPicSet,mPicViewerManager.getPicsCount() = " + this.picsDetailController.getTotalPicCount());
    // With 12 loaded pictures, a tag of 12 means the page after the last picture. The method
    // returns true even when there is no neighbouring set, so the caller stops without sliding or
    // updating.
    if (position == this.picsDetailController.getTotalPicCount())
    {
      ReadSummaryData lastSummary = this.picsDetailController.getLastSummary();
      if (lastSummary != null)
      {
        this.currentSummary = lastSummary;
        this.currentSummaryId = this.currentSummary.id;
        shiftPagesLeft();
        reloadData(false);
      }
      return true;
    }
    // A tag of -1 is the page before the first loaded picture; the previous set becomes current
    // and reloadData runs backward.
    if (position == -1)
    {
      ReadSummaryData firstSummary = this.picsDetailController.getFirstSummary();
      if (firstSummary != null)
      {
        this.currentSummary = firstSummary;
        this.currentSummaryId = this.currentSummary.id;
        shiftPagesRight();
        reloadData(true);
      }
      return true;
    }
    return false;
  }

  /**
   * Reads the position tag of the visible page; every caller relies on bindPic, loadNextPage or
   * loadPrevPage having tagged that page first.
   */
  private int currentPos()
  {
    return ((Integer)this.pageContainer.getChildAt(this.pageContainer.getCurrentPage()).getTag()).intValue();
  }

  /**
   * When the controller reports set index 2 for the current position, the following set
   * (getLastSummary) is requested; index 0 requests the previous set. Both pass reloadOnResult
   * false, so setData rebuilds only if the current id comes back.
   */
  private void requestDataIfNeeded()
  {
    int position = currentPos();
    if (this.picsDetailController.getSetIndexAt(position) == 2)
    {
      Logger.log("AikanPicsViewer", "requestDataIfNeed next");
      ReadSummaryData lastSummary = this.picsDetailController.getLastSummary();
      if (lastSummary != null)
        loadPicsForSummary(lastSummary.id, false);
    }
    if (this.picsDetailController.getSetIndexAt(position) != 0)
      return;
    Logger.log("AikanPicsViewer", "requestDataIfNeed prev");
    ReadSummaryData firstSummary = this.picsDetailController.getFirstSummary();
    if (firstSummary != null)
      loadPicsForSummary(firstSummary.id, false);
  }

  /**
   * Always leaves exactly three fresh containers, so any earlier bindings and tags are lost and
   * the caller has to rebind.
   */
  private void resetPageViews()
  {
    this.pageContainer.removeAllViews();
    for (int i = 0; i < 3; ++i)
      this.pageContainer.addView(createPicContainer());
  }

  /**
   * Only releases an image that is actually shown; placeholders are left alone.
   */
  private void recycleImage(AikanImageView imageView)
  {
    if (!imageView.isImageShown())
      return;
    Utilities.releaseImageView(imageView);
  }

  private void updateThumbSelection()
  {
    int position = currentPos();
    int childIndex = this.picsDetailController.getPicIndexInSet(position);
    this.currentChildIndex = childIndex;
    Logger.log("AikanPicsViewer", "updateChildSelectStatus , currentChildIndex = " + childIndex);
    int k = 0;
    // All thumbnails are first reset to the unselected background at alpha 150, then the current
    // one gets the selected background at alpha 255.
    while (k < this.thumbLayout.getChildCount())
    {
      AikanThumbContainer thumb = (AikanThumbContainer)this.thumbLayout.getChildAt(k);
      thumb.setBackgroundResource(2130837561);
      setThumbAlpha(thumb, 150);
      ++k;
    }
    // Guards against a strip with fewer children than the index, such as an empty strip while the
    // thumb bar is hidden.
    if (this.thumbLayout.getChildCount() > childIndex)
    {
      AikanThumbContainer selectedThumb = (AikanThumbContainer)this.thumbLayout.getChildAt(childIndex);
      selectedThumb.setBackgroundResource(2130837545);
      setThumbAlpha(selectedThumb, 255);
    }
    // Right edge of the selected thumb within the thumb strip
    int currentTabPos = (1 + this.currentChildIndex) * this.thumbContainerWidth;
    Rect outRect = new Rect();
    HorizontalScrollView scrollView = this.thumbContainer.getScrollView();
    scrollView.getDrawingRect(outRect);
    Logger.log("AikanPicsViewer", "mCurrentChildIndex " + this.currentChildIndex + " onScreenChangeEnd,currentTabPos = " + currentTabPos + " width " + this.thumbContainerWidth);
    Logger.log("AikanPicsViewer", " outRect.left " + outRect.left + " outRect.right - mThumbContainerWidth " + (outRect.right - this.thumbContainerWidth));
    // A zero-width drawing rect means the scroll view has not been laid out yet, so a scroll to
    // the start is posted 100 ms later.
    if (outRect.right - outRect.left <= 0)
    {
      this.handler.postDelayed(new ScrollToStartRunnable(this, scrollView), 100L);
      return;
    }
    // Example: a slot width of 112 and index 3 give a right edge of 448 and a left edge of 336; if
    // the visible rect starts at 400, a left scroll is posted.
    if (currentTabPos - this.thumbContainerWidth < outRect.left)
    {
      this.handler.postDelayed(new ScrollLeftRunnable(this, scrollView, currentTabPos), 100L);
      return;
    }
    // The right check keeps one slot of margin: it scrolls once the thumb's right edge passes
    // outRect.right minus one slot width.
    if (currentTabPos <= outRect.right - this.thumbContainerWidth)
      return;
    this.handler.postDelayed(new ScrollRightRunnable(this, scrollView, currentTabPos), 100L);
  }

  /**
   * Applies the alpha to the thumbnail container's child at index 1.
   */
  private void setThumbAlpha(AikanThumbContainer thumb, int alpha)
  {
    ((ImageView)thumb.getChildAt(1)).setAlpha(alpha);
  }

  /**
   * While the strip is hidden it is cleared instead of filled, which is why the toolbar button
   * refills it when it opens.
   */
  private void updateThumbs(long summaryId)
  {
    if (this.thumbBar.getVisibility() == 0)
    {
      fillThumbPics(summaryId);
      return;
    }
    clearThumbs();
  }

  /**
   * Requests 30 more summary cells after the last cell once the current set is within 10 cells of
   * the end: with 25 cells and the set at index 16, 16 + 10 > 25 triggers the request.
   */
  private void updateForPicSetChange(long summaryId)
  {
    ReadUIInstance uiInstance = AppEngine.getInstance().getAikanManager().getReadUIInstance();
    int cellIndex = this.summaryController.indexOfCellId("" + summaryId);
    Logger.log("AikanPicsViewer", "updateViewWhenPicSetChanged,currentCellIndex = " + cellIndex);
    if (cellIndex + 10 > this.summaryController.getCellIdCount())
    {
      Logger.log("AikanPicsViewer", "updateViewWhenPicSetChanged,requestChannelOldSummary");
      this.summaryController.buildPageCells(uiInstance.getReadInstance().getCurrentChannel(), 30, this.summaryController.getLastCellId());
    }
  }

  private void updateTitles(long summaryId)
  {
    // currentSummary is replaced here by the controller's item for the id, so title, source and
    // description always follow the set on screen.
    this.currentSummary = this.picsDetailController.getSummaryItemById(summaryId);
    int position = ((Integer)this.pageContainer.getChildAt(this.pageContainer.getCurrentPage()).getTag()).intValue();
    if (!TextUtils.isEmpty(this.currentSummary.imageUrl))
    {
      this.sourceView.setText(this.context.getText(2131428000) + this.currentSummary.imageUrl);
      this.sourceView.setTextColor(Color.argb(125, 255, 255, 255));
    }
    else
    {
      this.sourceView.setText("");
    }
    this.descView.setText(this.currentSummary.source);
    this.descView.setTextColor(Color.argb(153, 255, 255, 255));
    // The counter is 1-based within the set: the third picture of an 8-picture set gives "(3/8)".
    String counter = "(" + (1 + this.picsDetailController.getPicIndexInSet(position)) + "/" + this.picsDetailController.getSetSizeById(summaryId) + ")";
    this.titleView.setText(this.context.getResources().getString(2131428001) + this.currentSummary.summary + " " + counter);
    this.titleView.setTextColor(Color.argb(200, 255, 255, 255));
  }

  /**
   * Turns the last page into the one before the current position and moves it to the front,
   * keeping the visible picture on page 1.
   */
  private void loadPrevPage(int position)
  {
    ReadDetailPicContainer picContainer = (ReadDetailPicContainer)this.pageContainer.getChildAt(2);
    ReadDetailData detailData = this.picsDetailController.getDetailAtPosition(position - 1);
    Logger.log("AikanPicsViewer", "prevDetailData = " + detailData);
    // With no detail and no earlier set, the pages are left untouched. With an earlier set, a
    // placeholder is tagged position - 1, which can be -1 and triggers loadAdjacentIfNeeded on the
    // next swipe.
    if (detailData == null)
    {
      if (this.picsDetailController.getFirstSummary() == null)
        return;
      picContainer.showPlaceholder();
    }
    else
    {
      picContainer.showPlaceholder();
      picContainer.setData(detailData, this.fullImgQuality, ImageView.ScaleType.FIT_CENTER);
    }
    picContainer.setTag(Integer.valueOf(position - 1));
    shiftPagesRight();
  }

  /**
   * Rotates the last page to the front and shows page 1; without resetting the current page, the
   * visible picture would jump after the reorder.
   */
  private void shiftPagesRight()
  {
    ReadDetailPicContainer picContainer = (ReadDetailPicContainer)this.pageContainer.getChildAt(2);
    this.pageContainer.removeViewAt(2);
    this.pageContainer.addView(picContainer, 0);
    this.pageContainer.setCurrentPage(1);
  }

  /**
   * Mirror of loadPrevPage: the first page is rebound to the next position and moved to the end;
   * its tag can reach the total count, which the next swipe turns into a set switch.
   */
  private void loadNextPage(int position)
  {
    ReadDetailPicContainer picContainer = (ReadDetailPicContainer)this.pageContainer.getChildAt(0);
    ReadDetailData detailData = this.picsDetailController.getDetailAtPosition(position + 1);
    Logger.log("AikanPicsViewer", "newNextDetailData = " + detailData);
    if (detailData == null)
    {
      if (this.picsDetailController.getLastSummary() == null)
        return;
      picContainer.showPlaceholder();
    }
    else
    {
      picContainer.showPlaceholder();
      picContainer.setData(detailData, this.fullImgQuality, ImageView.ScaleType.FIT_CENTER);
    }
    picContainer.setTag(Integer.valueOf(position + 1));
    shiftPagesLeft();
  }

  /**
   * Rotates the first page to the end and shows page 1.
   */
  private void shiftPagesLeft()
  {
    ReadDetailPicContainer picContainer = (ReadDetailPicContainer)this.pageContainer.getChildAt(0);
    this.pageContainer.removeViewAt(0);
    this.pageContainer.addView(picContainer, 2);
    this.pageContainer.setCurrentPage(1);
  }

  @Override
  public void onClick(View view)
  {
    Logger.log("AikanPicsViewer", "v  = " + view);
    if ((view instanceof AikanThumbContainer))
    {
      int thumbIndex = this.thumbLayout.indexOfChild(view);
      int currentPosition = ((Integer)this.pageContainer.getChildAt(this.pageContainer.getCurrentPage()).getTag()).intValue();
      // Move by the distance between the tapped thumb and the selected one
      int targetPosition = currentPosition - (this.currentChildIndex - thumbIndex);
      // Example: the current position is 20 with child index 3, and thumbnail 5 is tapped, giving
      // 20 - (3 - 5) = 22; tapping the highlighted thumbnail does nothing.
      if (targetPosition == currentPosition)
        return;
      // With forceUpdate false, the set-change work in updateCurrent runs only if the target lands
      // in another set.
      layoutPages(targetPosition, false);
    }
    // Thumbnail clicks also reach this chain but match none of the buttons.
    if (view == this.saveButton)
    {
      AppEngine.getInstance().getStatManager().addStat(130);
      if (!FileUtils.hasSdcard())
      {
        Toast.makeText(this.context, this.context.getString(2131427996), 0).show();
      }
      else
      {
        AikanImageView imageView = ((ReadDetailPicContainer)this.pageContainer.getChildAt(this.pageContainer.getCurrentPage())).getImageView();
        if (imageView.isImageShown())
        {
          // The file name is derived from the image URL; an existing file is not overwritten, only
          // reported with its path.
          String fileName = Utilities.toFileName(imageView.getImageUrl()) + ".jpg";
          File file = new File(FileUtils.getPicSaveDir(), fileName);
          if (file.exists())
          {
            Toast.makeText(this.context, this.context.getString(2131428006) + file.getAbsolutePath(), 0).show();
          }
          else if ((imageView != null) && (imageView.isImageShown()))
          {
            Drawable drawable = imageView.getDrawable();
            Bitmap bitmap;
            if ((drawable instanceof BitmapDrawable))
              bitmap = ((BitmapDrawable)drawable).getBitmap();
            else
              bitmap = null;
            if (bitmap != null)
            {
              // The toast with the path is shown before SaveImageTask writes the file on its own
              // thread.
              Toast.makeText(this.context, this.context.getString(2131428006) + file.getAbsolutePath(), 0).show();
              SaveImageTask saveImageTask = new SaveImageTask(this, bitmap, file);
              new Thread(saveImageTask).start();
            }
          }
        }
      }
    }
    else if (view == this.backButton)
    {
      AppEngine.getInstance().getStatManager().addStat(129);
      AppEngine.getInstance().getAikanManager().getReadUIInstance().getContentUI().goBack();
    }
    else if (view == this.shareButton)
    {
      AppEngine.getInstance().getStatManager().addStat(131);
      if (!FileUtils.hasSdcard())
      {
        Toast.makeText(this.context, this.context.getString(2131427997), 0).show();
      }
      else
      {
        AikanImageView imageView = ((ReadDetailPicContainer)this.pageContainer.getChildAt(this.pageContainer.getCurrentPage())).getImageView();
        Drawable drawable = imageView.getDrawable();
        if ((imageView != null) && (imageView.isImageShown()) && ((drawable instanceof BitmapDrawable)))
        {
          Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
          // insertImage stores the bitmap in MediaStore and returns a URI string for the send
          // intent; shareImage casts the context to Activity to get the chooser title.
          shareImage(Uri.parse(MediaStore.Images.Media.insertImage(this.context.getContentResolver(), bitmap, null, null)));
        }
      }
    }
    else if (view == this.toolbarButton)
    {
      AppEngine.getInstance().getStatManager().addStat(132);
      // Swaps the top bar for the thumb strip and refills the strip, since it is kept empty while
      // hidden.
      this.thumbBar.setVisibility(0);
      this.thumbBar.startAnimation(this.showAnimation);
      this.topBar.setVisibility(8);
      fillThumbPics(this.currentSummaryId);
    }
  }

  private void shareImage(Uri imageUri)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("image/png");
    intent.putExtra("android.intent.extra.STREAM", imageUri);
    intent.putExtra("android.intent.extra.SUBJECT", this.context.getString(2131427623));
    intent.putExtra("android.intent.extra.TEXT", this.context.getString(2131427622));
    this.context.startActivity(Intent.createChooser(intent, ((Activity)this.context).getTitle()));
  }

  /**
   * A tap on the picture area fades the top bar out if it is visible, fades it in only when
   * neither bar is visible, and plays the hide set on a visible thumb bar.
   */
  @Override
  public void onContainerClick(View view)
  {
    Logger.log("AikanPicsViewer", "onContainerClick");
    if (this.topBar.getVisibility() == 0)
      this.topBar.startAnimation(this.thumbFadeOut);
    else if (this.thumbBar.getVisibility() != 0)
      this.topBar.startAnimation(this.thumbFadeIn);
    if (this.thumbBar.getVisibility() == 0)
      this.thumbBar.startAnimation(this.hideAnimation);
  }

  /**
   * Index of the current set's id among the summary controller's cell ids.
   */
  @Override
  public int getCurrentPosition()
  {
    return this.summaryController.indexOfCellId(new Long(this.currentSummaryId).toString());
  }

  /**
   * Stops the page container from intercepting touches, then posts ReloadRunnable 350 ms later
   * with the current position and direction.
   */
  @Override
  public void onRefresh(boolean refreshNext)
  {
    this.pageContainer.setInterceptDisabled(true);
    int position = currentPos();
    postDelayed(new ReloadRunnable(this, position, refreshNext), 350L);
  }

  /**
   * After this, pageContainer and thumbLayout are null and the controller's sets are cleared, so
   * no other method may be called on the viewer; in small UI the saved orientation is restored.
   */
  @Override
  public void reset()
  {
    reportStat();
    for (int i = 0; i < this.pageContainer.getChildCount(); ++i)
      recycleImage(((ReadDetailPicContainer)this.pageContainer.getChildAt(i)).getImageView());
    this.pageContainer.removeAllViews();
    this.pageContainer = null;
    this.thumbLayout.removeAllViews();
    this.thumbLayout = null;
    this.picsDetailController.clearSets();
    this.picDownloadHandler.release();
    PictureManager.getInstance().clearCache();
    AppEngine.getInstance().getAikanManager();
    if (AikanManager.isSmallUI)
      AppEngine.getInstance().getMainActivity().setRequestedOrientation(this.savedOrientation);
  }

  /**
   * Records which bar was visible when the viewer closed, with the top bar taking precedence over
   * the thumb bar; a missing StatManager skips reporting.
   */
  private void reportStat()
  {
    StatManager statManager = AppEngine.getInstance().getStatManager();
    if (statManager == null)
      return;
    if (this.topBar.getVisibility() == 0)
    {
      statManager.addStatValue(516, 133);
      return;
    }
    if (this.thumbBar.getVisibility() == 0)
    {
      statManager.addStatValue(516, 134);
      return;
    }
    statManager.addStatValue(516, 135);
  }

    public static class PicDownloadHandler extends Handler
    {
      @Override
      public void handleMessage(Message message)
      {
      }
    }
}
