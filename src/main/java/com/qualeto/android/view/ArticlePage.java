/*
 * A text view that shows one article at a time. load() starts a background task for an item, the
 * task posts the content JSON back through setContent, and show() redraws the counts line and the
 * HTML body with whatever images have arrived so far. itemId is the item last asked for and
 * loadedItemId the one on screen; late images, count updates and jobs for any other item are
 * ignored. All state changes happen on the main thread, through the main-looper handler when the
 * caller is a background task.
 */
package com.qualeto.android.view;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.util.*;
import android.widget.*;

import com.qualeto.android.commons.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.util.*;

import java.util.*;

import org.json.*;

// The article screens share the page while the application lives.
public class ArticlePage extends TextView {
	/**
	 * Bound to the main looper, so work posted from any thread touches the view there, in the
	 * order it was posted.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Image drawables keyed by their source URL exactly as it appears in the HTML; emptied on
	 * every load.
	 */
	private final Map<String, Drawable> images = new HashMap<String, Drawable>();
	private LoadArticleContentTask loadTask;
	private String itemId;
	/**
	 * Null until the content of the current itemId has been shown; it is set only inside the
	 * posted runnable in setContent.
	 */
	private String loadedItemId;
	private JSONObject contentInfo;
	private String commentsCount;

	public ArticlePage(Context context) {
		super(context);
	}

	public void load(ArticleInfo articleInfo) {
		if (loadTask == null) {
			loadTask = new LoadArticleContentTask(getContext(), this);
		} else {
			// A task that already exists is cancelled before the next item is loaded.
			loadTask.cancel(true);
		}
		itemId = articleInfo.getItemId();
		// Clearing this before the new content arrives makes showImage, updateCommentsCount and
		// queued jobs ignore results for the previous item.
		loadedItemId = null;
		images.clear();
		setText(R.string.xlistview_loading);
		loadTask.execute(articleInfo);
	}

	public boolean isLoading(String itemId) {
		// Compares against the item last requested, not the one on screen; the argument must not
		// be null.
		return itemId.equals(this.itemId);
	}

	public void updateArticleInfo(BaseArticleActivity activity) {
		loadTask.updateArticleInfo(activity);
	}

	// Called off the main thread.
	public void setContent(final String itemId, final String json) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					contentInfo = new JSONObject(json);
				} catch (JSONException e) {
					// Malformed content fails on the main thread inside the posted runnable, not
					// in the task that fetched it.
					throw new IllegalArgumentException(e);
				}
				loadedItemId = itemId;
				// A missing key counts as 0. For example, commentCount 3 and weiboCommentCount 1
				// give the string 4.
				commentsCount = String.valueOf(contentInfo.optLong("commentCount") + contentInfo.optLong("weiboCommentCount"));
				show();
			}
		});
	}

	private void show() {
		// The text size from the content JSON is applied in raw pixels, not scaled units.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) contentInfo.optDouble("textSize"));
		setTypeface(Typeface.DEFAULT, contentInfo.optInt("style"));
		Utils.updateViewBackgroundResource(this, R.color.list_bg_color, R.color.color_6,
				contentInfo.optBoolean("isNightMode") ? SkinMode.NIGHT : SkinMode.DAY);
		// The whole text is rebuilt on every call, so each new image or count parses the full HTML
		// again. The getter returns null for images that have not been downloaded yet.
		setText(TextUtils.concat(getContext().getString(R.string.article_counts, contentInfo.optLong("likeCount"), commentsCount), "\n",
				Html.fromHtml(contentInfo.optString("content"), new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						return images.get(source);
					}
				}, null)));
	}

	public void showImage(String itemId, String url, Bitmap bitmap) {
		if (itemId.equals(loadedItemId)) {
			// Caps the drawn width at the content's screenWidth and scales the height in
			// proportion. For example, a 640x320 bitmap on a 320 screen is drawn at 320x160.
			int width = Math.min(bitmap.getWidth(), contentInfo.optInt("screenWidth"));
			Drawable image = new BitmapDrawable(getResources(), bitmap);
			image.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
			images.put(url, image);
			show();
		}
	}

	public void updateCommentsCount(String itemId, String count) {
		if (itemId.equals(loadedItemId)) {
			// The given count replaces the sum computed in setContent exactly as passed.
			commentsCount = count;
			show();
		}
	}

	// Jobs run once the page shows their item, whose content is posted before them.
	public void addJob(final AfterLoadedJob job) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A job whose item is not the one on screen when it runs is dropped, not retried.
				if (job.itemId.equals(loadedItemId)) {
					job.work();
				}
			}
		});
	}

	public boolean isDestroyed() {
		return false;
	}

	public void showError() {
		setText(R.string.article_load_error);
	}

	/**
	 * Work tied to one item id, which addJob runs only if that item is the one loaded.
	 */
	public static abstract class AfterLoadedJob {
		private final String itemId;

		public AfterLoadedJob(String itemId) {
			this.itemId = itemId;
		}

		protected abstract void work();
	}
}
