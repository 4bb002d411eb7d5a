package com.tencent.feedback.common.service;

import android.content.Context;

/**
 * The host of an UploadEngine, which lends it a context.
 */
public interface IUpload {
	Context getContext();
}
