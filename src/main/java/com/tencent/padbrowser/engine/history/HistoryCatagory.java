package com.tencent.padbrowser.engine.history;

import com.tencent.padbrowser.common.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HistoryCatagory {

    private List histories;
    private long startTime;
    private long endTime;
    private int type;

    public HistoryCatagory(int i, long l, long l1) {

        type = i;
        if (l1 >= l || l1 <= 0L) {
            startTime = l;
            endTime = l1;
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

    public List getHistories() {
        return histories;
    }

    public int compareTime(long l) {

        if (l > endTime)
            return 1;
        return l > endTime || l <= startTime ? -1 : 0;
    }
}
