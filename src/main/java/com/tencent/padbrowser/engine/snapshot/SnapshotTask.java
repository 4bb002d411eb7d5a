/*
 * Sends one encoded snapshot request to the configured WUP server URL and keeps the raw reply
 * bytes. run makes up to three attempts, pausing two seconds after each one that fails. It stops
 * early on an ApnException or a cancel and always ends with notifyStateChanged. The manager reads
 * the bytes through getImageData when its observer hears that the task finished or failed.
 */
package com.tencent.padbrowser.engine.snapshot;

import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.ApnException;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;
import com.tencent.padbrowser.engine.http.RequesterFactory;
import com.tencent.padbrowser.engine.task.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 获取快照的wup请求
 */
public class SnapshotTask extends Task {
	private boolean canceled = false;
	private Snapshot snapshot;
	/**
	 * Stays null when no attempt gets a 200 reply or the body can't be read, and the manager
	 * treats that as an error.
	 */
	private byte[] imageData;
	private SnapshotRequestListener listener;

	public SnapshotTask(Snapshot snapshot, byte[] requestData,
			SnapshotRequestListener listener) {
		super();

		this.snapshot = snapshot;

		AppEngine webEngine = AppEngine.getInstance();
		String url = webEngine.getConfigManager().getWupServerUrl();
		request = new MttRequest();
		request.setUrl(url);

		request.addHeader("Content-Type", "application/multipart-formdata");
		request.addHeader("Q-UA", webEngine.getConfigManager().getQua());

		request.setRequestType((byte) 1);
		request.setPostData(requestData);

		this.listener = listener;
	}

	public Snapshot getSnapshot() {
		return snapshot;
	}

	public SnapshotRequestListener getListener() {
		return listener;
	}

	public byte[] getImageData() {
		return imageData;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();

		// The state is 5 while running, 3 after a 200 reply and 6 after cancel; if all three
		// attempts fail it stays at 5.
		state = 5;
		MttResponse response;
		Logger.log("SnapshotTask", "--- wup task run---");

		int retries = 0;
		while (retries < 3 && !canceled) {
			// A fresh requester is created for every attempt and closed after it.
			requester = RequesterFactory.createRequester(1, 0);
			try {
				response = requester.execute(request);

				setResponse(response);
				int statusCode = response.getStatusCode();
				Logger.log("SnapshotTask", "MttResponse : " + statusCode);
				if (statusCode == HttpURLConnection.HTTP_OK) {
					InputStream in = response.getBody().getInputStream();
					if (null != in) {
						// 执行到这里，说明成功了
						try {
							imageData = IOUtils.readStreamBytes(in);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					elapsedMillis = (int) (System.currentTimeMillis() - startTime);

					state = 3;
					break;
				}
			} catch (ApnException e) {
				Logger.log("SnapshotTask", "ApnException =========== ");
				e.printStackTrace();
				requester.close();
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			requester.close();

			if (canceled) {
				Logger.log("SnapshotTask", "Check update task canceled!");
				break;
			}

			// The sleep also follows the third failure, so three failed attempts include six
			// seconds of waiting before the loop ends.
			retries++;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		notifyStateChanged();
	}

	@Override
	public void cancel() {
		// Only sets the flag; a request already executing is not stopped, and the loop checks the
		// flag before and after each attempt.
		canceled = true;
		state = 6;
	}
}
