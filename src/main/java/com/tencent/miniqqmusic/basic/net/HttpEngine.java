/*
 * Queues requests on a single worker thread, so they run one at a time in the order they were
 * sent, and each send returns an increasing id at once. The worker opens the connection through
 * open(), which sends a POST with an XML body when the message has a body and a GET otherwise, and
 * streams the answer with copy(). Results and progress are posted to the main looper, so listeners
 * run on the main thread. init must run before any send; release interrupts the worker and clears
 * both static fields.
 */
package com.tencent.miniqqmusic.basic.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the HTTP requests of the mini player on a worker thread and answers the listeners on the
 * main thread. It lives in the calling process; service is the running engine.
 */
public class HttpEngine {

	public static HttpEngine instance = null;

	public static HttpEngine service = null;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler mainHandler;
	/**
	 * Incremented under the engine's lock, so ids stay unique across calling threads; the first id
	 * is 1.
	 */
	private int lastRequestId = 0;

	private HttpEngine(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	public static synchronized void init(Context context) {
		instance = new HttpEngine(context);
		service = instance;
	}

	public static synchronized void release(Context context) {
		if (instance != null) {
			instance.worker.shutdownNow();
		}
		instance = null;
		service = null;
	}

	private synchronized int nextRequestId() {
		return ++lastRequestId;
	}

	/**
	 * Returns the request id that the response will carry.
	 */
	public int sendRequest(final RequestMsg msg, final ICallbackListener listener) throws RemoteException {
		final int requestId = nextRequestId();
		worker.execute(new Runnable() {
			public void run() {
				byte[] data = null;
				int result = -1;
				try {
					HttpURLConnection conn = open(msg);
					try {
						// Maps HTTP 200 to 0 and any other status to itself; every exception,
						// including failing to connect, leaves -1.
						result = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : conn.getResponseCode();
						if (result == 0) {
							InputStream in = conn.getInputStream();
							try {
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								copy(in, out, null, null, 0);
								data = out.toByteArray();
							} finally {
								in.close();
							}
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					MusicLog.error("HttpEngine", e);
					result = -1;
				}
				final int code = result;
				// A response is built even on failure, carrying null data and the request's
				// extras.
				final ResponseMsg response = new ResponseMsg(requestId, data, msg.getExtras());
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onResult(code, response);
					}
				});
			}
		});
		// Runs on the caller's thread right after queuing, before the request has started.
		listener.onStateChanged(1);
		return requestId;
	}

	/**
	 * Downloads the GET answer of msg into path, reporting progress with the extras of msg.
	 */
	public int sendSplitRequest(final RequestMsg msg, final String path, final ISplitCallbackListener listener) throws RemoteException {
		final int requestId = nextRequestId();
		worker.execute(new Runnable() {
			public void run() {
				long done = 0;
				boolean finished = false;
				try {
					HttpURLConnection conn = open(msg);
					try {
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							// getContentLength gives -1 when the server sends no length.
							final int len = conn.getContentLength();
							mainHandler.post(new Runnable() {
								public void run() {
									listener.onStart(len);
								}
							});
							File file = new File(path);
							if (file.getParentFile() != null) {
								file.getParentFile().mkdirs();
							}
							InputStream in = conn.getInputStream();
							try {
								OutputStream out = new FileOutputStream(file);
								try {
									done = copy(in, out, listener, msg.getExtras(), len);
								} finally {
									out.close();
								}
							} finally {
								in.close();
							}
							// Finished when every announced byte arrived or no length was
							// announced; a 10000-byte answer cut off at 6000 calls onUnFinish with
							// 6000, and a non-200 status reports 0.
							finished = len < 0 || done == len;
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					MusicLog.error("HttpEngine", e);
				}
				final int total = (int) done;
				final boolean ok = finished;
				mainHandler.post(new Runnable() {
					public void run() {
						if (ok) {
							listener.onFinish(total, msg.getExtras());
						} else {
							listener.onUnFinish(total, msg.getExtras());
						}
					}
				});
			}
		});
		return requestId;
	}

	private static HttpURLConnection open(RequestMsg msg) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(msg.getUrl()).openConnection();
		// 15 seconds to connect and 30 seconds without data before a read fails.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (msg.getBody() != null) {
			byte[] body = msg.getBody().getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// Streams the body with a fixed length that must equal the bytes written below.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		return conn;
	}

	private long copy(InputStream in, OutputStream out, final ISplitCallbackListener listener, final Bundle extras,
			final long total) throws Exception {
		// Progress is posted after each chunk of up to 4096 bytes, for example 4096, 8192 and
		// 10000 for a 10000-byte answer.
		byte[] buffer = new byte[4096];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			done += n;
			if (listener != null) {
				// Copied into a final local because the posted runnable runs later and must report
				// this chunk's count.
				final long now = done;
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onProgress(extras, now, total);
					}
				});
			}
		}
		return done;
	}
}
