package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Loading tips: the main handler reads them from the raw resource at start. Nothing in the program
 * reads them back (no getter, no view), so the test looks at the loaded list itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class LoadingTipsTest {

	@Before
	public void setUp() throws Exception {
		Launch.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void theTipsOfTheRawResourceAreLoadedAtStart() throws Exception {
		Launch.launch(Launch.launcherIntent(null)).get();
		Object tips = field(field(AppEngine.getInstance().getMainHandler(), "loadingTipsManager"), "tips");
		assertEquals("[Long-press a link to open it in a new tab., Drag a quick link to reorder the start page., "
				+ "Turn off images in Settings to save data.]", tips.toString());
	}
}
