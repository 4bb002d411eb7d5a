/*
 * Holds a private Vector of cells, created empty with each instance.
 */
package com.tencent.padbrowser.engine.uiauto;

import java.util.Vector;

public class AutoUIBundle
{
    private final Vector cells = new Vector();

    public AutoUIBundle()
    {
    }
}
