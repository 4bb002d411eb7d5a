/*
 * Tracks payloads with deadlines and reports those whose deadline has passed. Entries are spread
 * round-robin over several priority queues ordered by deadline, so each queue's head is its
 * earliest entry. Expired entries are taken by polling or by processTimeouts. A single
 * DetectorThread per detector calls processTimeouts periodically with a TimeoutHandler.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.PriorityBlockingQueue;

public final class TimeoutDetector
{
  private static final String TAG = "TimeoutDetector";
  private int bucketIndex;
  private Thread detectorThread;
  private PriorityBlockingQueue[] buckets;

  public TimeoutDetector()
  {
    this(11);
  }

  public TimeoutDetector(int bucketCount)
  {
    this.buckets = new PriorityBlockingQueue[bucketCount];
    for (int i = 0; i < this.buckets.length; ++i)
      this.buckets[i] = new PriorityBlockingQueue();
  }

  /**
   * Advances the bucket before adding. With 11 buckets, successive entries go to buckets 1, 2,
   * ..., 10, 0, 1.
   */
  public void add2(Object payload, long deadline)
  {
    DeadlineEntry entry = new DeadlineEntry(payload, deadline);

    this.bucketIndex = ((this.bucketIndex+1) % this.buckets.length);
    this.buckets[this.bucketIndex].add(entry);
  }

  public void addDelayed(Object payload, long delayMs)
  {
    add2(payload, System.currentTimeMillis()+delayMs);
  }

  public Object pollExpired() {
    return pollExpiredAt(System.currentTimeMillis());
  }

  /**
   * Scans the buckets in order and returns the first expired payload, or null. A head that has not
   * expired is put back.
   */
  public Object pollExpiredAt(long now) {
    for (PriorityBlockingQueue queue : this.buckets) {
      DeadlineEntry entry = (DeadlineEntry)queue.poll();
      if (entry != null) {
        if (entry.deadline <= now) {
          return entry.payload;
        }
        queue.add(entry);
      }
    }
    return null;
  }

  public DeadlineEntry pollEntryAt(long now)
  {
    DeadlineEntry entry = null;

    for (PriorityBlockingQueue queue : this.buckets) {
      entry = pollFromQueue(queue, now);
      if (entry != null) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Takes the head only if its deadline is at or before now; otherwise it reinserts the head and
   * returns null.
   */
  private DeadlineEntry pollFromQueue(PriorityBlockingQueue queue, long now) {
    DeadlineEntry entry = (DeadlineEntry)queue.poll();
    if (entry == null)
      return null;
    if (entry.deadline > now) {
      queue.add(entry);
      return null;
    }
    return entry;
  }

  public int size() {
    int i = 0;
    for (PriorityBlockingQueue queue : this.buckets) {
      i += queue.size();
    }
    return i;
  }

  public boolean isEmpty() {
    for (PriorityBlockingQueue queue : this.buckets) {
      if (!queue.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  public void clear() {
    for (PriorityBlockingQueue queue : this.buckets)
      queue.clear();
  }

  public void checkTimeouts(TimeoutHandler handler)
  {
    processTimeouts(handler);
  }

  public boolean startDetector(TimeoutHandler handler) {
    return startDetectorThread(handler, 500);
  }

  /**
   * Allows one thread per detector; later calls return false without changing its handler or
   * interval.
   */
  public boolean startDetectorThread(TimeoutHandler handler, int intervalMs) {
    if (this.detectorThread != null)
    {
      return false;
    }
    this.detectorThread = new Thread(new DetectorThread(this, handler, intervalMs));
    this.detectorThread.start();
    return true;
  }

  final void processTimeouts(TimeoutHandler handler)
  {
    // Fixed at the start, so entries that expire during this pass wait for the next one.
    long now = System.currentTimeMillis();
    for (PriorityBlockingQueue queue : this.buckets) {
      DeadlineEntry entry = (DeadlineEntry)queue.peek();
      if ((entry == null) || (entry.deadline > now)) {
        continue;
      }
      // Drains every expired entry from this bucket. A handler exception is logged and the
      // remaining entries are still handled.
      while (true) {
        entry = pollFromQueue(queue, now);
        if ((entry == null) || (entry.deadline > now))
          break;
        try {
          handler.onTimeout(entry.payload, entry.deadline);
        } catch (Throwable e) {
          QLog.e("TimeoutDetector", "timeout handler exception: ", e);
        }
      }
    }
  }

  public static class DeadlineEntry
    implements Comparable
  {
    Object payload;
    long deadline;

    DeadlineEntry(Object payload, long deadline)
    {
      this.payload = payload;
      this.deadline = deadline;
    }

    /**
     * Orders by deadline alone; PriorityBlockingQueue gives no ordering among equal deadlines.
     */
    public int compareDeadline(DeadlineEntry other) {
      if (this.deadline > other.deadline)
        return 1;
      if (this.deadline < other.deadline)
        return -1;
      return 0;
    }

    public int compareTo(Object other) {
      return compareDeadline((DeadlineEntry)other);
    }
  }
}
