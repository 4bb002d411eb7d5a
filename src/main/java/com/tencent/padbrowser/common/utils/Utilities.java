/*
 * Assorted UI and data helpers: random ids, hiding the soft keyboard, releasing an ImageView's
 * bitmap, midnight-based calendars, Base64 and MD5 wrappers, and URL host and date formatting.
 * Several methods are aliases that forward to a single implementation.
 */
package com.tencent.padbrowser.common.utils;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class Utilities {

	private static final Random random = new Random();

	public static int randomInt() {
		return random.nextInt();
	}

	public static int randomId() {
		// nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so after adding one the result runs
		// from 1 to MAX_VALUE - 1 and is never zero or negative.
		return random.nextInt(Integer.MAX_VALUE - 1) + 1;
	}

	public static void hideSoftInput(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideInputMethod(View view) {
		hideSoftInput(view);
	}

	public static void hideKeyboard(View view) {
		hideSoftInput(view);
	}

	public static void recycleImageView(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable d = view.getDrawable();
		// The drawable is detached before its bitmap is recycled, so the view never draws a
		// recycled bitmap; only BitmapDrawable content is recycled.
		view.setImageDrawable(null);
		if (d instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public static void releaseImageView(ImageView view) {
		recycleImageView(view);
	}

	public static void releaseView(ImageView view) {
		recycleImageView(view);
	}

	public static String bytesToString(byte[] bytes) {
		return StringUtil.bytesToString(bytes);
	}

	public static Calendar getDayCalendar(int dayOffset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The time fields are cleared before the day offset is added, so getDayCalendar(-1) is
		// yesterday at 00:00:00.000 local time.
		c.add(Calendar.DAY_OF_MONTH, dayOffset);
		return c;
	}

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static String toFileName(String url) {
		return Md5.getMD5(url);
	}

	public static String getDomain(String url) {
		if (url == null) {
			return null;
		}
		try {
			// URI.getHost returns null for a relative URL, and syntax errors are caught, so both
			// cases give null rather than an exception.
			return new URI(url.trim()).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * A time in milliseconds is shown as date and minutes; any other text is shown as it is.
	 */
	public static String formatTime(String time) {
		try {
			return StringUtil.formatTime(Long.parseLong(time.trim()));
		} catch (Exception e) {
			return time;
		}
	}
}
