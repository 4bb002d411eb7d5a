/*
 * Runs on a worker thread to fetch push content over HTTP. It opens an uncached GET connection,
 * reads the whole response line by line into one string and, when the task type is 200, hands that
 * text to the PushDataCenter obtained through AppEngine. I/O failures are only logged, and the
 * finally block closes the reader and disconnects whatever was opened.
 */
package com.tencent.padbrowser.engine.push;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @note URL下载实现本地推送数据集合
 */

public class URLPushDataDownloadTask extends PushDataDownloadTask {

	@Override
	public void run() {
		URL url = null;
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		BufferedReader bfReader = null;

		try {
			Logger.log("pushdev", " donwload task run ");
			// With no push data the task ends before any connection is made, and the finally block
			// then finds nothing to close.
			if (pushData == null) {
				return;
			}
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			Logger.log("pushdev", " donwload task openConnection ");
			isr = new InputStreamReader(connection.getInputStream());
			Logger.log("pushdev", " donwload task getInputStream ");
			bfReader = new BufferedReader(isr);
			Logger.log("pushdev", " donwload task BufferedReader ");
			String readLineStr = "";
			String line = "";
			while (null != (readLineStr = bfReader.readLine())) {
				// Every line, including the last, gets a trailing newline, so lines "a" and "b"
				// produce "a\nb\n".
				line += readLineStr + "\n";
			}
			Logger.log("pushdev", " donwload task readLine " + line);
			Logger.log("pushdev", " mTaskType " + taskType);
			PushDataCenter center = AppEngine.getInstance().getPushManager()
					.getDataCenter();
			// Only type 200 forwards the text, and other types just log it.
			switch (taskType) {
			case 200:
				center.notifyListeners(line);
				break;

			default:
				break;
			}
		} catch (IOException e) {
			Logger.log("pushdev", " donwload task error " + e.getMessage());
		} finally {
			// Closing the InputStreamReader also closes the connection's stream that the
			// BufferedReader reads through.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					Logger.log("pushdev", " donwload task close error " + e.getMessage());
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
