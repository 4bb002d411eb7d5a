/*
 * Shows one summary's detail page. Binding a summary inflates a portrait or landscape layout,
 * fills the title, author and date, empties the content area and posts message 1 to its handler.
 * loadDetails reads the stored detail rows for the summary id; with none, it asks the detail
 * loader to fetch them when a network is up, or shows the empty view otherwise. With rows, it
 * rebuilds the content as paragraph TextViews and image views, puts the first loaded picture in
 * the header image, and posts message 0.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.read.DetailController;
import com.tencent.mtt.read.ImgQualityType;
import com.tencent.mtt.read.ReadDetailData;
import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class AikanContentViewSmall extends AikanContentView implements
		View.OnClickListener {

	/**
	 * Set from the summary's title field, not from its numeric id.
	 */
	public String summaryId;
	RelativeLayout loadingContainer;
	ReadLoadingView loadingView;
	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private AikanImageView imageView;
	private LinearLayout contentContainer;
	private LayoutInflater inflater;
	private Context context;
	private Handler handler = new MessageHandler(this);
	private ReadSummaryData summaryData;
	private DetailController detailController;
	private LinkedList detailList;
	/**
	 * Text rows are held here until one ends with a newline, then joined into one TextView. The
	 * list is cleared whenever the content container is emptied.
	 */
	private LinkedList pendingDetails = new LinkedList();
	private ScrollView scrollView;
	private int portraitTemplate;
	private int landscapeTemplate;
	/**
	 * Counts the images placed by loadDetails; it decides between header and inline images and
	 * caps the inline ones. It is reset in bindSummary but not on orientation change.
	 */
	private int imageCount = 0;
	private SummaryController summaryController;
	private int viewWidth = 0;
	private int smallTemplateA = 2130903046;
	private int smallTemplateB = 2130903046;
	private boolean isSmallScreen = false;
	private int scrollPosition = 0;

	public AikanContentViewSmall(Context context) {
		super(context);
		isSmallScreen = AikanManager.isSmallUI;
		this.context = context;
		ReadUIInstance readInstance = AppEngine.getInstance().getReadManager().getUIInstance();
		summaryController = readInstance.getReadInstance().getSummaryController();
		detailController = readInstance.getReadInstance().getDetailController();
	}

	public void setSummary(ReadSummaryData summaryData) {
		this.bindSummary(summaryData);
	}

	@Override
	public void bindSummary(ReadSummaryData summaryData) {
		// Order matters: loadTemplate sets the inflater and layout ids that initViews needs, and
		// bindTexts writes into the views that initViews has just looked up.
		imageCount = 0;
		this.summaryData = summaryData;
		summaryId = this.summaryData.title;
		loadTemplate();
		initViews();
		bindTexts();
		// Clearing pendingDetails along with the container keeps text rows from a previous load
		// from being joined into the new page.
		contentContainer.removeAllViews();
		pendingDetails.clear();
		handler.sendEmptyMessage(1);
	}

	public void loadTemplate() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ContentTemplete templete = pickTemplate();
		portraitTemplate = templete.firstValue;
		landscapeTemplate = templete.secondValue;
	}

	/**
	 * Replaces every child with the layout for the current configuration orientation and looks up
	 * all view references again, so earlier references point at detached views.
	 */
	public void initViews() {
		this.removeAllViews();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.debug("fengzhou", "ORIENTATION_PORTRAIT");
			inflater.inflate(portraitTemplate, this);
		} else {
			Logger.debug("fengzhou", "ORIENTATION_LAND");
			inflater.inflate(landscapeTemplate, this);
		}
		scrollView = (ScrollView) findViewById(2131492886);
		loadingContainer = (RelativeLayout) findViewById(2131492897);
		initLoadingView();

		titleView = (TextView) findViewById(2131492894);
		authorView = (TextView) findViewById(2131492891);
		dateView = (TextView) findViewById(2131492892);
		imageView = (AikanImageView) findViewById(2131492895);
		contentContainer = (LinearLayout) findViewById(2131492896);

	}

	/**
	 * The loading view is recreated each time the layout is inflated; its width comes from a
	 * dimension resource and it is centred in its container.
	 */
	private void initLoadingView() {
		loadingContainer.removeAllViews();
		loadingView = new ReadLoadingView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) context.getResources().getDimensionPixelSize(
						2131296444), LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingContainer.addView(loadingView, lp);
	}

	public void bindTexts() {
		titleView.setText(summaryData.summary);
		// An empty imageUrl shows the read UI's title as the author; any other value, null
		// included, is shown as is.
		if (summaryData.imageUrl != null && summaryData.imageUrl.length() == 0) {
			authorView.setText(AppEngine.getInstance().getReadManager().getUIInstance().getTitle());
		} else {
			authorView.setText(summaryData.imageUrl);
		}
		dateView.setText(summaryData.url);
	}

	/**
	 * Reuses the templates chosen at bind time, so an orientation change does not re-roll the
	 * random small-screen pick.
	 */
	@Override
	public void onOrientationChange(int orientation) {
		initViews();
		bindTexts();
		contentContainer.removeAllViews();
		pendingDetails.clear();
		handler.sendEmptyMessage(1);
	}

	final void loadDetails() {

		// Detail rows are keyed by the summary id written as a decimal string.
		detailList = detailController.queryDetails(Long
				.toString(summaryData.id));
		// With no stored rows, a fetch is started if a network is available, otherwise the empty
		// view is shown; either way the content area is left empty here.
		if (detailList.size() == 0) {
			if (isNetworkAvailable()) {
				AppEngine.getInstance().getDetailLoader().loadDetail(summaryData);
			} else {
				showEmptyView();
			}

		} else {
			hideEmptyView();
			int len = this.detailList.size();
			for (int index = 0; index < len; index++) {
				ReadDetailData detailData = (ReadDetailData) this.detailList
						.get(index);
				int cat = detailData.type;
				if (cat == 0) {
					// Text rows (type 0 here, type 3 below) are buffered until one ends with a
					// newline, and then all buffered rows are joined into one TextView; rows "A",
					// "B", "C\n" give one view reading "ABC\n". Each row's content must be
					// non-empty, since its last character is read. Rows after the last
					// newline-ended row stay buffered and are not shown.
					if (detailData.content.charAt(detailData.content.length() - 1) == '\n') {
						
						pendingDetails.add(detailData);
						// 一个段落的文字，需要全部显示出来
						TextView tv = new TextView(context);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimensionPixelSize(2131296826));
						tv.setLineSpacing(context.getResources().getDimensionPixelSize(2131296431), 1.0f);
						tv.setTextColor(context.getResources().getColor(
								2131230841));
						StringBuilder sb = new StringBuilder();
						for (Iterator it = pendingDetails.iterator(); it
								.hasNext();) {

							ReadDetailData tempData = (ReadDetailData) it
									.next();
							sb.append(tempData.content);
						}

						tv.setText(sb.toString());
						contentContainer.addView(tv);
						pendingDetails.clear();

					} else {
						pendingDetails.add(detailData);
					}

				} else if (cat == 2) {
					// The first picture whose data PictureManager holds becomes the header image;
					// if that data is missing, imageCount stays 0 and the next image row tries
					// again.
					if (imageCount == 0) {// 头条图片

						AikanPictureData loadedData = PictureManager.getInstance().getPictureData(
								detailData.content);
						if (loadedData != null) {

							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView
									.getLayoutParams();
							// On small screens the header is sized to the screen width and a fixed
							// height of 400 px; otherwise it takes the picture's own width and
							// height.
							if(isSmallScreen){
								lp.width = UIStyleUtils.getScreenWidth();
								lp.height = 400;
								ImgQualityType imgType = new ImgQualityType(
										lp.width, lp.height,
										4, 0);
								imageView.setDetailImage(detailData, imgType, null);
							}else{
								Logger.debug("fz", "picRect = " + loadedData);

								lp.width = loadedData.width;
								lp.height = loadedData.height;
								imageView.setLayoutParams(lp);
								ImgQualityType imgType = new ImgQualityType(
										loadedData.width, loadedData.height,
										4, 0);
								imageView.setDetailImage(detailData, imgType, null);
							}
							imageView.setVisibility(View.VISIBLE);
							imageView.setBackgroundResource(2130837534);
							imageCount++;
						}

					} else {

						// Later images go inline while imageCount is at most 5. After the header
						// it is 1, so inline images are added at counts 1 to 5, five at most, and
						// any further image rows are only counted.
						if (imageCount > 5) {
							imageCount++;
							continue;
						}
						// 后跟的图片
						AikanPictureData loadedData = PictureManager.getInstance().getPictureData(
								detailData.content);

						if (loadedData != null) {

							AikanImageView imageView1 = new AikanImageView(
									context);

							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									loadedData.width, loadedData.height);
							imageView1.setBackgroundResource(2130837534);
							lp.gravity = Gravity.CENTER_HORIZONTAL;
							lp.topMargin = 2;
							lp.bottomMargin = 2;
							imageView1.setLayoutParams(lp);
							// Inline images pass 1 as the last quality argument, where the header
							// passes 0.
							ImgQualityType imgType = new ImgQualityType(loadedData.width,
									loadedData.height, 4, 1);
							imageView1.setDetailImage(detailData,imgType, null);
							if (loadedData != null && loadedData.width != 0) {
								Logger.debug("fz", "rate = " + (float) loadedData.height
										/ loadedData.width);
							}

							contentContainer.addView(imageView1);
							imageCount++;
						}

					}
				} else if (cat == 3) {
					// 一个段落的文字，需要全部显示出来
					if (detailData.content.charAt(detailData.content.length() - 1) == '\n') {
						
						pendingDetails.add(detailData);
						// 一个段落的文字，需要全部显示出来
						TextView tv = new TextView(context);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimensionPixelSize(2131296826));
						tv.setLineSpacing(context.getResources().getDimensionPixelSize(2131296431), 1.0f);
						tv.setTextColor(context.getResources().getColor(
								2131230841));
						StringBuilder sb = new StringBuilder();
						for (Iterator it = pendingDetails.iterator(); it
								.hasNext();) {

							ReadDetailData tempData = (ReadDetailData) it
									.next();
							sb.append(tempData.content);
						}

						tv.setText(sb.toString());
						contentContainer.addView(tv);
						pendingDetails.clear();

					} else {
						pendingDetails.add(detailData);
					}
				}

			}
			// Message 0 is posted only after rows have been laid out; the fetch and empty paths
			// post nothing.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public long getSummaryId() {
		return summaryData.id;
	}

	@Override
	public void onClick(View v) {

		// Only clicks on an AikanImageView open the dialog, which shows a new image view loaded
		// with the clicked view's image URL and closes on a touch outside.
		if (v instanceof AikanImageView) {
			AikanImageView imageView = (AikanImageView) v;
			AikanViewImageDialog dialog = new AikanViewImageDialog(context);
			AikanImageView imageView1 = new AikanImageView(context);
			imageView1.setBackgroundResource(2130837534);
			imageView1.setBigPicture(imageView.getImageUrl());
			dialog.setContentView(imageView1);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

	}

	@Override
	public void refresh() {
		// Posts the same message 1 that bindSummary posts, without re-inflating the layout or
		// clearing the content area.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Keeps the latest measured width in viewWidth.
		viewWidth = this.getMeasuredWidth();

	}

	/**
	 * Small screens choose between the two small template fields at random and use the same layout
	 * in both orientations; other screens use fixed, separate portrait and landscape layouts.
	 */
	private ContentTemplete pickTemplate() {
		Random random = new Random();
		ContentTemplete templete = new ContentTemplete();
		if(isSmallScreen){
			if (random.nextInt(2) == 0) {
				templete.firstValue = smallTemplateA;
				templete.secondValue = smallTemplateA;
			} else {
				templete.firstValue = smallTemplateB;
				templete.secondValue = smallTemplateB;
			}
		}else{
			templete.firstValue = 2130903045;
			templete.secondValue = 2130903044;
		}
		return templete;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself available.
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * Inflates the empty-view stub, shows the inflated view, stops the loading animation and hides
	 * its container.
	 */
	private void showEmptyView() {
		ViewStub stub = (ViewStub) findViewById(2131492898);
		stub.inflate();
		findViewById(2131492899).setVisibility(View.VISIBLE);
		loadingView.stopLoading();
		loadingContainer.setVisibility(View.GONE);
	}

	private void hideEmptyView() {
		// The lookup can return null before the empty-view stub has been inflated, hence the
		// check.
		View emptyView = findViewById(2131492899);
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Both scroll bar methods need initViews to have run, so that scrollView is set.
	 */
	public void disableScrollBar() {
		this.scrollView.setVerticalScrollBarEnabled(false);
	}

	public void enableScrollBar() {
		this.scrollView.setVerticalScrollBarEnabled(true);
	}

}
