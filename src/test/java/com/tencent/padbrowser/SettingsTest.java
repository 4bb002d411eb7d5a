package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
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
		View row = activity.findViewById(R.id.row_popup);
		row.performClick();
		choose(activity.getString(R.string.options_image_quality_non));
		idle();

		assertEquals(2, AppEngine.getInstance().getSettingManager().getFontSize());
		assertEquals(activity.getString(R.string.options_image_quality_non),
				((TextView) row.findViewById(R.id.row_value)).getText().toString());
		WebSettings web = AppEngine.getInstance().getTabControl().getCurrentTab().getWebView().getSettings();
		assertTrue(web.getBlockNetworkImage());
		assertFalse(web.getLoadsImagesAutomatically());
	}
}
