/*
 * One news cell view built from a database row. The constructor loads the item by id through
 * AikanCellManager, inflates the template's first layout for index 1 and its default layout
 * otherwise, and then binds the fields. A click passes the cell's on-screen rectangle to
 * AikanContentManager.show, so the content view zooms out from the cell.
 */
package com.tencent.padplugins.aikan.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.padbrowser.R;
import com.tencent.padplugins.aikan.data.AikanItemData;
import com.tencent.padplugins.aikan.engine.page.AikanCellManager;
import com.tencent.padplugins.aikan.engine.page.AikanContentManager;
import com.tencent.padplugins.aikan.utils.StringUtil;

/**
 * 相当于cell
 */

public class AikanCellView extends LinearLayout implements View.OnClickListener {
	private AikanTitleTextView titleView;
	private AikanTextView nickView;
	private AikanTextView timeView;
	private AikanTextView abstractView;
	private AikanImageView thumbView;
	private AikanItemData itemData;
	private boolean hasThumb = false;

	private Context context;
	private Rect globalRect = new Rect();

	public AikanCellView(Context context, String itemId, int index,
			CellTemplete templete) {
		super(context);
		this.context = context;
		// Expects itemId to match an engine row; getItemById returns null otherwise.
		itemData = AikanCellManager.getInstance().getItemById(itemId);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int cellViewID = templete.defaultLayoutId;
		if (index == 1) {
			cellViewID = templete.firstLayoutId;
		}
		inflater.inflate(cellViewID, this);

		thumbView = (AikanImageView) findViewById(R.id.aikan_item_cell_image);
		// author and channelId carry the thumb_path and thumb_url columns, so the image shows when
		// either a local path or a URL is present.
		if ((itemData.author == null || itemData.author.length() == 0)
				&& (itemData.channelId == null || itemData.channelId.length() == 0)) {
			thumbView.setVisibility(View.GONE);
			hasThumb = false;
		} else {
			thumbView.setVisibility(View.VISIBLE);
			hasThumb = true;
		}

		titleView = (AikanTitleTextView) findViewById(R.id.aikan_item_cell_title);
		nickView = (AikanTextView) findViewById(R.id.aikan_item_cell_nick);
		timeView = (AikanTextView) findViewById(R.id.aikan_item_cell_time);
		abstractView = (AikanTextView) findViewById(R.id.aikan_item_cell_abstract);
		bindData(itemData);

		this.setOnClickListener(this);

	}

	public void bindData(AikanItemData item) {

		if (hasThumb) {
			thumbView.setItemData(item);
		}
		// postTime holds uin_title and thumbUrl holds uin_nick, per buildItemData.
		titleView.setText(item.postTime);
		nickView.setText(item.thumbUrl);
		try {
			// thumbPath carries the timestamp column as text. A null or non-numeric value throws
			// and is shown as unknown.
			timeView.setText(StringUtil
					.formatTime(Long.valueOf(item.thumbPath).longValue()));
		} catch (Exception e) {
			timeView.setText("unknown");
		}
		abstractView.setText(item.newsUrl);

	}

	@Override
	public void onClick(View view) {
		this.getGlobalVisibleRect(globalRect);
		AikanContentManager.getInstance().show(context, itemData, globalRect);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
