/*
 * A download button that paints a normal or pressed image and, when clicked, asks the download
 * manager to fetch downloadUrl. It is its own click listener from construction on. It passes
 * itself as download feedback listener when starting a download, and a started download is then
 * logged as a page view.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;

public class ClientRenderDetailDownloadButton extends
		ClientRenderDownloadButton implements ClientRenderButtonOnClickListener,
		DownloadManager.OnDownloadFeedbackListener {
	private Drawable normalDrawable = AppEngine.getInstance().getContext().getResources()
			.getDrawable(R.drawable.app_download_button_normal);
	private Drawable pressedDrawable = AppEngine.getInstance().getContext().getResources()
			.getDrawable(R.drawable.app_download_button_pressed);

	public ClientRenderDetailDownloadButton() {
		super();
		setOnClickListener(this);
	}

	/**
	 * Horizontally only posX is used, while vertically the image is centered in the detail row
	 * height: row 80, image 40 and top 200 put it at y 220.
	 */
	@Override
	public void draw(GraphicsContextImpl context, int top) {
		int detailItemHeight = AppEngine.getInstance().getContext().getResources()
				.getDimensionPixelSize(R.dimen.appcenter_info_picture_row_height);
		Drawable drawable = (isPressed() ? pressedDrawable : normalDrawable);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		context.canvas.save();
		context.canvas.translate(posX, (detailItemHeight - drawable
				.getIntrinsicHeight()) / 2 + top);
		drawable.draw(context.canvas);
		context.canvas.restore();
	}

	@Override
	public ClientRenderButton getButton() {
		return null;
	}

	@Override
	public void onClick(ClientRenderButton btn) {
		// An empty or missing URL makes the click do nothing.
		if (!StringUtil.isEmpty(downloadUrl)) {
			AppEngine.getInstance().getDownloadManager()
					.startDownload(downloadUrl, this);
		}
	}

	/**
	 * Sizing and layout do nothing here, since the drawn size comes from the drawables' intrinsic
	 * dimensions.
	 */
	@Override
	public void setWidth(int aWidth, int aReserve) {
	}

	@Override
	public void layout() {
	}

	@Override
	public void onFeedback(int dialogButtonType) {
		// Feedback 2 means the download was started; it is recorded as page-view type 1 with detailId.
		if (dialogButtonType == 2) {
			AppEngine.getInstance().getRequestManager().acData.addPv(getCurrentTime(), 1, detailId);
		}
	}

}
