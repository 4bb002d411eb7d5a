package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The news reader (mtt:aikan): the feed synced into its grid pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class ReaderTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
		activity = Launch.launch(Launch.launcherIntent(null)).get();
	}

	/** The titles of stubs/example/news/feed.json. */
	static final List<String> FEED_TITLES = Arrays.asList("Park concerts announce summer line-up",
			"New playground opens at the river school", "Bus fares frozen for another year",
			"Students track migrating birds with radio tags", "Market hall gets twenty new stalls",
			"Night trains return on the coast line", "Clinics extend flu vaccine hours",
			"Museum shows a century of city posters", "Library adds late opening for students",
			"Home side wins the cup final on penalties", "Cold front brings first snow to the hills",
			"Harbour bridge reopens after repairs");

	static void collectTitles(View v, List<String> titles) {
		if (v.getId() == R.id.aikan_item_cell_title) {
			titles.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTitles(((ViewGroup) v).getChildAt(i), titles);
			}
		}
	}

	@Test
	public void openingTheReaderSyncsTheFeedIntoItsGrid() throws Exception {
		AppEngine.getInstance().getMainHandler().showAikan();
		final ViewGroup reader = (ViewGroup) activity.findViewById(R.id.aikan_container);
		assertEquals(View.VISIBLE, reader.getVisibility());
		AppBarTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return Boolean.valueOf(reader.findViewById(R.id.loading).getVisibility() == View.GONE);
			}
		});
		List<String> titles = new ArrayList<String>();
		collectTitles(reader, titles);
		assertTrue(titles.size() >= 4);
		assertTrue(titles.toString(), FEED_TITLES.containsAll(titles));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.container).getVisibility());
	}
}
