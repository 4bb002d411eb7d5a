/*
 * Public class with no fields or methods.
 */
package com.tencent.pad.qq.apps.music;

public class MusicDesktopWidget {
}
