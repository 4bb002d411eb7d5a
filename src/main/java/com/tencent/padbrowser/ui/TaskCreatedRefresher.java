/*
 * Closes the owner's dialog, run on the list view's thread after a new download task is created.
 */
package com.tencent.padbrowser.ui;

class TaskCreatedRefresher implements Runnable {  //创建任务后关闭dialog

    final DownloadTaskObserver observer;

    TaskCreatedRefresher(DownloadTaskObserver dtaskobserver) {
        this.observer = dtaskobserver;
    }

    @Override
    public void run() {
        this.observer.owner.dismissDialog();
    }
}
