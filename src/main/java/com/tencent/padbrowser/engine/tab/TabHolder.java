/*
 * Pairs a Tab with an int state; findByTab scans a list of holders for the one wrapping a given
 * tab.
 */
package com.tencent.padbrowser.engine.tab;

import java.util.ArrayList;
import java.util.Iterator;

class TabHolder {

    private Tab tab;
    private int state;

    public TabHolder(Tab tab, int layState) {
        this.tab = tab;
        this.state = layState;
    }

    /**
     * Matches by reference, not equals; a null list, a null tab or no match returns null.
     */
    public static final TabHolder findByTab(ArrayList tabs, Tab tab) {
        if (tabs == null || tab == null) {
            return null;
        }

        TabHolder itab = null;
        Iterator iter = tabs.iterator();
        while (iter.hasNext()) {
            itab = (TabHolder) iter.next();
            if (tab == itab.getTab()) {
                return itab;
            }
        }
        return null;
    }

    public Tab getTab() {
        return tab;
    }

    /**
     * Active only when the state is 2.
     */
    public boolean isActive() {
        return state == 2;
    }

    public void setState(int state) {
        this.state = state;
    }
}
