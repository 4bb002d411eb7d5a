/*
 * Builds one summary cell in a read list. The constructor loads the cell's summary data by id from
 * the summary controller, picks a layout from the template and style, looks up the title, author,
 * date and image views (plus an extra view on large screens), and fills them. The template group,
 * and whether url2 or title2 is present, decide whether an image is shown, which layout is used
 * and whether text colours may change. Clicking the cell opens the detail dialog through the
 * content UI and then recolours the texts.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.read.ImgQualityType;
import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.mtt.read.SummaryController;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class AikanCellView extends LinearLayout implements View.OnClickListener {

	private SummaryController summaryController;

	private TextView titleView;
	private AikanTextView authorView;
	private AikanTextView dateView;
	private AikanImageView imageView;
	private AikanTextView extraView;
	private Context context;
	private ReadSummaryData summaryData;
	/**
	 * hasImage turns on for group-one and group-two templates when url2 or title2 is non-empty; on
	 * large screens it is recomputed from those fields for every template.
	 */
	private boolean hasImage = false;
	private boolean hasLeftImage = false;
	private boolean isImageCell = false;
	/**
	 * Image templates turn this off, so applyReadStyle and applyVisitedStyle leave their colours
	 * alone; the large-screen fallback to template "7" turns it back on.
	 */
	private boolean colorEnabled = true;
	private ReadUIInstance readInstance;
	private Rect clickRect = new Rect();
	/**
	 * Requested image size; the constructor overwrites both values with 300 on small screens and
	 * 600 otherwise.
	 */
	private int imageWidth = 300;
	private int imageHeight = 300;
	/**
	 * Read once when the cell is created, so a later change to AikanManager.isSmallUI does not
	 * switch this cell's path.
	 */
	private boolean isSmallScreen = AikanManager.isSmallUI;

	public AikanCellView(Context context, String summaryId, int style,
			CellTemplete templete) {
		super(context);
		if (isSmallScreen) {
			imageWidth = 300;
			imageHeight = 300;
		} else {
			imageWidth = 600;
			imageHeight = 600;
		}
		this.context = context;
		readInstance = AppEngine.getInstance().getReadManager().getUIInstance();
		// Without a UI instance or cell data, the constructor stops before inflating anything or
		// registering the click listener, which leaves an empty layout.
		if (readInstance == null)
			return;
		summaryController = readInstance.getReadInstance().getSummaryController();
		summaryData = summaryController.loadCellData(summaryId);
		if (summaryData == null) {
			Logger.debug("AikanCellView", "读取cell数据的时候有异常！！");
			return;
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (isSmallScreen) {

			if (TempleteManager.isGroupOneTemplete(templete.id)) {
				isImageCell = true;
				hasImage = true;
				colorEnabled = false;
				// With no second URL and no second title there is nothing to show as an image, so
				// the small layout falls back to the template fetched by id "15"; isImageCell
				// stays true, so the title is still made visible below.
				if ((summaryData.url2 == null || summaryData.url2.length() == 0)
						&& (summaryData.title2 == null || summaryData.title2
								.length() == 0)) {
					hasImage = false;
					templete = TempleteManager.getInstance().getCellTemplete(
							"15");
				}
			} else if (TempleteManager.isGroupTwoTemplete(templete.id)) {
				hasLeftImage = true;
				colorEnabled = false;
				hasImage = true;
				if ((summaryData.url2 == null || summaryData.url2.length() == 0)
						&& (summaryData.title2 == null || summaryData.title2
								.length() == 0)) {
					hasImage = false;
				}
			}

			// Style 1 selects the template's first layout; any other value selects the second.
			int resID = (style == 1) ? templete.firstLayout : templete.secondLayout;
			inflater.inflate(resID, this);

			titleView = (TextView) findViewById(2131492994);

			// In group two the image and the title take the same place: with an image the title is
			// hidden, and without one the image is hidden and the title is shown.
			if (hasLeftImage) {
				if (hasImage) {
					imageView = (AikanImageView) findViewById(2131492993);
					imageView.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
				} else {
					imageView = (AikanImageView) findViewById(2131492993);
					imageView.setVisibility(View.GONE);
					titleView.setVisibility(View.VISIBLE);
				}
			}
			if (isImageCell) {
				if (hasImage) {
					imageView = (AikanImageView) findViewById(2131492993);
					imageView.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.VISIBLE);
				} else {
					titleView.setVisibility(View.VISIBLE);
				}
			}
			authorView = (AikanTextView) findViewById(2131492891);
			dateView = (AikanTextView) findViewById(2131492892);
			// Cells whose data has position 1 start in the read colour.
			if (summaryData.position == 1) {
				applyReadStyle(true);
			}
			bindSummaryBrief(summaryData);
		} else {

			if (TempleteManager.isGroupOneTemplete(templete.id)) {
				isImageCell = true;
				hasImage = true;
				colorEnabled = false;
				// On large screens the fallback also clears isImageCell and re-enables colour. For
				// example, a group-one template with url2 and title2 both null ends with hasImage
				// false, template "7" and colorEnabled true.
				if ((summaryData.url2 == null || summaryData.url2.length() == 0)
						&& (summaryData.title2 == null || summaryData.title2
								.length() == 0)) {
					hasImage = false;
					isImageCell = false;
					templete = TempleteManager.getInstance().getCellTemplete(
							"7");
					colorEnabled = true;
				}
			} else if (TempleteManager.isGroupTwoTemplete(templete.id)) {
				hasLeftImage = true;
				colorEnabled = false;
				hasImage = true;
				if ((summaryData.url2 == null || summaryData.url2.length() == 0)
						&& (summaryData.title2 == null || summaryData.title2
								.length() == 0)) {
					hasImage = false;
				}
			}

			int resID = (style == 1) ? templete.firstLayout : templete.secondLayout;

			inflater.inflate(resID, this);

			titleView = (TextView) findViewById(2131492994);
			imageView = (AikanImageView) findViewById(2131492993);

			// Here hasImage is recomputed from url2 and title2 for every template. A template
			// outside both groups still shows an image when either field is set, and the image
			// view is hidden when both are empty.
			if ((summaryData.url2 != null && summaryData.url2.length() != 0)
					|| (summaryData.title2 != null && summaryData.title2
							.length() != 0)) {
				hasImage = true;
			} else {
				imageView.setVisibility(View.GONE);
				hasImage = false;
			}
			authorView = (AikanTextView) findViewById(2131492891);
			dateView = (AikanTextView) findViewById(2131492892);
			extraView = (AikanTextView) findViewById(2131492996);
			if (summaryData.position == 1) {
				applyVisitedStyle(true);
			}

			// Runs after the recomputation above, so the title/image swap uses the final hasImage.
			if (hasLeftImage) {
				if (hasImage) {
					imageView = (AikanImageView) findViewById(2131492993);
					imageView.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
				} else {
					imageView = (AikanImageView) findViewById(2131492993);
					imageView.setVisibility(View.GONE);
					titleView.setVisibility(View.VISIBLE);
				}
			}
			bindSummary(summaryData);
		}
		this.setOnClickListener(this);
	}

	/**
	 * Sets the title, author, date and extra text to one colour resource, and is skipped when
	 * colour is disabled. All four views must exist in the inflated layout, since none is
	 * null-checked.
	 */
	public void applyVisitedStyle(boolean isDateRead) {
		if (summaryData != null && colorEnabled) {
			titleView.setTextColor(context.getResources().getColor(
					2131230840));
			authorView.setTextColor(context.getResources().getColor(
					2131230840));
			dateView.setTextColor(context.getResources().getColor(
					2131230840));
			extraView.setTextColor(context.getResources().getColor(
					2131230840));
		}
	}

	/**
	 * Small-screen counterpart of applyVisitedStyle: same colour, but only the title, author and
	 * date, because small cells never look up the extra view.
	 */
	public void applyReadStyle(boolean isDateRead) {
		if (summaryData != null && colorEnabled) {
			titleView.setTextColor(context.getResources().getColor(
					2131230840));
			authorView.setTextColor(context.getResources().getColor(
					2131230840));
			dateView.setTextColor(context.getResources().getColor(
					2131230840));
		}
	}

	/**
	 * Fills the large-screen cell; the guard tests the field loaded in the constructor, not the
	 * argument. The author shows the read UI title when imageUrl is an empty string, and otherwise
	 * imageUrl as is, even when it is null. The date shows url and the extra view shows source2.
	 */
	public void bindSummary(ReadSummaryData summaryData) {
		if (this.summaryData != null) {

			if (hasImage) {
				if (isImageCell || hasLeftImage) {
					imageView.setVisibility(View.VISIBLE);
				}
				// Requests the picture at the cell's requested size (600 by 600 on large screens),
				// with the other two quality arguments fixed at 4 and 0.
				ImgQualityType imgType = new ImgQualityType(imageWidth,
						imageHeight, 4, 0);
				imageView.setSummaryImage(summaryData, imgType);
			}

			titleView.setText(summaryData.summary);

			if (authorView != null) {
				if (summaryData.imageUrl != null
						&& summaryData.imageUrl.length() == 0) {
					authorView.setText(AppEngine.getInstance().getReadManager().getUIInstance().getTitle());
				} else {
					authorView.setText(summaryData.imageUrl);
				}
			}

			if (dateView != null) {
				dateView.setText(summaryData.url);
			}
			if (extraView != null) {
				extraView.setText(summaryData.source2);
			}
		}
	}

	/**
	 * Small-screen variant: the same texts without the extra field, and the image visibility is
	 * left as the constructor set it.
	 */
	public void bindSummaryBrief(ReadSummaryData summaryData) {
		if (this.summaryData != null) {

			if (hasImage) {
				ImgQualityType imgType = new ImgQualityType(imageWidth,
						imageHeight, 4, 0);
				imageView.setSummaryImage(summaryData, imgType);
			}

			titleView.setText(summaryData.summary);

			if (authorView != null) {
				if (summaryData.imageUrl != null
						&& summaryData.imageUrl.length() == 0) {
					authorView.setText(AppEngine.getInstance().getReadManager().getUIInstance().getTitle());
				} else {
					authorView.setText(summaryData.imageUrl);
				}
			}

			if (dateView != null) {
				dateView.setText(summaryData.url);
			}
		}
	}

	// 点击后加载详细内容
	@Override
	public void onClick(View v) {
		if (summaryData == null) {
			return;
		}
		// The cell's on-screen rectangle is written into the reused clickRect and handed to
		// showDetail together with the data.
		this.getGlobalVisibleRect(clickRect);
		readInstance.getContentUI().showDetail(context, summaryData, clickRect);
		// Recolours after opening the detail, using the same screen-size split as the constructor.
		if (isSmallScreen) {
			applyReadStyle(true);
		} else {
			applyVisitedStyle(true);
		}

	}

}
