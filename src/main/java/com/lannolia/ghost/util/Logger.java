/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.lannolia.ghost.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "ghost";

	public static void showI(String msg) {
		Log.i(TAG, msg);
	}
}
