/*
 * Exercises the settings panel, the main menu's privacy mode and the exit prompt through the views
 * of a freshly launched MainActivity, checking results in SettingManager, HistoryManager and the
 * current tab's WebSettings. Several tests send message 20 to the main handler and idle before
 * looking up the panel's rows, and choose then picks an entry by its label in the latest popup
 * window. openPage types an address, clicks go and idles so the page and its history entry exist
 * before the assertions.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.HistoryManager;
import com.tencent.padbrowser.engine.setting.SettingManager;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings panel and the exit prompt, as the user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class SettingsTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so posted UI work is done before the test
		// reads views or settings.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openPage(String url) {
		EditText address = (EditText) activity.findViewById(R.id.et_address);
		address.setText(url);
		activity.findViewById(R.id.go).performClick();
		idle();
	}

	/** Picks the entry with this text in the settings popup that is showing. */
	private static void choose(String text) {
		// Scans the popup's children in order and clicks the rl_option_content of the first whose
		// tv_option_content label equals the text. Children without a label are skipped, and no
		// match fails the test with the text in the message.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView label = (TextView) items.getChildAt(i).findViewById(R.id.tv_option_content);
			if (label != null && text.equals(label.getText().toString())) {
				items.getChildAt(i).findViewById(R.id.rl_option_content).performClick();
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	@Test
	public void noImagesChosenInTheSettingsPanelReachesTheWebView() {
		openPage("http://www.example.com/");
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(20);
		idle();
		// row_popup opens a popup of image entries; choosing the none entry must update this row's
		// value label and the web view's settings.
		View row = activity.findViewById(R.id.row_popup);
		row.performClick();
		choose(activity.getString(R.string.options_image_quality_non));
		idle();

		assertEquals(2, AppEngine.getInstance().getSettingManager().getFontSize());
		assertEquals(activity.getString(R.string.options_image_quality_non),
				((TextView) row.findViewById(R.id.row_value)).getText().toString());
		WebSettings web = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView().getSettings();
		// No images shows on the web view both as blocked network images and as images not loaded
		// automatically.
		assertTrue(web.getBlockNetworkImage());
		assertFalse(web.getLoadsImagesAutomatically());
	}

	@Test
	public void privacyModeFromTheMenuShowsOnThePageAndTheToolbarWhoseIconEndsIt() {
		activity.findViewById(R.id.iv_menu_config).performClick();
		// fourth_item in the menu dialog turns privacy mode on.
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item).performClick();
		// Two icons follow the mode, one in the title bar view and the progressbar view in the
		// toolbar; clicking the toolbar one turns the mode off and hides both.
		View pageIcon = AppEngine.getInstance().getMainHandler().getTitlebarView().findViewById(R.id.toolbar_menu_icon);
		View toolbarIcon = activity.findViewById(R.id.progressbar);
		assertTrue(AppEngine.getInstance().getSettingManager().isPrivacyMode());
		assertEquals(View.VISIBLE, pageIcon.getVisibility());
		assertEquals(View.VISIBLE, toolbarIcon.getVisibility());

		toolbarIcon.performClick();
		assertFalse(AppEngine.getInstance().getSettingManager().isPrivacyMode());
		assertEquals(View.GONE, pageIcon.getVisibility());
		assertEquals(View.GONE, toolbarIcon.getVisibility());
	}

	@Test
	public void theMenuReopenedAfterPrivacyModeWasTurnedOnShowsItsOnIcon() {
		activity.findViewById(R.id.iv_menu_config).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item).performClick();
		assertTrue(AppEngine.getInstance().getSettingManager().isPrivacyMode());

		activity.findViewById(R.id.iv_menu_config).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		ImageView icon = (ImageView) menu.findViewById(R.id.fourth_item).findViewById(R.id.icon);
		// The drawable's source resource id shows the on icon was set when the menu was shown
		// again after the mode changed.
		assertEquals(R.drawable.icon_privacy_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anAddressTypedInPrivacyModeLeavesNoHistory() throws Exception {
		activity.findViewById(R.id.iv_menu_config).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item).performClick();
		// a start with privacy mode left on shows the toolbar's privacy icon
		Launch.newProcess();
		activity = Launch.launch(Launch.launcherIntent(null)).get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());

		HistoryManager history = AppEngine.getInstance().getHistoryManager();
		// History row count taken before the private visit: it must not change then, and must grow
		// by exactly one once the mode is off.
		int rows = history.getCount();
		openPage("http://secret.example.org/private");
		assertNull(history.findByUrl("http://secret.example.org/private"));
		assertEquals(rows, history.getCount());

		activity.findViewById(R.id.progressbar).performClick();
		assertFalse(AppEngine.getInstance().getSettingManager().isPrivacyMode());
		openPage("http://www.example.org/public");
		assertNotNull(history.findByUrl("http://www.example.org/public"));
		assertEquals(rows + 1, history.getCount());
	}

	@Test
	public void theStartModeChoiceTurnsTheScreen() {
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(20);
		idle();
		// Clicking row_no_image opens the popup whose options_cache_fast entry sets startup mode
		// 2, after which the activity requests portrait orientation.
		activity.findViewById(R.id.row_no_image).performClick();
		choose(activity.getString(R.string.options_cache_fast));
		idle();

		assertEquals(2, AppEngine.getInstance().getSettingManager().getStartupMode());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void resetDefaultsInTheSettingsPanelBringsTheImagesBackAndClearsHistory() {
		openPage("http://www.example.com/");
		SettingManager settings = AppEngine.getInstance().getSettingManager();
		// The font size is set to 2 first so the reset has something to undo; afterwards it must
		// be 1.
		settings.setFontSize(2);
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(20);
		idle();
		activity.findViewById(R.id.row_reset).findViewById(R.id.row_button).performClick();
		Dialog reset = ShadowDialog.getLatestDialog();
		((CheckBox) reset.findViewById(R.id.option_cb1)).setChecked(true);
		((CheckBox) reset.findViewById(R.id.option_cb2)).setChecked(true);
		reset.findViewById(R.id.SubDialogFirstButton).performClick();
		idle();

		assertEquals(1, settings.getFontSize());
		assertFalse(AppEngine.getInstance().getTabControl().getCurrentTab().getWebView().getSettings()
				.getBlockNetworkImage());
		assertTrue(AppEngine.getInstance().getHistoryManager().getUserEntered().isEmpty());
	}

	@Test
	public void theBrightnessSliderLightsTheWindowAndIsKept() {
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(20);
		idle();
		View row = activity.findViewById(R.id.row_brightness);
		row.performClick();
		SeekBar slider = (SeekBar) activity.findViewById(R.id.row_seek_bar);
		assertEquals(View.VISIBLE, slider.getVisibility());
		// The listener is called directly with progress 45 as if from the user; 45 must show as a
		// window brightness of 0.45 and be kept as lightness 0.45 with the light setting turned
		// on.
		shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 45, true);

		assertEquals(0.45f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(AppEngine.getInstance().getSettingManager().isEnableLight());
		assertEquals(0.45f, AppEngine.getInstance().getSettingManager().getLightness(), 0.001f);
	}

	@Test
	public void theExitPromptsClearDataChoiceClearsHistoryAndCloses() {
		openPage("http://www.example.com/page");
		assertFalse(AppEngine.getInstance().getHistoryManager().getUserEntered().isEmpty());
		// requestExit(true) shows the prompt as a dialog, and its first button confirms with the
		// ticked box applied.
		AppEngine.getInstance().getMainHandler().requestExit(true);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((CheckBox) prompt.findViewById(R.id.exit_clear_data_checkbox)).setChecked(true);
		prompt.findViewById(R.id.SubDialogFirstButton).performClick();

		assertTrue(AppEngine.getInstance().getHistoryManager().getUserEntered().isEmpty());
		// Clearing data leaves the prompt enabled for next time, and the activity finishes.
		assertTrue(AppEngine.getInstance().getSettingManager().isExitPromptEnabled());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dontAskAgainInTheExitPromptKeepsHistoryAndTurnsThePromptOff() {
		openPage("http://www.example.com/page");
		AppEngine.getInstance().getMainHandler().requestExit(true);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((CheckBox) prompt.findViewById(R.id.exit_no_prompt_checkbox)).setChecked(true);
		prompt.findViewById(R.id.SubDialogFirstButton).performClick();

		assertFalse(AppEngine.getInstance().getHistoryManager().getUserEntered().isEmpty());
		assertFalse(AppEngine.getInstance().getSettingManager().isExitPromptEnabled());
		assertTrue(activity.isFinishing());
	}
}
