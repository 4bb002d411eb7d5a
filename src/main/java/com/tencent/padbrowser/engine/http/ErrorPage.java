/*
 * Reads the error.html asset once, when the class is first initialized, into the private errorHtml
 * string as UTF-8 text, using the context held by AppEngine.
 */
package com.tencent.padbrowser.engine.http;

import android.content.res.AssetManager;

import com.tencent.padbrowser.engine.AppEngine;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ErrorPage {

	private static String errorHtml;

	static {
		BufferedReader reader = null;
		try {
			AssetManager am = AppEngine.getInstance().getContext().getAssets();
			reader = new BufferedReader(new InputStreamReader(am.open("error.html"), "utf-8"));
			StringBuilder b = new StringBuilder();
			String line = reader.readLine();
			while (line != null) {
				// readLine drops line terminators and none are re-added, so the stored HTML ends
				// up as one unbroken line.
				b.append(line);
				line = reader.readLine();
			}
			errorHtml = b.toString();
		} catch (Exception e) {
			// On any read failure the exception is only printed and errorHtml stays null.
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
