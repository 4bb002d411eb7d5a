/*
 * A time bucket of history entries between startTime and endTime. It is labelled with the
 * formatted start date and keeps its entries in a list created lazily.
 */
package com.tencent.padbrowser.engine.history;

import com.tencent.padbrowser.common.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HistoryCatagory {

    private List histories;
    private long startTime;
    private long endTime;
    private int type;

    public HistoryCatagory(int type, long startTime, long endTime) {

        this.type = type;
        // An endTime of zero or less is accepted whatever the start, which leaves the bucket
        // open-ended; otherwise an end before the start throws.
        if (endTime >= startTime || endTime <= 0L) {
            this.startTime = startTime;
            this.endTime = endTime;
        } else {
            throw new IllegalStateException();
        }
    }

    public String getLabel() {
        return Utilities.formatDate(startTime);
    }

    public void addHistory(History history) {
        if (histories == null)
            histories = new ArrayList();
        histories.add(history);
    }

    /**
     * Returns null until addHistory is first called.
     */
    public List getHistories() {
        return histories;
    }

    /**
     * Returns 1 when time is after the bucket, 0 when start < time <= end, and -1 otherwise. For
     * example, with start 100 and end 200, a time of 250 gives 1, 150 gives 0 and 100 gives -1.
     */
    public int compareTime(long time) {

        if (time > endTime)
            return 1;
        return time > endTime || time <= startTime ? -1 : 0;
    }
}
