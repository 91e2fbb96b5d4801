/*
 * Launch activity that shows the decompress progress dialog and, unless opened from the desktop
 * shortcut, asks ShortCutUtil to install a shortcut to itself.
 */
package com.lannolia.ghost.ui;

import android.os.Bundle;

import com.lannolia.ghost.util.ShortCutUtil;

import org.xwalk.core.XWalkActivity;

public class MainActivity extends XWalkActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DecompressProgressDialog(this).show();
		// Started from the desktop shortcut, the shortcut is already there.
		if (getIntent().getIntExtra("launch_mode", 0) != ShortCutUtil.GAMECENTER_DESKICON) {
			// The final true selects adding rather than removing the shortcut.
			new ShortCutUtil().setupShortCut(this, getPackageName(), getClass().getName(), true);
		}
	}
}
