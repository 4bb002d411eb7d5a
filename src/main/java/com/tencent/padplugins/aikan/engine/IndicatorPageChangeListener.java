/*
 * Declares callbacks for a page's scroll offset in pixels and for the newly selected page.
 */
package com.tencent.padplugins.aikan.engine;

public interface IndicatorPageChangeListener {
    void onPageScrolled(int position, int positionOffsetPixels);

    void onPageSelected(int position);
}
