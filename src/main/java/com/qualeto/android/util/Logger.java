/*
 * Writes debug, warning and error lines to Android's log, tagged with the simple name of the class
 * given at construction.
 */
package com.qualeto.android.util;

import android.util.*;

public class Logger {
	private final String tag;

	public Logger(Class<?> type) {
		tag = type.getSimpleName();
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void w(String message) {
		Log.w(tag, message);
	}

	public void e(Throwable e) {
		Log.e(tag, e.getMessage(), e);
	}
}
