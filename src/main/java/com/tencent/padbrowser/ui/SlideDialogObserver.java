/*
 * Declares an empty interface with no methods.
 */
package com.tencent.padbrowser.ui;

public abstract interface SlideDialogObserver
{
}
