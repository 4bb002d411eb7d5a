/*
 * Two raw, initially empty item lists named left and right.
 */
package com.tencent.mtt.read.ui;

import java.util.ArrayList;

public class SummaryPageStruct {

    public ArrayList leftItems = new ArrayList();

    public ArrayList rightItems = new ArrayList();

}
