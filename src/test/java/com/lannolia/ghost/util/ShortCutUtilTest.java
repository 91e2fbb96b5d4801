/*
 * Robolectric tests of ShortCutUtil's shortcut broadcasts. Adding through setupShortCut must send
 * INSTALL_SHORTCUT with name, icon, no-duplicate flag, target component and launch_mode, plus a
 * toast; removing must send UNINSTALL_SHORTCUT and no toast. delShortCut is driven by launcher
 * favorites tables filled through FavoritesProvider. These sit either at the launcher2 settings
 * authority or at an installed package's provider whose read permission is READ_SETTINGS.
 */
package com.lannolia.ghost.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.android.launcher2.FavoritesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	/**
	 * Registers a FavoritesProvider under the authority and inserts one row. The intent column
	 * holds the "#Intent;...;end" URI form that Intent.parseUri reads.
	 */
	private static void addFavorite(String authority, String title, String intent) {
		ContentValues row = new ContentValues();
		row.put("title", title);
		row.put("intent", intent);
		Robolectric.setupContentProvider(FavoritesProvider.class, authority)
				.insert(Uri.parse("content://" + authority + "/favorites"), row);
	}

	/**
	 * Looks only at the first broadcast. It must be UNINSTALL_SHORTCUT with the given name, and
	 * its target component must flatten to "package/class".
	 */
	private void assertRemoved(String name, String component) {
		Intent del = broadcasts().get(0);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", del.getAction());
		assertEquals(name, del.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = del.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(component, target.getComponent().flattenToString());
	}

	@Test
	public void setupShortCutCreatesNamedShortcutWithIconAndToasts() {
		util.setupShortCut(app, "a.b", "a.b.Main", true);

		Intent add = broadcasts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals("游戏中心", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		// The default of true makes the check fail if the extra is absent, so the shortcut must
		// forbid duplicates explicitly.
		assertFalse(add.getBooleanExtra("duplicate", true));
		Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// These are the package and class arguments passed to setupShortCut, joined by
		// flattenToString.
		assertEquals("a.b/a.b.Main", target.getComponent().flattenToString());
		assertEquals(ShortCutUtil.GAMECENTER_DESKICON, target.getIntExtra("launch_mode", 0));
		assertEquals("游戏中心已添加到桌面咯~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setupShortCutRemovingDoesNotToast() {
		util.setupShortCut(app, "a.b", "a.b.Main", false);

		assertRemoved("游戏中心", "a.b/a.b.Main");
		// Unlike adding, removal must stay silent.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void delShortCutRemovesStoredShortcutOfUninstalledPackage() {
		// The short ".Main" class is expanded against the package when the intent is parsed. The
		// removed target is therefore com.gone.game/com.gone.game.Main, and the broadcast carries
		// the stored title rather than the app's name.
		addFavorite("com.android.launcher2.settings", "Old game",
				"#Intent;action=android.intent.action.MAIN;component=com.gone.game/.Main;end");

		util.delShortCut(app, "a.b", "a.b.Main");

		assertRemoved("Old game", "com.gone.game/com.gone.game.Main");
	}

	@Test
	public void delShortCutThroughReadSettingsProviderRemovesGameCenterOfInstalledPackage() {
		// Installs a launcher package whose provider needs READ_SETTINGS to read. delShortCut must
		// find favorites through this authority.
		ProviderInfo provider = new ProviderInfo();
		provider.authority = "x.launcher.settings";
		provider.readPermission = "com.android.launcher.permission.READ_SETTINGS";
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "x.launcher";
		launcher.providers = new ProviderInfo[] { provider };
		shadowOf(app.getPackageManager()).installPackage(launcher);
		addFavorite("x.launcher.settings", "Ghost", "#Intent;component=com.example.ghost/.Main;end");

		util.delShortCut(app, "a.b", "a.b.Main");

		// Here the removal names ShortCutUtil's own shortcut for the passed component, not the
		// stored Ghost row.
		assertRemoved("游戏中心", "a.b/a.b.Main");
	}

	@Test
	public void delShortCutWithoutFavoritesRemovesNothing() {
		// An empty favorites table at the default authority must produce no broadcast.
		Robolectric.setupContentProvider(FavoritesProvider.class, "com.android.launcher2.settings");

		util.delShortCut(app, "a.b", "a.b.Main");

		assertTrue(broadcasts().isEmpty());
	}

	@Test
	public void delShortCutKeepsFullClassNameOfUninstalledPackage() {
		// An already full class name passes through unchanged and gives the same flattened
		// component as the short form.
		addFavorite("com.android.launcher2.settings", "Old game",
				"#Intent;component=com.gone.game/com.gone.game.Main;end");

		util.delShortCut(app, "a.b", "a.b.Main");

		assertRemoved("Old game", "com.gone.game/com.gone.game.Main");
	}
}
