/*
 * Closes the owner's dialog, run on the list view's thread after a download task finishes.
 */
package com.tencent.padbrowser.ui;

class TaskDoneRefresher implements Runnable {

    final DownloadTaskObserver observer;

    TaskDoneRefresher( DownloadTaskObserver dtaskobserver ) {
        this.observer = dtaskobserver;
    }

    @Override
    public void run() {
        this.observer.owner.dismissDialog();
    }

}
