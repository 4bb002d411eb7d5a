package com.tencent.padplugins.aikan.ui;

/**
 * Snap curve of AikanNewsContainer, the same as the page container's.
 */
public class ScrollInterpolator extends PageInterpolator {
}
