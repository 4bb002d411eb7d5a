/*
 * Callbacks keyed by task URL: a finished ACData result, or an update.
 */
package com.tencent.padbrowser.engine.task;

import MTT.ACData;

public interface AppCenterTaskObserver {
    public void onTaskResult(String taskUrl, ACData result);
    public void onTaskUpdate(String taskUrl);
}
