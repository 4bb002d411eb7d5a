/*
 * Declares a single callback that is handed a piece of text as a String.
 */
package com.tencent.padplugins.aikan.engine;

public interface AddNewTextViewListener {
    void onTextAdded(String text);
}
