/*
 * Holds a list of items that the constructor creates empty; the class defines nothing else.
 */
package com.tencent.padbrowser.engine.history;

import java.util.ArrayList;
import java.util.List;

public class HistoryFileImpl {
    private List items;

    public HistoryFileImpl() {
        items = new ArrayList();
    }
}
