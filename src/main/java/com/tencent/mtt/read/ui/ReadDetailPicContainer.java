/*
 * Relative layout for a detail-page picture. It inflates a layout holding an AikanImageView and a
 * hint text, and shows a placeholder icon with a hint until the image view reports back. It then
 * either hides the hint or hides the image and shows a failure message. It registers itself as the
 * image view's inflate listener, and setData passes the data, quality and scale type straight to
 * the image view.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.read.ImgQualityType;
import com.tencent.mtt.read.ReadDetailData;

public class ReadDetailPicContainer extends RelativeLayout implements AikanImageView.ImageInflateListener {
	private Context context;
	private AikanImageView imageView;
	private TextView hintText;

	public AikanImageView getImageView() {
		return imageView;
	}

	public ReadDetailPicContainer(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.aikan_urlreader_detail_pic_layout, this);
		imageView = (AikanImageView) this.findViewById(R.id.aikan_urlreader_detail_image_image);
		hintText = (TextView) this.findViewById(R.id.aikan_urlreader_content_detail_hint_textview);
		showPlaceholder();
	}

	public void setData(final ReadDetailData data, final ImgQualityType imgQualityType, final ImageView.ScaleType scaleType) {
		imageView.setDetailImage(data, imgQualityType, scaleType);
	}

	public void showPlaceholder() {
		imageView.setImageResource(R.drawable.defaultimageicon_big);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setVisibility(View.VISIBLE);
		// Registering here means each reset to the placeholder also re-registers for the load and
		// error callbacks.
		imageView.setInflateListener(this);
		hintText.setText(context.getText(R.string.aikan_urlreader_content_detail_hint));
		hintText.setVisibility(View.VISIBLE);
		hintText.setTextColor(Color.argb(125, 255, 255, 255));
	}

	@Override
	public void onImageLoaded() {
		hintText.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNetworkError() {
		// INVISIBLE rather than GONE keeps the image's space in the layout while the failure text
		// shows.
		imageView.setVisibility(View.INVISIBLE);
		hintText.setText(context.getText(R.string.aikan_urlreader_content_detail_pic_fail));
		hintText.setVisibility(View.VISIBLE);
	}

}
