/*
 * Drives the skins panel of a launched MainActivity through Robolectric with native graphics on a
 * 1280x800 landscape screen. Each test posts message 69 to the main handler, then adds a custom
 * skin by answering the gallery pick and the CropImage activity by hand. It then checks
 * SkinsDataManager's selected skin and the main panel's background. The settle and tileOf helpers
 * both read the activity field set in setUp: settle pumps the main looper and steps animations,
 * and tileOf lays the window out so the grid's tiles exist before one is matched by its skin.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.tencent.padbrowser.cropimg.CropImage;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.skin.Skin;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Skins: the skins panel (message 69), a custom skin from a picked and cropped image, apply and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWebIconDatabase.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class SkinTest {
	/**
	 * Assigned again in each setUp; settle, tileOf and addCustomSkin all read it, so it must be
	 * set before any of them runs.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Every test starts from a new Launch process with its servers started and services bound
		// before the launcher intent brings up MainActivity.
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/** Runs the main looper as frames pass, stepping view animations as the renderer's frames would. */
	private void settle() {
		// Four rounds of 200 ms advance the main looper 800 ms in all, and after each round the
		// animations are stepped so that an animation whose time has passed reaches its end.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			stepAnimations(activity.getWindow().getDecorView());
		}
	}

	/**
	 * Walks the whole view tree depth first; getTransformation at the current animation clock
	 * advances each attached animation as a drawn frame would, since the test never draws.
	 */
	private static void stepAnimations(View view) {
		Animation animation = view.getAnimation();
		if (animation != null) {
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
		// The loop condition doubles as the type check: for a plain View the body never runs, so
		// recursion stops at leaves.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			stepAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	/** The tile of a skin, laid out in the skins grid. */
	private View tileOf(Skin skin) {
		// Measuring and laying out at the 1280x800 of the configured qualifiers makes the grid
		// build its child tiles, which are only then searchable.
		View window = activity.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.skins_grid_view);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i).findViewById(R.id.skin_item_container);
			// Matches by identity, so the Skin passed in must be the same object SkinsDataManager
			// handed out; returns null when no tile holds it.
			if (((com.tencent.padbrowser.ui.SkinsPreviewView.ViewHolder) tile.getTag()).skin == skin) {
				return tile;
			}
		}
		return null;
	}

	/** Picks an image in the skins panel and crops it: the crop comes back as a new skin. */
	private void addCustomSkin() throws Exception {
		// the pick button asks the gallery for an image, whose answer comes back to MainActivity
		activity.findViewById(R.id.skin_pick_view).performClick();
		// The pick must be the next activity started for result, and receiveResult below needs
		// this same intent to route the answer back.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A solid blue 1600x1000 picture, larger than the screen; its colour is what the first
		// test's pixel check looks for.
		Bitmap picture = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File picked = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The answer carries a file Uri to the PNG just written, in the form a gallery's result
		// would take.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// the picked image goes to the crop screen, whose saved crop comes back as the new skin
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// CropImage runs as its own Robolectric activity, built from the very intent MainActivity
		// started.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks the first child of the second child of the content root's first view; the
		// RESULT_OK check after it shows this is the control that saves the crop.
		cropper.onClick(((ViewGroup) buttons.getChildAt(1)).getChildAt(0));
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The returned result has no data intent, yet the test expects a new skin afterwards, so
		// MainActivity must not depend on data in this answer.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		settle();
	}

	@Test
	public void aCustomSkinFromAPickedCroppedImageIsAddedAndAppliedThenTheDefaultIsReappliedAndTheCustomOneDeleted()
			throws Exception {
		// The panel has to be open before the pick button and the grid tiles used below can be
		// found.
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(69);
		settle();
		SkinsDataManager skins = SkinsDataManager.getInstance();
		Skin preset = skins.getSelectedSkin();
		// Counted before the add so later checks are relative: for example 3 skins before means 4
		// after adding and 3 again after deleting.
		int count = skins.getSkins(false).size();
		View background = activity.findViewById(R.id.main_panel);

		addCustomSkin();
		assertEquals(count + 1, skins.getSkins(false).size());
		Skin custom = skins.getSelectedSkin();
		assertNotSame(preset, custom);
		assertTrue(new File(custom.getSkinPath()).exists());
		// assertSame requires the panel background to be the very drawable the manager returns for
		// the current orientation, not an equal copy.
		assertSame(skins.getDrawableForOrientation(), background.getBackground());
		// the start page shows the picked picture (saved as JPEG by the crop)
		int pixel = ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(10, 10);
		// The bounds leave room for lossy saving: pure blue read back as, say, blue 252 and red 3
		// still passes.
		assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16);

		// a tap on the preset's tile applies it again
		tileOf(preset).performClick();
		settle();
		assertSame(preset, skins.getSelectedSkin());
		assertSame(skins.getDrawableForOrientation(), background.getBackground());

		// the custom skin's long-press menu deletes it with its files
		tileOf(custom).performLongClick();
		// The long press opens a dialog whose first menu entry deletes the skin, as the count and
		// file checks after the click show.
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogMenuContainer);
		menu.getChildAt(0).performClick();
		settle();
		assertEquals(count, skins.getSkins(false).size());
		// The Skin object still reports its path after removal, so the test can check the file
		// itself is gone.
		assertFalse(new File(custom.getSkinPath()).exists());
	}

	@Test
	public void deletingTheAppliedCustomSkinFallsBackToThePreset() throws Exception {
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(69);
		settle();
		SkinsDataManager skins = SkinsDataManager.getInstance();
		Skin preset = skins.getSelectedSkin();
		addCustomSkin();
		Skin custom = skins.getSelectedSkin();
		assertNotSame(preset, custom);

		tileOf(custom).performLongClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.SubDialogMenuContainer)).getChildAt(0).performClick();
		settle();
		// Comparing paths instead of identity lets the fallback pass whichever Skin object the
		// manager returns for the preset.
		assertEquals(preset.getSkinPath(), skins.getSelectedSkin().getSkinPath());
		assertSame(skins.getDrawableForOrientation(), activity.findViewById(R.id.main_panel).getBackground());
	}
}
