package com.tencent.mtt.read.ui;

/**
 * Summary template that also records the tab sections its blocks occupy.
 */
public class SummaryTemplete extends Templete {

    public String[] sections;

    /**
     * @param templeteId 模板id
     * @param firstPage 左页面模板内容
     * @param secondPage 右页面模板内容
     * @param sections block占据tab位置
     */
    public SummaryTemplete(String templeteId, SummaryPageStruct firstPage, SummaryPageStruct secondPage, String[] sections) {
        super(templeteId, firstPage, secondPage);
        this.sections = sections;
    }
}
