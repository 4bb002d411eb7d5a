package com.tencent.feedback.common.service;

import android.os.Bundle;

/**
 * An upload job on its own thread: beforeProcess, then process, over the data in bundle.
 */
public abstract class UploadEngine extends Thread {

	protected Bundle bundle;

	public UploadEngine(Bundle data, IUpload upload) {
		this.bundle = data;
	}

	protected abstract void beforeProcess();

	protected abstract void process();

	@Override
	public void run() {
		beforeProcess();
		process();
	}
}
