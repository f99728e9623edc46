/*
 * Starts a BatchLoadArticlesTask for the given item ids. It passes the HTTP, file and JSON
 * helpers, the screen metrics, two file paths and a server path, all three taken from string
 * resources. preload returns nothing to the caller.
 */
package com.qualeto.android.model.service;

import android.app.*;
import android.util.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.service.*;

import java.util.*;

public class ArticleBatchDownloadService {
	@Inject
	private Application application;

	@Inject
	private HttpHelper httpHelper;

	@Inject
	private FileHelper fileHelper;

	@Inject
	private JacksonMapper jacksonMapper;

	@Inject
	private DisplayMetrics displayMetrics;

	public void preload(List<String> itemIds) {
		new BatchLoadArticlesTask(httpHelper, fileHelper, jacksonMapper, displayMetrics,
				application.getString(R.string.path_article_filename),
				application.getString(R.string.path_article_image_data_filename),
				application.getString(R.string.http_path_batch_load_article_content), itemIds).execute();
	}
}
