/*
 * Downloads and caches the content of articles that are not yet on disk, in one request. `call`
 * checks each id in `itemIds` for an existing cache file and requests only the missing ones, as an
 * `itemId[]` list. For each returned item, it rescales image sizes to the screen width and writes
 * the content to the article cache. When the item has big-image thumbnails, it also writes their
 * ids and URLs to a second cache file. `itemIds` must be supplied through the constructor or
 * `setItemIds` before the task runs.
 */
package com.qualeto.android.controller.task;

import android.util.DisplayMetrics;

import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.Utils;
import com.qualeto.model.domain.mobile.MobileItemContent;
import com.qualeto.model.service.JacksonMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

import roboguice.util.SafeAsyncTask;

public class BatchLoadArticlesTask extends SafeAsyncTask<Void> {
	
	private static final Logger logger = new Logger(BatchLoadArticlesTask.class);
	
	private HttpHelper httpHelper;
	private FileHelper fileHelper;
	private JacksonMapper jacksonMapper;
	private DisplayMetrics displayMetrics;
	
	private List<String> itemIds;
	private String articleCacheFilename;
	private String articleImageDataCacheFilename;
	private String batchLoadArticleContentPath;
	
	/**
	 * A map type that keeps the response's item order while the entries are parsed and written.
	 */
	private TypeReference<LinkedHashMap<String, MobileItemContent>> typeRef;
	/**
	 * Reused for every item: both keys are overwritten each time, so each written file holds only
	 * that item's image lists.
	 */
	private Map<String, List<String>> imageData;
	
	public BatchLoadArticlesTask(HttpHelper httpHelper, FileHelper fileHelper,
                                 JacksonMapper jacksonMapper, DisplayMetrics displayMetrics,
                                 String articleCacheFilename, String articleImageDataCacheFilename,
                                 String batchLoadArticleContentPath) {
		this.httpHelper = httpHelper;
		this.fileHelper = fileHelper;
		this.jacksonMapper = jacksonMapper;
		this.displayMetrics = displayMetrics;
		this.articleCacheFilename = articleCacheFilename;
		this.articleImageDataCacheFilename = articleImageDataCacheFilename;
		this.batchLoadArticleContentPath = batchLoadArticleContentPath;
		
		typeRef = new TypeReference<LinkedHashMap<String,MobileItemContent>>(){};
		imageData = new HashMap<String, List<String>>();
	}
	
	public BatchLoadArticlesTask(HttpHelper httpHelper, FileHelper fileHelper,
			JacksonMapper jacksonMapper, DisplayMetrics displayMetrics,
			String articleCacheFilename, String articleImageDataCacheFilename,
			String batchLoadArticleContentPath, List<String> itemIds) {
		this(httpHelper, fileHelper, jacksonMapper, displayMetrics, articleCacheFilename, articleImageDataCacheFilename, batchLoadArticleContentPath);
		this.itemIds = itemIds;
	}
	
	public void setItemIds(List<String> itemIds) {
		this.itemIds = itemIds;
	}

	@Override
	public Void call() throws Exception {
		List<String> newItemIds = new ArrayList<String>();
		
		// Cache presence is judged only by whether the file exists, so an item that is already
		// cached is never fetched again.
		for (String itemId : itemIds) {
			if(!fileHelper.exists(Utils.filePath(articleCacheFilename, itemId))) {
				logger.d("Article content hasn't been cached, itemId: " + itemId);
				newItemIds.add(itemId);
			}
		}
		
		// When every article is already cached, no network request is made.
		if(newItemIds.isEmpty()) {
			return null;
		}
		
		Map<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("itemId[]", newItemIds);
        
        String response = httpHelper.getAsString(batchLoadArticleContentPath, httpParams);
        
        // The response is parsed as a map from item id to content; the ids become the cache file
        // names.
        Map<String, MobileItemContent> itemIdToItemContent = jacksonMapper.fromJson(response, getTypeRef());
        
        for(Map.Entry<String, MobileItemContent> e : itemIdToItemContent.entrySet()) {
            MobileItemContent itemContent = e.getValue();

			// Image sizes are rewritten for the current screen width before caching, so the cached
			// content is sized for this device.
			String content = Utils.convertImageSize(itemContent.getItemContent(), displayMetrics.widthPixels);
			fileHelper.write(content, Utils.filePath(articleCacheFilename, e.getKey()), false);
			
			// The image-data file is written only when thumbnails exist, so its absence means the
			// article has no big images.
			if(!itemContent.getBigImageThumbnailUrls().isEmpty()) {
				imageData.put("imageIds", itemContent.getBigImageIds());
				imageData.put("imageUrls", itemContent.getBigImageThumbnailUrls());
				fileHelper.write(jacksonMapper.toJson(imageData), Utils.filePath(articleImageDataCacheFilename, e.getKey()), false);
			}
        }
        	
		return null;
	}
	
	/**
	 * A package-visible accessor for the parse type used in `call`.
	 */
	TypeReference<LinkedHashMap<String, MobileItemContent>> getTypeRef() {
        return typeRef;
    }
}
