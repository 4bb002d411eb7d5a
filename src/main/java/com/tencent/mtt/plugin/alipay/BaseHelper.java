/*
 * Static helpers for the payment plugin: alert and progress dialogs, URL decoding for display, a
 * chmod shell call, and splitting a key-value string into JSON.
 */
package com.tencent.mtt.plugin.alipay;

import com.tencent.padbrowser.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

	public static void showDialog(Activity context, String title, String message, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null listener still closes the dialog on tap, as AlertDialog buttons do by default.
		builder.setPositiveButton(R.string.pay_ok, null);
		builder.show();
	}

	/**
	 * Decodes a %-escaped URL for display; a URL that does not decode is returned as it is.
	 */
	public static String formatUrl(String url) {
		try {
			// "a%20b" gives "a b"; a bad escape such as "%zz" throws inside decode and ends up in
			// the catch.
			return URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			return url;
		}
	}

	public static ProgressDialog showProgress(Handler handler, Context context, CharSequence title,
			String message, boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// The context must be an Activity, or this cast throws. The dialog is shown only when the
		// handler runs the posted runnable, so it is returned before that happens.
		dialog.setOnCancelListener(new CancelListener((Activity) context));
		handler.post(new ProgressShowRunnable(dialog));
		return dialog;
	}

	public static void chmod(String mode, String path) {
		try {
			// waitFor blocks the caller until the chmod process exits; failures are printed, not
			// thrown.
			Runtime.getRuntime().exec("chmod " + mode + " " + path).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits "k1=v1<sep>k2=v2" into a JSON object; each value is the text after the first '='.
	 */
	public static JSONObject stringToJson(String src, String split) throws JSONException {
		JSONObject json = new JSONObject();
		// split takes a regular expression, so "|" or "." act as regex syntax. "a=1&b=x=y" split
		// on "&" gives a "1" and b "x=y"; a pair without '=' makes substring(0, -1) throw.
		String[] pairs = src.split(split);
		for (int i = 0; i < pairs.length; i++) {
			int pos = pairs[i].indexOf('=');
			json.put(pairs[i].substring(0, pos), pairs[i].substring(pos + 1));
		}
		return json;
	}
}
