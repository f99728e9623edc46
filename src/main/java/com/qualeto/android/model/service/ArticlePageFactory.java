/*
 * Builds one ArticlePage on the injected application context the first time it is asked for, then
 * hands that same page to every later caller.
 */
package com.qualeto.android.model.service;

import android.app.*;

import com.google.inject.*;
import com.qualeto.android.view.*;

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
