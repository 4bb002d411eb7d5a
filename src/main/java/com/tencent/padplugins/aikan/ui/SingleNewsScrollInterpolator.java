package com.tencent.padplugins.aikan.ui;

/**
 * Snap curve of AikanSingleNewsContainer, the same as the page container's.
 */
public class SingleNewsScrollInterpolator extends PageInterpolator {
}
