package com.qualeto.android.model.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.SkinMode;

import java.io.IOException;

import roboguice.util.SafeAsyncTask;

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
				view.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
