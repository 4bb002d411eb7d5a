/*
 * Public holder pairing a template id string with two SummaryPageStruct objects, assigned by the
 * constructor.
 */
package com.tencent.mtt.read.ui;

public class Templete {
    public SummaryPageStruct firstPages;
    public SummaryPageStruct secondPages;
    public String templeteId;

    public Templete(String templeteId, SummaryPageStruct firstPageStruct, SummaryPageStruct secondPageStruct) {
        this.templeteId = templeteId;
        firstPages = firstPageStruct;
        secondPages = secondPageStruct;
    }
}
