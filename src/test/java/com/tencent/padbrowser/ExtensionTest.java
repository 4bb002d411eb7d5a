/*
 * Checks that the browser's plugin engine, started by launching the main activity, lists installed
 * theme packages, restores the theme saved in the preferences, and picks up a theme installed
 * afterwards. Each test resets the process through Launch, calling newProcess, startServers and
 * bindServices in that order. Package installs go through Robolectric's package manager shadow.
 * The engine's package list and current theme are private, so the test reads them by reflection.
 */
package com.tencent.padbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.tencent.mtt.pad.extension.MttPackageManager;
import com.tencent.mtt.pad.extension.Theme;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.host.ShadowWebIconDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** The extension engine started with the browser finds installed theme packages, selects the chosen one and finds ones installed later. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class ExtensionTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// newProcess must run first: it drops the singletons left by an earlier test so the engine
		// starts uninitialized, and startServers then writes the server addresses the new engine
		// reads.
		Launch.newProcess();
		app = RuntimeEnvironment.getApplication();
		Launch.startServers(app);
		Launch.bindServices(app);
	}

	/**
	 * Registers a package with Robolectric's shadow package manager. INTERNET is always requested;
	 * the second permission is the one tests vary, and flags carries ApplicationInfo flags such as
	 * FLAG_SYSTEM.
	 */
	private void install(String packageName, String permission, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		info.requestedPermissions = new String[] { "android.permission.INTERNET", permission };
		info.signatures = new Signature[] { new Signature("30820101") };
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The engine keeps its parts to itself; the test reads them the way a debugger would. */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class of owner, not its superclasses; a name
		// it lacks throws NoSuchFieldException and fails the test.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void installedThemesAreFoundAndTheChosenOneSelectedThenNewOnesFound() throws Exception {
		install("com.example.theme.blue", "com.tencent.mtt.extension.THEME", 0);
		install("com.example.theme.red", "com.tencent.mtt.extension.THEME", 0);
		// FLAG_SYSTEM on this theme and CAMERA on the next package make these the two that the
		// count of 2 below leaves out.
		install("com.example.theme.system", "com.tencent.mtt.extension.THEME", ApplicationInfo.FLAG_SYSTEM);
		install("com.example.other", "android.permission.CAMERA", 0);
		// The current-theme key is written before launch so the engine finds red as the chosen
		// theme while it starts.
		app.getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit()
				.putString("key_cur_theme", "com.example.theme.red").commit();

		Launch.launch(Launch.launcherIntent(null));
		Object engine = field(AppEngine.getInstance(), "mttPluginEngine");
		List themes = ((MttPackageManager) field(engine, "packageManager")).getThemes();
		// Four packages are installed, but only blue and red are counted.
		assertEquals(2, themes.size());
		Theme current = (Theme) field(field(engine, "themeController"), "currentTheme");
		assertEquals("com.example.theme.red", current.getPackageName());

		// one installed later is found when the system announces it
		install("com.example.theme.green", "com.tencent.mtt.extension.THEME", 0);
		// The engine learns of the new package from this PACKAGE_ADDED broadcast with a package:
		// URI; idling the main looper delivers it before the count is read again, which rises from
		// 2 to 3.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.theme.green")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((MttPackageManager) field(engine, "packageManager")).getThemes().size());
	}
}
