/*
 * Robolectric tests of MainActivity's launch: the progress dialog it shows, the shortcut broadcast
 * it sends or skips depending on the launch_mode extra, and how the dialog handles Back versus its
 * negative button. Each test builds the activity with setup(), which runs onCreate. The test then
 * reads the dialog and the broadcasts that Robolectric shadows record.
 */
package com.lannolia.ghost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.lannolia.ghost.util.ShortCutUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchShowsDialogAndAddsShortcutToItself() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Read after setup, so the list holds what onCreate broadcast through the application
		// context.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();

		// The cast fails if the last dialog shown is not the one onCreate opened.
		DecompressProgressDialog dialog = (DecompressProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在为第一次加载做准备...", shadowOf(dialog).getMessage());
		assertEquals(100, dialog.getMax());
		// Only a horizontal bar can be determinate.
		assertFalse(((ProgressBar) dialog.findViewById(android.R.id.progress)).isIndeterminate());
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		assertEquals(1, sent.size());
		Intent add = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertNotNull(add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		// A literal 10 is checked here, while ShortCutUtilTest checks the same extra against
		// ShortCutUtil.GAMECENTER_DESKICON.
		assertEquals(10, target.getIntExtra("launch_mode", 0));
	}

	@Test
	public void launchFromShortcutAddsNone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("launch_mode", ShortCutUtil.GAMECENTER_DESKICON);
		// With launch_mode equal to GAMECENTER_DESKICON, onCreate skips setupShortCut, so no
		// broadcast at all is expected.
		Robolectric.buildActivity(MainActivity.class, intent).setup();

		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void cancelButtonFinishesActivityButBackKeyDoesNot() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();

		// Back must neither dismiss the dialog nor finish the activity, which agrees with the
		// non-cancelable check in the first test.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());

		dialog.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
		// Button clicks are handled through queued messages, so the main looper must run them
		// before isFinishing turns true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
