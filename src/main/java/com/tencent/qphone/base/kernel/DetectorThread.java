/*
 * Runs a detector's timeout scan forever on its own thread, sleeping intervalMs between passes.
 * Any throwable, including an interrupt during the sleep, is logged and the next pass starts
 * without sleeping.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.util.QLog;

class DetectorThread
  implements Runnable
{
  final TimeoutDetector detector;
  final TimeoutHandler handler;
  final int intervalMs;

  DetectorThread(TimeoutDetector detector, TimeoutHandler handler, int intervalMs)
  {
    this.detector = detector;
    this.handler = handler;
    this.intervalMs = intervalMs;
  }

  public void run() {
    while (true)
      try {
        this.detector.processTimeouts(this.handler);
        Thread.sleep(this.intervalMs);
      } catch (Throwable e) {
        QLog.e("TimeoutDetector", "TimeoutDetector.startHandleThread: ", e);
      }
  }
}
