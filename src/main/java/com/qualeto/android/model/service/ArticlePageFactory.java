package com.qualeto.android.model.service;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.qualeto.android.view.ArticlePage;

@Singleton
public class ArticlePageFactory {
	@Inject
	private Application application;

	private ArticlePage page;

	public ArticlePage get() {
		if (page == null) {
			page = new ArticlePage(application);
		}
		return page;
	}
}
