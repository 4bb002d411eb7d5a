package com.tencent.mtt.pad.extension;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-bar plug-in switches: on by default, and a switch set off stays off for a later manager. */
@RunWith(RobolectricTestRunner.class)
public class PluginSettingManagerTest {

	@Test
	public void switchesDefaultOnAndPersist() {
		Context context = RuntimeEnvironment.getApplication();
		PluginSettingManager manager = new PluginSettingManager(context);
		assertEquals("1", manager.getMusic());
		manager.setPluginState("music", "0");
		manager.setPluginState("ying_yong_bao", "0");

		PluginSettingManager later = new PluginSettingManager(context);
		assertEquals("0", later.getMusic());
		assertEquals("0", later.getYingYongBao());
		assertEquals("1", later.getFarm());
		assertEquals("1", later.getMicroblog());
	}
}
