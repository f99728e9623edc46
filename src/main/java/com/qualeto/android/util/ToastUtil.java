/*
 * Shows a toast at once, from a string or from a string resource resolved through the given
 * context; the duration goes to Toast unchanged.
 */
package com.qualeto.android.util;

import android.content.*;
import android.widget.*;

public class ToastUtil {
	public static void show(Context context, int resId, int duration) {
		show(context, context.getString(resId), duration);
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
