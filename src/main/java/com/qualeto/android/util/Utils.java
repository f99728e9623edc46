/*
 * Static helpers shared by the screens. They build file paths, shrink image sizes in article HTML
 * to the screen width, and apply the image auto-load rule. They also set count badges and day or
 * night backgrounds, and start screens whose class name is kept in a string resource.
 */
package com.qualeto.android.util;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;

import java.io.*;
import java.util.regex.*;

public class Utils {
	/**
	 * Matches only a pair written exactly as width="W" height="H", in that order and with one
	 * space between; any other spelling is left as it is.
	 */
	private static final Pattern IMAGE_SIZE = Pattern.compile("width=\"(\\d+)\" height=\"(\\d+)\"");

	public static String filePath(String folder, String name) {
		return folder + File.separator + name;
	}

	public static String convertImageSize(String content, int screenWidth) {
		Matcher matcher = IMAGE_SIZE.matcher(content);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			int width = Integer.parseInt(matcher.group(1));
			int height = Integer.parseInt(matcher.group(2));
			// Only images wider than the screen are scaled, and the aspect ratio is kept with
			// integer division. For example, 640x320 on a 320 screen becomes 320x160, while
			// narrower images keep the size they were given.
			if (width > screenWidth) {
				height = height * screenWidth / width;
				width = screenWidth;
			}
			// The replacement holds only digits and fixed text, so appendReplacement finds no
			// group references or escapes in it.
			matcher.appendReplacement(result, "width=\"" + width + "\" height=\"" + height + "\"");
		}
		matcher.appendTail(result);
		return result.toString();
	}

	// On wifi, or with the auto_load_image preference on, as by default.
	public static boolean shouldAutoLoadImage(PreferencesHelper prefHelper, NetworkHelper networkHelper) {
		return networkHelper.isWifiConnected() || prefHelper.get(Boolean.class, R.id.auto_load_image, true);
	}

	/**
	 * Thumbnails follow the same rule as article images.
	 */
	public static boolean getLoadThumbnailPolicy(PreferencesHelper prefHelper, NetworkHelper networkHelper) {
		return shouldAutoLoadImage(prefHelper, networkHelper);
	}

	public static void setViewNum(TextView view, int num) {
		view.setText(String.valueOf(num));
		// A zero or negative count still sets the text but hides the view.
		view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	public static void updateViewBackgroundResource(View view, int dayResId, int nightResId, SkinMode skinMode) {
		view.setBackgroundResource(skinMode == SkinMode.DAY ? dayResId : nightResId);
	}

	// uriResId names the string resource that holds the screen's class.
	public static Intent createIntent(Context context, int uriResId, Bundle extras) {
		// setClassName with a context resolves the class name within that context's package.
		Intent intent = new Intent().setClassName(context, context.getString(uriResId));
		// Null extras leave the intent without extras.
		return extras == null ? intent : intent.putExtras(extras);
	}

	public static void startActivity(Context context, int uriResId, Bundle extras) {
		context.startActivity(createIntent(context, uriResId, extras));
	}

	public static void startActivityForResult(Activity activity, int uriResId, Bundle extras, int requestCode) {
		activity.startActivityForResult(createIntent(activity, uriResId, extras), requestCode);
	}
}
