/*
 * Callback with a single onClick2 method that receives the clicked View.
 */
package com.tencent.mtt.read.ui;

import android.view.View;

public interface ContainerOnClickListener {
	public void onClick2(View v);
}
