/*
 * Abstract page base that is an Android ContextWrapper around a given Context and implements the
 * empty IPage interface.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class AbstractPage extends ContextWrapper implements IPage {
	
	public AbstractPage(Context base) {
		super(base);
	}

}
