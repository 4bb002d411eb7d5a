/*
 * Checks that the Android graphics context forces colours opaque, and that QRect equality compares
 * position and size.
 */
package com.tencent.mtt.core.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The canvas helpers every app-center renderer draws and lays out with. */
@RunWith(RobolectricTestRunner.class)
public class CanvasHelpersTest {

	@Test
	public void colorsAreForcedOpaque() {
		// The 4×4 bitmap only gives the canvas something to back it.
		GraphicsContextImpl gc = new GraphicsContextImpl(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// The input has alpha 0, yet the paint holds alpha ff with the same RGB.
		gc.setColor(0x00138ec7);
		assertEquals(0xff138ec7, gc.paint.getColor());
	}

	@Test
	public void rectsAreEqualByOriginAndSize() {
		assertTrue(new QRect(1, 2, 30, 40).equals(new QRect(1, 2, 30, 40)));
		// Changing only the height, or only x, breaks equality, and comparing with null returns
		// false rather than throwing.
		assertFalse(new QRect(1, 2, 30, 40).equals(new QRect(1, 2, 30, 41)));
		assertFalse(new QRect(1, 2, 30, 40).equals(new QRect(0, 2, 30, 40)));
		assertFalse(new QRect().equals(null));
	}
}
