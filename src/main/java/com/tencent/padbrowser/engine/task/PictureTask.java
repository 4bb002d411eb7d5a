/*
 * Downloads one image, keeps its bytes, puts them in the picture cache and passes them to the
 * listener. run() loops over attempts: it builds a requester for the current request URL, retries
 * failed or invalid responses within a count and time budget, and follows 3xx redirects by
 * rewriting the request URL. When it gets a 200 it reads the body into a byte array and calls
 * deliverImage. State changes go to observers through Task.notifyStateChanged: 3 on success, 5 on
 * failure, and 6 when cancel() runs on another thread. run() checks the shared cancelled flag
 * after each request and again before reading the body.
 */
package com.tencent.padbrowser.engine.task;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;
import com.tencent.padbrowser.engine.http.ApnException;
import com.tencent.padbrowser.engine.http.MttInputStream;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.http.MttResponse;
import com.tencent.padbrowser.engine.http.RequesterFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 图片任务
 */
public class PictureTask extends Task {

	/** 图片任务结果监听器 */
	public interface PictureTaskListener {

		/** 图片加载完毕 */
		public void onImageLoaded(String url, byte[] image);
	}

	/** 任务 URL */
	private String url;

	/** 图片数据 */
	private byte[] imageData;

	/** 最大重试次数 */
	private static int maxRetries = 2;

	/** 图片超时时间 30秒 */
	private static int timeoutMillis = 30000;

	/** 最大重定向次数 */
	private static int maxRedirects = 6;

	/** 是否保存到缓存中 */
	private boolean saveToCache = true;

	/** 任务发起页 */
	private String referer;

	/** 任务监听器 */
	private PictureTaskListener listener;

	/** 请求类型，构造时设为 0 */
	private byte mode;

	/** 普通图片任务 */
	public PictureTask(String url, PictureTaskListener listener) {
		this(url, listener, null);
	}

	/** 带 Referer 的普通图片任务 */
	public PictureTask(String url, PictureTaskListener listener, String referer) {
		super();
		// Type 1 makes TaskManager keep this task in its task list.
		this.type = 1;
		mode = 0;
		this.url = url;
		this.referer = referer;
		this.listener = listener;

		// The request is built once; run() reads its URL on every pass, so a redirect rewrites it
		// in place and later retries use the redirected URL.
		request = new MttRequest();
		request.setUrl(url);
		request.setRequestType(mode);
	}

	/** 返回任务 URL */
	public String getUrl() {
		return url;
	}

	@Override
	public void run() {
		// One start time covers every retry and redirect; it limits retries to timeoutMillis and
		// gives elapsedMillis.
		long startTime = System.currentTimeMillis();
		int retryCount = 0;
		int redirects = 0;
		boolean tryAgain = true;

		// The loop ends only through a return; continue starts a retry or a redirect.
		while (tryAgain) {
			int errorNo = 0;
			// Closes the previous attempt's requester before a new one is made.
			closeRequester();
			String url = request.getUrl();

			if (UrlUtility.isSupportedUrl(url)) {
				if (UrlUtility.isHttpsUrl(url)) {
					requester = RequesterFactory.createRequester(1, 1);
				} else {
					requester = RequesterFactory.createRequester(1, 0);
				}
				setImageRequest(false);
			} else if (UrlUtility.isLocalFileUrl(url)) {
				requester = RequesterFactory.createRequester(2);
				setImageRequest(true);
			} else {
				Logger.log("PictureTask", "Image error");
				state = 5;
				notifyStateChanged();
				return;
			}

			Logger.log("PictureTask", "   ");
			Logger.log("PictureTask", "New Task : " + this);
			Logger.log("PictureTask", "MttRequest : [" + request.getUrl() + "]");

			MttResponse response = null;
			try {
				// The more specific IOException subclasses are caught before IOException itself,
				// so each gets its own errorNo (3, 4, 7) instead of the generic 2.
				response = requester.execute(request);
				setResponse(response);
			} catch (ApnException e) {
				Logger.log("PictureTask", "ApnException =========== ");
				errorNo = 1;
				requester.dispose();
			} catch (UnknownHostException e) {
				Logger.log("PictureTask",
						"UnknownHostException =========== ");
				errorNo = 3;
				requester.dispose();
			} catch (SocketTimeoutException e) {
				Logger.log("PictureTask",
						"SocketTimeoutException =========== ");
				errorNo = 4;
				requester.dispose();
			} catch (FileNotFoundException e) {
				Logger.log("PictureTask",
						"FileNotFoundException =========== ");
				errorNo = 7;
				requester.dispose();
			} catch (IOException e) {
				Logger.log("PictureTask", "IOException =========== ");
				e.printStackTrace();
				errorNo = 2;
				requester.dispose();
			} catch (Exception e) {
				e.printStackTrace();
				errorNo = 8;
				requester.dispose();
			}
			
			Integer statusCode = (response == null) ? null : response.getStatusCode();
			
			// A missing response with no exception is treated as error 8, so it goes down the
			// retry path.
			if (errorNo == 0 && statusCode == null) {
				errorNo = 8;
			}

			Logger.log("PictureTask", "errorNo : " + errorNo);
			Logger.log("PictureTask", "statusCode : " + statusCode);

			if (cancelled) { // 任务取消
				closeRequester();
				state = 5;
				notifyStateChanged();
				return;
			}

			// 错误码 1 与 7 不重试；其他错误或状态码无效时，在限定次数和时间内重试
			if (errorNo != 1
					&& errorNo != 7
					&& (errorNo != 0 || statusCode == null || statusCode == -1)) {
				long currentTime = System.currentTimeMillis();
				int timeCost = (int) (currentTime - startTime);

				// With maxRetries 2 there are at most 3 attempts, and a retry is made only while
				// under 30000 ms have passed since startTime. Once the budget is spent, control
				// falls through with no usable body and the task ends in state 5.
				if (retryCount < maxRetries && timeCost < timeoutMillis) {
					try {
						// An interrupted pause is logged and the retry still goes ahead.
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}

					retryCount++;
					Logger.log("PictureTask", "Retry " + retryCount);

					continue;
				}
			}

			MttInputStream is = null;

			if (statusCode != null && statusCode == 200) {
				is = response.getBody();
				tryAgain = false;
			} else if (statusCode != null && statusCode >= 300
					&& statusCode <= 307) {
				// Codes 300 through 307 are all handled as redirects.
				String location = response.getLocation();
				Logger.log("PictureTask", "Location : " + location);

				// Without a redirect target the task ends as state 5 and observers are notified.
				if (location == null) {
					closeRequester();
					state = 5;
					notifyStateChanged();
					return;
				}

				// Up to 6 relative or absolute locations are resolved against the current URL.
				// Past that limit, control falls through with no body and the task ends in state
				// 5.
				if (redirects < maxRedirects) {
					tryAgain = true;

					location = UrlUtility.resolveUrl(request.getUrl(), location);
					request.setUrl(location);
					request.setRequestType(mode);
					redirects++;
					continue;
				}

				tryAgain = false;
			}

			// The state is set to 1 without notifying observers.
			state = 1;

			if (cancelled) {
				closeRequester();
				state = 5;
				notifyStateChanged();
				return;
			}

			boolean successful = false;

			if (is != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				try {
					byte[] buffer = new byte[2048];
					int length = 0;

					// Reads in 2048-byte chunks until read returns zero or less.
					while ((length = is.read(buffer, 0, buffer.length)) > 0) {
						out.write(buffer, 0, length);
					}

					Logger.log("ImageLog",
							"Normal image : " + this.url);

					out.flush();
					String expires = this.response.getCacheControl();
					// The image is delivered and cached under the URL the task was created with,
					// not under a redirected URL.
					deliverImage(this.url, out.toByteArray(), expires);
					out.close();

					successful = true;
				} catch (Exception e) {
					successful = false;
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					successful = false;
					Logger.log("PictureTask", "OutOfMemoryError occured!");
					AppEngine.getInstance().onMemoryLevel(0);
				} finally {
					// The requester is closed whether the read succeeds or fails.
					closeRequester();
				}
			}

			// 计算任务耗时长度和状态值
			long currentTime = System.currentTimeMillis();
			elapsedMillis = (int) (currentTime - startTime);

			// Success means the body was read and deliverImage returned. An empty 200 body still
			// gives state 3 even though nothing is stored.
			if (successful) {
				state = 3;
			} else {
				state = 5;
			}
			notifyStateChanged();
			return;
		}
	}

	@Override
	public void cancel() {
		// Sets the flag and broadcasts state 6 at once. run() sees the flag only at its two
		// checks, so a body read that is already under way still runs to the end.
		Logger.log("PictureTask", "cancel");
		cancelled = true;
		setResponse(null);
		state = 6;
		notifyStateChanged();
	}

	public byte[] getImageData() {
		return imageData;
	}

	public String getReferer() {
		return referer;
	}

	/**
	 * 提交图片数据
	 * 
	 * @param url
	 *            - 请求地址
	 * @param data
	 *            - 图片数据
	 * @param expires
	 *            - 过期时间字符串
	 */
	public void deliverImage(String url, Object data, String expires) {
		// Null URL, null data, non-byte[] data and zero-length arrays all leave imageData, the
		// cache and the listener untouched.
		if (url == null || data == null || !(data instanceof byte[])) {
			return;
		}

		byte[] image = (byte[]) data;

		if (image.length > 0) {
			imageData = image;

			if (saveToCache) {
				PictureManager.getInstance().putBitmap(url, image);
			}

			if (listener != null) {
				listener.onImageLoaded(url, image);
			}
		}
	}
}
