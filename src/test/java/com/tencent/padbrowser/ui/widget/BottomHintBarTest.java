/*
 * Checks under Robolectric that a button click runs that button's listener and then hides the
 * strip, and that switching auto-hide off lasts only until the strip is next hidden.
 */
package com.tencent.padbrowser.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BottomHintBarTest {
	/**
	 * Each listener made by record appends its name here, so toString gives the clicks in order,
	 * e.g. "[details]".
	 */
	private final ArrayList<String> clicks = new ArrayList<String>();

	private View.OnClickListener record(final String name) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				clicks.add(name);
			}
		};
	}

	@Test
	public void buttonRunsItsListenerAndRetractsTheStrip() {
		BottomHintBar bar = new BottomHintBar(RuntimeEnvironment.getApplication(), null);
		bar.setLeftButtonListener(record("details"));
		bar.setRightButtonListener(record("continue"));
		bar.setButtonTexts("Details", null);
		bar.setVisibility(View.VISIBLE);
		assertTrue(bar.isShowing());

		ViewGroup group = bar;
		// Child 1 is taken as the left button and child 2 as the right one, whose null text is
		// expected to leave it GONE.
		assertEquals(View.GONE, group.getChildAt(2).getVisibility());
		group.getChildAt(1).performClick();
		assertEquals("[details]", clicks.toString());
		assertFalse(bar.isShowing());
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void autoHideOffLastsOnlyUntilTheStripIsHidden() {
		BottomHintBar bar = new BottomHintBar(RuntimeEnvironment.getApplication(), null);
		bar.setAutoHide(false);
		bar.setVisibility(View.VISIBLE);
		// Twenty idle seconds let any delayed hide run, so a strip still showing means auto-hide
		// was off.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertTrue(bar.isShowing());

		bar.setVisibility(View.GONE);
		bar.setVisibility(View.VISIBLE);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertFalse(bar.isShowing());
		assertEquals(View.GONE, bar.getVisibility());
	}
}
