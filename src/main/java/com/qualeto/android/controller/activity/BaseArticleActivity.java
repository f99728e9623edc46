/*
 * Article screen. It reads the ArticleInfo passed in the intent, moves the factory's ArticlePage
 * into its own container, and starts a load unless one for this item is already running. It then
 * adds one share button per icon and label pair; each button opens a plain-text chooser holding
 * the title and url. The like and comment counts shown here are refreshed by
 * updateArticleInfoAndDisplay. Subclasses can leave out share items by icon id through
 * shouldOmitShareItem.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;
import com.qualeto.android.view.*;

import roboguice.activity.*;

public class BaseArticleActivity extends RoboActivity {
	private static final String EXTRA_ARTICLE_INFO = "articleInfo";
	/**
	 * This array runs parallel to SHARE_LABELS: index i pairs icon i with label i, so both arrays
	 * must keep the same length and order.
	 */
	private static final int[] SHARE_ICONS = { R.drawable.share_weixin, R.drawable.share_pengyouquan, R.drawable.share_weibo, R.drawable.share_more };
	private static final int[] SHARE_LABELS = { R.string.share_weixin, R.string.share_pengyouquan, R.string.weibo, R.string.share_more };

	@Inject
	private ArticlePageFactory articlePageFactory;

	protected ArticleInfo articleInfo;
	protected ArticlePage articlePage;
	protected String weixinAppId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		weixinAppId = getString(R.string.weixin_app_id);
		articleInfo = (ArticleInfo) getIntent().getSerializableExtra(EXTRA_ARTICLE_INFO);
		setTitle(articleInfo.getTitle());
		articlePage = articlePageFactory.get();
		// The page may still sit in another screen's container. A view that has a parent cannot be
		// added again, so it is detached first.
		if (articlePage.getParent() != null) {
			((ViewGroup) articlePage.getParent()).removeView(articlePage);
		}
		((ViewGroup) findViewById(R.id.article_container)).addView(articlePage);
		// This skips starting a second load when the page is already loading this same item id.
		if (!articlePage.isLoading(articleInfo.getItemId())) {
			articlePage.load(articleInfo);
		}
		articlePage.updateArticleInfo(this);
		ViewGroup shareList = findViewById(R.id.share_list);
		for (int i = 0; i < SHARE_ICONS.length; i++) {
			if (!shouldOmitShareItem(SHARE_ICONS[i])) {
				// The label is final so the click listener can capture it. It also serves as the
				// chooser's title.
				final String label = getString(SHARE_LABELS[i]);
				Button item = new Button(this);
				item.setText(label);
				item.setCompoundDrawablesWithIntrinsicBounds(0, SHARE_ICONS[i], 0, 0);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Every button sends the same text, title then a space then url; only the
						// chooser title differs between buttons.
						startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
								.putExtra(Intent.EXTRA_TEXT, articleInfo.getTitle() + " " + articleInfo.getUrl()), label));
					}
				});
				shareList.addView(item);
			}
		}
		// Shows the counts carried in the intent until updateArticleInfoAndDisplay supplies fresh
		// ones.
		displayArticleInfo();
	}

	/**
	 * Returning true for an icon id drops that icon together with its paired label.
	 */
	protected boolean shouldOmitShareItem(int iconResourceId) {
		return false;
	}

	public void updateArticleInfoAndDisplay(boolean likedByLoginUser, long numUsersLikeIt, long numUsersCommentIt, long numWeiboCommentIt) {
		articleInfo.update(likedByLoginUser, numUsersLikeIt, numUsersCommentIt, numWeiboCommentIt);
		displayArticleInfo();
	}

	/**
	 * Picks the liked or the plain format. The like count is passed as a long and the comment
	 * total as a string; for example, 3 user comments and 2 others show as "5".
	 */
	private void displayArticleInfo() {
		((TextView) findViewById(R.id.article_info)).setText(getString(articleInfo.isLikedByLoginUser() ? R.string.article_counts_liked : R.string.article_counts,
				articleInfo.getNumUsersLikeIt(), String.valueOf(articleInfo.getNumComments())));
	}

	public void clickOnComments(View view) {
		// Forwards this screen's own extras, including the article info, to the comment screen.
		// The request code routes the result back here.
		Utils.startActivityForResult(this, R.string.uri_comment_component, getIntent().getExtras(), R.id.request_code_comment_fragment_activity);
	}

	public static Intent createDefaultIntent(Context context, ArticleInfo articleInfo) {
		// onCreate reads only EXTRA_ARTICLE_INFO, so intents for this screen need that extra set
		// as done here.
		return Utils.createIntent(context, R.string.uri_article_component, null).putExtra(EXTRA_ARTICLE_INFO, articleInfo);
	}
}
