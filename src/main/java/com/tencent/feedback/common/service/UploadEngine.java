package com.tencent.feedback.common.service;

import android.os.Bundle;

/**
 * An upload job on its own thread: beforeProcess, then process, over the data in bundle.
 */
public abstract class UploadEngine extends Thread {

	protected Bundle bundle;
	protected IUpload upload;

	public UploadEngine(Bundle data, IUpload upload) {
		this.bundle = data;
		this.upload = upload;
	}

	protected abstract void beforeProcess();

	protected abstract void process();

	@Override
	public void run() {
		beforeProcess();
		process();
	}
}
