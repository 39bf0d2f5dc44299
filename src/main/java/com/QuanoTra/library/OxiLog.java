/*
 * Thin wrappers over Android's Log that write each message only while the static isTag flag is
 * true; the one-argument Log overload uses the fixed TAG field as its tag.
 */
package com.QuanoTra.library;

import android.util.Log;

class OxiLog {
	private static boolean isTag = true;
	private static String TAG = "OXi_g2010";
	public static void d(String tag, String text) {
		if (isTag)
			Log.d(tag, text);
	}
	public static void Log(String text) {
		if (isTag)
			Log.d(TAG, text);
	}
	public static void Log(String tag, String text) {
		if (isTag){
			Log.d(tag, text);
		}
	}
	public static void i(String tag, String text) {
		if (isTag)
			Log.i(tag, text);
	}

	public static void w(String tag, String text) {
		if (isTag)
			Log.w(tag, text);
	}

	public static void v(String tag, String text) {
		if (isTag)
			Log.v(tag, text);
	}
}
