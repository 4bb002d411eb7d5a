/*
 * Drives the crop activity end to end under Robolectric with native graphics. A picture is written
 * to a temporary file and the activity is started with an intent naming that file, a 4:3 aspect, a
 * 40x30 output size and an output file; the test then drags the frame, presses the first button
 * and decodes what was saved. A second case points the intent at a file that does not exist and
 * expects the activity to cancel at once. The helpers reach views by their position in the
 * hierarchy, so they depend on the order in which the activity lays out its content.
 */
package com.tencent.padbrowser.cropimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The aspect ratio and the output size are both 4:3, so the saved picture keeps the shape of
	 * the frame.
	 */
	private Intent cropIntent(File source, File output) {
		Intent intent = new Intent();
		intent.setData(Uri.fromFile(source));
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 40);
		intent.putExtra("outputY", 30);
		intent.putExtra("output", Uri.fromFile(output));
		return intent;
	}

	/** A 200x100 picture gives a centred 4:3 frame (133x100), saved scaled to 40x30. */
	@Test
	public void savesCentredFrameScaledToOutputSize() throws Exception {
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File source = tmp.newFile("picked.png");
		FileOutputStream out = new FileOutputStream(source);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File output = tmp.newFile("crop.jpg");

		ActivityController<CropImage> controller = Robolectric.buildActivity(CropImage.class,
				cropIntent(source, output)).setup();
		CropImage activity = controller.get();
		CropView view = (CropView) findCropView(activity);
		// Laying the view out at a fixed 400x300 gives the frame geometry in the next comment
		// fixed numbers.
		view.layout(0, 0, 400, 300);
		// The view is 400x300, the image fits as 400x200, the frame is 267x200 in the middle.
		view.moveBy(1000, 0);
		Rect frame = view.getCropRect();
		assertEquals(200, frame.right);
		assertEquals(100, frame.height());
		// A tolerance of 1 accepts either 133 or 134, whichever the rounding gives.
		assertEquals(133, frame.width(), 1);

		// The first button in the button row saves the crop, sets RESULT_OK and finishes the
		// activity.
		activity.onClick(button(activity, 0));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		FileInputStream in = new FileInputStream(output);
		Bitmap saved = BitmapFactory.decodeStream(in);
		in.close();
		assertNotNull(saved);
		// The output is scaled to outputX by outputY, not kept at the 133x100 crop size.
		assertEquals(40, saved.getWidth());
		assertEquals(30, saved.getHeight());
	}

	@Test
	public void unreadablePictureIsCancelled() throws Exception {
		// The file is never created, so the picture cannot be read and the activity gives up
		// during setup.
		File source = new File(tmp.getRoot(), "missing.png");
		File output = tmp.newFile("crop.jpg");
		CropImage activity = Robolectric.buildActivity(CropImage.class, cropIntent(source, output))
				.setup().get();
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// newFile created the output empty, and it must stay empty when nothing is saved.
		assertFalse(output.length() > 0);
	}

	/**
	 * Returns the first child of the content frame, which is the root of the layout the activity
	 * set.
	 */
	private static ViewGroup root(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(0);
	}

	/**
	 * The crop view is the root's first child.
	 */
	private static View findCropView(Activity activity) {
		return root(activity).getChildAt(0);
	}

	/**
	 * The buttons live in the root's second child; index picks among them from the left.
	 */
	private static View button(Activity activity, int index) {
		return ((ViewGroup) root(activity).getChildAt(1)).getChildAt(index);
	}
}
