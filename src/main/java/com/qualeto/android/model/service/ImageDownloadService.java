package com.qualeto.android.model.service;

import android.graphics.Bitmap;

import com.google.inject.Inject;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.view.ArticlePage;

import java.util.List;

import roboguice.util.SafeAsyncTask;

public class ImageDownloadService {
	@Inject
	private ImageLoader imageLoader;

	public void submit(final String itemId, List<String> urls, final ArticlePage page, boolean autoLoad) {
		if (!autoLoad) {
			return;
		}
		for (final String url : urls) {
			new SafeAsyncTask<Bitmap>() {
				@Override
				public Bitmap call() throws Exception {
					return imageLoader.load(url);
				}

				@Override
				protected void onSuccess(Bitmap bitmap) {
					page.showImage(itemId, url, bitmap);
				}
			}.execute();
		}
	}
}
