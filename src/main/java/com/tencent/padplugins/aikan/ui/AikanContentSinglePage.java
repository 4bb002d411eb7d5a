/*
 * One page of an article laid out in up to two text columns. textList holds text pieces, and
 * pageEnds holds the textList indices where pages end. buildPageText joins the pieces between a
 * start piece and the end stored at a pageEnds position. The first page (fullPage) adds a title,
 * nick, time and an optional image. Later pages show two slices chosen by leftNextindex and
 * rightNextindex.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padplugins.aikan.engine.SinglePageData;
import com.tencent.padplugins.aikan.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class AikanContentSinglePage extends LinearLayout implements View.OnClickListener {
	private AikanTitleTextView titleView;
	private AikanTextView nickView;
	private AikanTextView timeView;
	private AikanImageView imageView;

	private TextView leftTextView;
	private TextView rightTextView;

	private LinkedList pageEnds = new LinkedList();
	private int pageIndex = 0;
	private AikanTextView moreView;

	public AikanContentSinglePage(Context context, SinglePageData data, int contentType,
			boolean fullPage, int oritation, int detailLength, ArrayList textList, LinkedList pageEnds,
			int leftNextindex, int rightNextindex) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageIndex = data.pageIndex;

		if (fullPage) {
			if (oritation == 2) {
				inflater.inflate(R.layout.aikan_multi_page_first, this);
			} else {
				inflater.inflate(R.layout.aikan_content_single_page_vertical_first, this);
			}
			titleView = (AikanTitleTextView) findViewById(R.id.aikan_page_title);
			nickView = (AikanTextView) findViewById(R.id.aikan_item_cell_nick);
			timeView = (AikanTextView) findViewById(R.id.aikan_item_cell_time);
			moreView = (AikanTextView) findViewById(R.id.aikan_content_more);
			imageView = (AikanImageView) findViewById(R.id.aikan_page_image);
			leftTextView = (TextView) findViewById(R.id.page_tv_left);
			rightTextView = (TextView) findViewById(R.id.page_tv_right);

			titleView.setText(data.text);

			nickView.setText(data.imageUrl);

			timeView.setText(StringUtil.formatTime(data.timestamp));

			moreView.setText(context.getString(R.string.aikan_content_more));
			moreView.setOnClickListener(this);
			if (data.detail != null) {
				imageView.setDetailData(data.detail);
				imageView.setVisibility(View.VISIBLE);
				// With an image and orientation 2, only the left column shows. Otherwise the right
				// column starts at pageEnds[0] when there is more than one page end.
				if (oritation == 2) {
					rightTextView.setVisibility(View.GONE);
				} else {
					rightTextView.setVisibility(View.VISIBLE);
					if (pageEnds.size() > 1) {
						rightTextView.setText(buildPageText(textList, pageEnds, ((Integer) pageEnds.get(0)).intValue(),
								rightNextindex));
					}
				}

				// The first page's left column always starts at piece 0.
				leftTextView.setText(buildPageText(textList, pageEnds, 0, leftNextindex));
			} else {
				imageView.setVisibility(View.GONE);
				rightTextView.setVisibility(View.VISIBLE);

				leftTextView.setText(buildPageText(textList, pageEnds, 0, leftNextindex));
				if (pageEnds.size() > 1) {
					rightTextView.setText(buildPageText(textList, pageEnds, ((Integer) pageEnds.get(0)).intValue(),
							rightNextindex));
				}
			}
		} else {

			if (oritation == 2) {
				inflater.inflate(R.layout.aikan_multi_page, this);
			} else {
				inflater.inflate(R.layout.aikan_content_single_page_vertical, this);
			}
			leftTextView = (TextView) findViewById(R.id.page_tv_left);
			rightTextView = (TextView) findViewById(R.id.page_tv_right);
			// Later pages need leftNextindex to be at least 1. For example, pageEnds [3,7,12] with
			// leftNextindex 1 and rightNextindex 2 gives pieces 3 to 6 on the left and 7 to 11 on
			// the right.
			leftTextView.setText(buildPageText(textList, pageEnds, ((Integer) pageEnds.get(leftNextindex - 1))
					.intValue(), leftNextindex));
			// The right column stays empty once rightNextindex runs past the last page end.
			if (rightNextindex < pageEnds.size()) {
				rightTextView.setText(buildPageText(textList, pageEnds, ((Integer) pageEnds.get(leftNextindex))
						.intValue(), rightNextindex));
			}

		}

		TextView pageIndexView = (TextView) findViewById(R.id.aikan_content_page_index);
		// Shows a one-based position: pageIndex 0 of 5 gives 1/5.
		pageIndexView.setText((data.pageIndex + 1) + "/" + detailLength);
	}

	@Override
	public void onClick(View view) {
		if (view == moreView) {
		}
	}

	/**
	 * start indexes textList directly, while end indexes pageEnds. Pieces from start up to, but
	 * not including, pageEnds[end] are joined.
	 */
	private String buildPageText(ArrayList textList, LinkedList pageEnds, int start, int end) {
		StringBuilder text = new StringBuilder();
		int limit = ((Integer) pageEnds.get(end)).intValue();
		for (int i = start; i < limit; i++) {
			text.append((String) textList.get(i));
		}
		return text.toString();
	}
}
