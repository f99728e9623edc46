/*
 * Loads pictures over HTTP into views in the background. It also reports the day or night skin
 * from the night_mode preference, which reads as day when it is unset.
 */
package com.qualeto.android.model.helper;

import android.graphics.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.*;

import java.io.*;

import roboguice.util.*;

public class ImageLoader {
	@Inject
	private PreferencesHelper prefHelper;

	@Inject
	private HttpHelper httpHelper;

	public SkinMode skinMode() {
		return prefHelper.get(Boolean.class, R.id.night_mode, false) ? SkinMode.NIGHT : SkinMode.DAY;
	}

	public boolean isDayMode() {
		return skinMode() == SkinMode.DAY;
	}

	public Bitmap load(String url) throws IOException {
		byte[] bytes = httpHelper.getBytes(url);
		// decodeByteArray returns null for bytes it can't decode.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public void displayImage(final String url, final ImageView view) {
		new SafeAsyncTask<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				return load(url);
			}

			@Override
			protected void onSuccess(Bitmap bitmap) {
				// Runs after the load, so the bitmap lands on whatever row the view shows at that
				// time.
				view.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
