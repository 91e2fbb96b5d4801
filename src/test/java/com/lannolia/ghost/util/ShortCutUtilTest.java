package com.lannolia.ghost.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortCutUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShortCutUtil util = new ShortCutUtil();

	private List<Intent> broadcasts() {
		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void setupShortCutCreatesNamedShortcutWithIconAndToasts() {
		util.setupShortCut(app, "a.b", "a.b.Main", true);

		Intent add = broadcasts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals("游戏中心", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		assertFalse(add.getBooleanExtra("duplicate", true));
		Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("a.b/a.b.Main", target.getComponent().flattenToString());
		assertEquals(ShortCutUtil.GAMECENTER_DESKICON, target.getIntExtra("launch_mode", 0));
		assertEquals("游戏中心已添加到桌面咯~", ShadowToast.getTextOfLatestToast());
	}
}
