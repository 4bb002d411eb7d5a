package com.tencent.padbrowser.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image given as the intent's data. Extras: aspectX/aspectY fix the frame's ratio,
 * outputX/outputY the size the crop is scaled to, and "output" the Uri it is written to as JPEG.
 * Saving answers RESULT_OK with no data; a picture that cannot be read, or cancel, answers
 * RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {
	private CropView cropView;
	private Button saveButton;
	private Bitmap bitmap;
	private Uri output;
	private int outputX;
	private int outputY;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		int aspectX = 0;
		int aspectY = 0;
		if (extras != null) {
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			output = (Uri) extras.getParcelable("output");
		}
		bitmap = intent.getData() != null ? loadBitmap(intent.getData()) : null;
		if (bitmap == null || output == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		cropView = new CropView(this, bitmap, aspectX, aspectY);
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		saveButton = new Button(this);
		saveButton.setText(android.R.string.ok);
		saveButton.setOnClickListener(this);
		buttons.addView(saveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button cancelButton = new Button(this);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	public void onClick(View v) {
		if (v == saveButton && save()) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Writes the framed part, scaled to outputX x outputY when both are set.
	 */
	boolean save() {
		Rect r = cropView.getCropRect();
		if (r.width() <= 0 || r.height() <= 0) {
			return false;
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		if (outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		OutputStream out = null;
		try {
			// A file Uri is written directly, as ContentResolver reads one.
			out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
					: getContentResolver().openOutputStream(output);
			return out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Decoded at a power-of-two sample so that its longer side is at most twice the screen's.
	 */
	private Bitmap loadBitmap(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			close(in);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int limit = 2 * Math.max(dm.widthPixels, dm.heightPixels);
			int longSide = Math.max(bounds.outWidth, bounds.outHeight);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (limit > 0 && longSide / options.inSampleSize > limit) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
