/*
 * Fetches an article's like and comment counts in the background and passes them to two consumers.
 * The page gets the combined comment count as soon as the result arrives. The article screen gets
 * all the counts once both the result and the screen are known, in whichever order they come.
 */
package com.qualeto.android.controller.task;

import android.content.*;

import com.google.inject.*;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.view.*;

import java.util.*;

import org.codehaus.jackson.*;

import roboguice.util.*;

public class LoadArticleInfoTask extends RoboAsyncTask<JsonNode> {
	@Inject
	private HttpHelper httpHelper;

	private ArticlePage page;
	private ArticleInfo articleInfo;
	private JsonNode result;
	private BaseArticleActivity activity;

	public LoadArticleInfoTask(Context context, ArticlePage page) {
		super(context);
		this.page = page;
	}

	public void execute(ArticleInfo articleInfo) {
		this.articleInfo = articleInfo;
		// Clears the previous article's result, so update can't send old counts to a screen during
		// the new load.
		result = null;
		execute();
	}

	@Override
	public JsonNode call() throws Exception {
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("itemId", articleInfo.getItemId());
		return httpHelper.get("article/info", httpParams);
	}

	@Override
	protected void onSuccess(JsonNode result) {
		this.result = result;
		// path and asLong read a missing field as 0. For example, 4 user comments and 1 other give
		// "5".
		page.updateCommentsCount(articleInfo.getItemId(), String.valueOf(result.path("numUsersCommentIt").asLong() + result.path("numWeiboCommentIt").asLong()));
		update();
	}

	// Hands the info to the screen now if it has come, else once it does.
	public void updateArticleInfoOnSucceed(BaseArticleActivity activity) {
		this.activity = activity;
		update();
	}

	private void update() {
		// Both orders end here: whichever of onSuccess and updateArticleInfoOnSucceed runs second
		// does the delivery. Setting the activity again later sends the same result again.
		if (result != null && activity != null) {
			activity.updateArticleInfoAndDisplay(result.path("likedByLoginUser").asBoolean(), result.path("numUsersLikeIt").asLong(),
					result.path("numUsersCommentIt").asLong(), result.path("numWeiboCommentIt").asLong());
		}
	}
}
