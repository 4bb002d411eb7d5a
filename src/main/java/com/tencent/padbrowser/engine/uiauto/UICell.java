/*
 * Declares a public class with only an empty no-argument constructor.
 */
package com.tencent.padbrowser.engine.uiauto;

public class UICell
{

    public UICell()
    {
    }
}
