package com.obvizo.v2.utils;

import android.util.Log;

/** The app's log, a thin layer over android.util.Log. */
public class GBLog {

	/** Logcat cuts a message past about 4000 characters, so long texts are logged in pieces. */
	private static final int CHUNK = 4000;

	public static void v(String tag, String message) { Log.v(tag, String.valueOf(message)); }

	public static void d(String tag, String message) { Log.d(tag, String.valueOf(message)); }

	public static void i(String tag, String message) { Log.i(tag, String.valueOf(message)); }

	public static void w(String tag, String message) { Log.w(tag, String.valueOf(message)); }

	public static void bigString(String tag, StringBuilder text) {
		for (int start = 0; start < text.length(); start += CHUNK) {
			d(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
		}
	}
}
