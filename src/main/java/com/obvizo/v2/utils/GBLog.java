/*
 * Sends debug messages to Android's log under the given tag.
 */
package com.obvizo.v2.utils;

import android.util.Log;

public class GBLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
