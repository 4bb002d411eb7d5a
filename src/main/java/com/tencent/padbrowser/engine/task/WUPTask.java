/*
 * Sends a POST with the given body and a Q-UA header through a new HttpRequester with cookies
 * turned off, making up to a fixed number of attempts with 2-second pauses. On status 200 it
 * stores the response body bytes and broadcasts state 3; when the attempts run out it broadcasts
 * state 5. retryCount counts attempts from its start value up to 3.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.HttpRequester;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;

import java.io.InputStream;

/**
 * WUP 任务
 */
public class WUPTask extends Task {
	/** WUP 回发数据 */
	private byte[] responseBytes;

	private boolean reportEnabled = false;

	/** 记录重试次数 */
	private int retryCount = 3;

	/**
	 * Starts retryCount at 0, giving three attempts. A type of 1 or 2 also puts the task in
	 * TaskManager's list and adds the Q-REP header.
	 */
	public WUPTask(String url, byte type, byte[] body) {
		this.type = type;
		retryCount = 0;
		request = new MttRequest();
		request.setUrl(url); // 指定请求URL
		request.addHeader("Content-Type", "application/multipart-formdata"); // 请求头类型
		request.addHeader("Q-UA", AppEngine.getInstance().getConfigManager().getQua()); // 请求头中的Q-UA项
		request.setRequestType((byte) 1);
		request.setPostData(body); // 设置post Buffer
		Logger.log("WUPTask", "--- wup task run---" + type + "," + retryCount);
	}

	/**
	 * With allowFullRetries false, retryCount starts at 1, giving two attempts, at counts 1 and 2.
	 */
	public WUPTask(String url, byte type, byte[] body, boolean allowFullRetries) {
		this.type = type;
		retryCount = 0;
		request = new MttRequest();
		request.setUrl(url); // 指定请求URL
		request.addHeader("Content-Type", "application/multipart-formdata"); // 请求头类型
		request.addHeader("Q-UA", AppEngine.getInstance().getConfigManager().getQua()); // 请求头中的Q-UA项
		request.setRequestType((byte) 1);
		request.setPostData(body); // 设置post Buffer
		// 不允许完整重试时少尝试一次
		if (!allowFullRetries)
			this.retryCount = 1;
	}

	/** 返回 WUP 回发数据 */
	public byte[] getResponseBytes() {
		return responseBytes;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		Logger.log("WUPTask", "--- wup task run---" + type + "," + retryCount);
		// Starting from 0, attempts run at counts 0, 1 and 2. A failed attempt, including the last
		// one, is followed by a 2000 ms pause.
		while (retryCount < 3) {
			Logger.log("WUPTask", "--- wup task run--- !!");
			requester = new HttpRequester();
			Logger.log("WUPTask", "--- wup task run--- a");
			((HttpRequester) requester).setCookiesEnabled(false);

			try {
				Logger.log("WUPTask", "--- wup task run--- b");

				if (type == 1 || type == 2) {
					// The header carries the current attempt count and is added again on each
					// attempt.
					request.addHeader("Q-REP", String.valueOf(retryCount));
				}
				Logger.log("WUPTask", "--- wup task run--- c");

				MttResponse response = requester.execute(request);
				setResponse(response);
				Logger.log("WUPTask", "--- wup task run--- d");

				// A status other than 200 leaves the try block and goes on to close, count and
				// pause.
				int statusCode = response.getStatusCode();

				Logger.log("WUPTask", "MttResponse : " + statusCode);

				if (statusCode == 200) {
					// A null body throws here and is caught, so it counts as a failed attempt.
					InputStream in = response.getBody().getInputStream();

					if (in != null) {
						responseBytes = IOUtils.readStreamBytes(in);
					}
					requester.close();

					long currentTime = System.currentTimeMillis();
					// elapsedMillis is set only on success.
					elapsedMillis = (int) (currentTime - startTime);

					state = 3;
					notifyStateChanged();

					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("WUPTask", "error = " + type);
				Logger.log("WUPTask", "type = " + type);
			}
			requester.close();
			retryCount++;
			try {
				// An interrupted pause is ignored and the loop goes on.
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
			}
		}

		state = 5;
		notifyStateChanged();
	}
}
