/*
 * Loads one article's content and hands it to an `ArticlePage`, which renders it from a JSON
 * payload. `call` reads the content from the cache, or fetches it, caches it and caches its image
 * lists. It then builds the payload: counts, text size in pixels, night mode, auto-load, screen
 * width and a randomly chosen style. After that, `processImage` queues image downloads to run once
 * the page has loaded, and `onSuccess` starts a `LoadArticleInfoTask`. `articleInfo` must be set
 * through `execute(ArticleInfo)` or the package constructor; `cancel` clears it.
 */
package com.qualeto.android.controller.task;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.activity.BaseArticleActivity;
import com.qualeto.android.model.domain.ArticleInfo;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.model.helper.NetworkHelper;
import com.qualeto.android.model.helper.PreferencesHelper;
import com.qualeto.android.model.service.ImageDownloadService;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.ArticlePage;
import com.qualeto.model.domain.mobile.MobileItemContent;
import com.qualeto.model.service.JacksonMapper;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;

import roboguice.util.RoboAsyncTask;
import roboguice.util.SafeAsyncTask;

public class LoadArticleContentTask extends RoboAsyncTask<Void> {
	private static Logger logger = new Logger(LoadArticleContentTask.class);
	
	/**
	 * These are style numbers for the page; site-app items may use only 0 and 2.
	 */
	private static final List<Integer> DEFAULT_AVAILABLE_STYLE = Arrays.asList(0, 1, 2);
	private static final List<Integer> SITE_AVAILABLE_STYLE = Arrays.asList(0, 2);
	
	@Inject
	private HttpHelper httpHelper;
	
	@Inject
	private PreferencesHelper prefHelper;
	
	@Inject
	private NetworkHelper networkHelper;
	
	@Inject
	private DisplayMetrics displayMetrics;
	
	@Inject
	private ImageDownloadService imageDownloadService;
	
	@Inject
	private FileHelper fileHelper;
	
	@Inject
	private JacksonMapper jacksonMapper;
	
	@Inject
	private ImageLoader imageLoader;
	
	private ArticlePage page;
	private ArticleInfo articleInfo;
	private LoadArticleInfoTask loadArticleInfoTask;
	/**
	 * A single object node is reused across runs, with the same keys overwritten each time.
	 */
	private ObjectNode contentInfo;
	
	private Random random;
	/**
	 * Kept so that `newTask` returns the same inner task on every call.
	 */
	private SafeAsyncTask.Task<Void> innerTask;
    private String articleCacheFilename;
	
	public LoadArticleContentTask(Context context, ArticlePage page) {
		super(context);
		this.page = page;
        this.loadArticleInfoTask = new LoadArticleInfoTask(context, page);
        this.contentInfo = JsonNodeFactory.instance.objectNode();
        this.random = new Random();
        this.articleCacheFilename = context.getString(R.string.path_article_filename);
	}
	
	LoadArticleContentTask(Context context, ArticlePage page, ArticleInfo articleInfo) {
		this(context, page);
		this.articleInfo = articleInfo;
	}

	@Override
	public Void call() throws Exception {
        String content = null;

        // A `FileNotFoundException` only means the article is not cached yet; `content` stays null
        // and the fetch below runs.
        try {
            content = fileHelper.readAsString(Utils.filePath(articleCacheFilename, articleInfo.getItemId()), false);
        } catch(FileNotFoundException e) {
            logger.d("Article of itemId: " + articleInfo.getItemId() + " hasn't been cached.");
        }

        // This stays null when the content came from the cache, which tells `processImage` to read
        // the URLs from the image-data file instead.
        List<String> bigImageUrls = null;

        if(content == null) {
            Map<String, Object> httpParams = new HashMap<String, Object>();
            // Uses the batch endpoint with a one-item `itemId[]` list.
            httpParams.put("itemId[]", Arrays.asList(articleInfo.getItemId()));
            MobileItemContent itemContent =
                    httpHelper.get(
                            context.getString(R.string.http_path_batch_load_article_content),
                            httpParams,
                            MobileItemContent.class,
                            articleInfo.getItemId());

            // Applies the same width rewrite as `BatchLoadArticlesTask`, so cached files look the
            // same whichever task wrote them.
            content = Utils.convertImageSize(itemContent.getItemContent(), displayMetrics.widthPixels);
            fileHelper.write(content, Utils.filePath(articleCacheFilename, articleInfo.getItemId()), false);

            bigImageUrls = itemContent.getBigImageThumbnailUrls();
            if(!bigImageUrls.isEmpty()) {
                Map<String, List<String>> imageData = new HashMap<String, List<String>>();
                imageData.put("imageIds", itemContent.getBigImageIds());
                imageData.put("imageUrls", bigImageUrls);
                fileHelper.write(jacksonMapper.toJson(imageData), Utils.filePath(context.getString(R.string.path_article_image_data_filename), articleInfo.getItemId()), false);
            }
        }
		
		// The text-size preference is in sp and defaults to the resource integer. `applyDimension`
		// multiplies it by `scaledDensity`; for example, 16sp at scaledDensity 2 becomes 32px.
		float textSizeInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 
				prefHelper.get(Float.class, R.id.article_text_size, Float.valueOf(context.getResources().getInteger(R.integer.default_text_size))), displayMetrics);
		contentInfo.put("likeCount", articleInfo.getNumUsersLikeIt());
		contentInfo.put("commentCount", articleInfo.getNumUsersCommentIt());
        contentInfo.put("weiboCommentCount", articleInfo.getNumWeiboCommentIt());
		contentInfo.put("isLikedByLoginUser", articleInfo.isLikedByLoginUser());
		contentInfo.put("content", content);
		contentInfo.put("textSize", textSizeInPx);
		contentInfo.put("isNightMode", !imageLoader.isDayMode());
		contentInfo.put("isAutoLoadImages", Utils.shouldAutoLoadImage(prefHelper, networkHelper));
		contentInfo.put("screenWidth", displayMetrics.widthPixels);
        int style;

        // Without wifi, the last style of each list is left out
        if(articleInfo.isSiteAppItem()) {
            // On wifi, a site item randomly gets style 0 or 2; off wifi, index 0 always gives
            // style 0.
            style = SITE_AVAILABLE_STYLE.get(networkHelper.isWifiConnected() ? random.nextInt(SITE_AVAILABLE_STYLE.size()) : 0);
        } else {
            // On wifi, `nextInt(3)` picks any of 0, 1 or 2; off wifi, `nextInt(2)` picks only 0 or
            // 1.
            style = DEFAULT_AVAILABLE_STYLE.get(random.nextInt(networkHelper.isWifiConnected() ? DEFAULT_AVAILABLE_STYLE.size() : DEFAULT_AVAILABLE_STYLE.size() - 1));
        }

        contentInfo.put("style", style);
		contentInfo.put("siteAppItem", articleInfo.isSiteAppItem());
		// The page receives the payload as a JSON string, together with the item id it belongs to.
		page.setContent(articleInfo.getItemId(), jacksonMapper.toJson(contentInfo));
		processImage(articleInfo.getItemId(), bigImageUrls);
		
		return null;
	}
	
	/**
	 * When `bigImageUrls` is null (the cached path), the URLs are read from the `imageUrls` field
	 * of the image-data file. A non-empty list queues a job on the page, and the download is
	 * submitted only after the page has loaded. The auto-load flag is evaluated at that moment,
	 * not when the job is queued.
	 */
	void processImage(final String itemId, List<String> bigImageUrls) throws JacksonMapper.JacksonException {
        final List<String> urls;

        if(bigImageUrls == null) {
            bigImageUrls =
                    fileHelper.read(
                            Utils.filePath(
                                    context.getString(R.string.path_article_image_data_filename),
                                    itemId),
                            new TypeReference<List<String>>(){},
                            "imageUrls");

            urls = bigImageUrls;
        } else {
            urls = bigImageUrls;
        }

		if(urls != null && !urls.isEmpty()) {
			page.addJob(new ArticlePage.AfterLoadedJob(itemId) {
				@Override
				protected void work() {
					imageDownloadService.submit(itemId, urls, page, Utils.shouldAutoLoadImage(prefHelper, networkHelper));
				}
			});
		}
	}
	
	@Override
	protected void onSuccess(Void t) throws Exception {
		// Article info is loaded only after the content has been delivered, which keeps the two
		// page updates in order.
		loadArticleInfoTask.execute(articleInfo);
	}
	
	public void updateArticleInfo(BaseArticleActivity activity) {
		loadArticleInfoTask.updateArticleInfoOnSucceed(activity);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		// Errors are logged and shown only while the page is alive; a destroyed page gets nothing.
		if(!page.isDestroyed()) {
			logger.e(e);
			page.showError();
		}
	}

	@Override
	protected void onInterrupted(Exception e) {
		logger.w("Ignored Interrupted.");
	}

	public void execute(ArticleInfo articleInfo) {
		this.articleInfo = articleInfo;
		execute();
	}
	
	@Override
	protected SafeAsyncTask.Task<Void> newTask() {
		// The first created task is cached and returned on every later call.
		if(innerTask == null) {
			innerTask = super.newTask();
		}
			
		return innerTask;
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		try {
			try {
				// The info task is cancelled along with this one, and an
				// `UnsupportedOperationException` from it is ignored so this task's own cancel
				// still runs.
				loadArticleInfoTask.cancel(mayInterruptIfRunning);
			} catch(UnsupportedOperationException e) {}
			return super.cancel(mayInterruptIfRunning);
		} finally {
			// `articleInfo` is cleared even if `super.cancel` throws, so a later run needs
			// `execute(ArticleInfo)` again.
			articleInfo = null;
		}
	}

}
