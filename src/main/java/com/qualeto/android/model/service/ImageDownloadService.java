/*
 * Downloads an article's images in the background, one task per URL, and passes each bitmap to the
 * page together with the item id it was fetched for.
 */
package com.qualeto.android.model.service;

import android.graphics.*;

import com.google.inject.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.view.*;

import java.util.*;

import roboguice.util.*;

public class ImageDownloadService {
	@Inject
	private ImageLoader imageLoader;

	public void submit(final String itemId, List<String> urls, final ArticlePage page, boolean autoLoad) {
		// When auto-loading is off, nothing is fetched at all.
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
					// The page ignores this bitmap unless the item it has loaded is still itemId,
					// so an image that arrives late for an earlier article is dropped.
					page.showImage(itemId, url, bitmap);
				}
			}.execute();
		}
	}
}
