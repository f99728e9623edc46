/*
 * Adds comment-count refresh and share-icon filtering to the base article screen.
 */
package com.qualeto.android.controller.activity;

import android.content.Intent;

import com.qualeto.android.SITE.app_5gH9khoq.R;

import org.apache.commons.lang.StringUtils;

public class ArticleActivity extends BaseArticleActivity {
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			switch(requestCode){
				case R.id.request_code_comment_fragment_activity:
					// Counts missing from the result default to 0. The like state and like count
					// are kept from articleInfo, and only the comment counts change.
					long numUsersCommentIt = data.getLongExtra("numUsersCommentIt", 0L);
					long numWeiboCommentIt = data.getLongExtra("numWeiboCommentIt", 0L);
					updateArticleInfoAndDisplay(articleInfo.isLikedByLoginUser(), articleInfo.getNumUsersLikeIt(), numUsersCommentIt, numWeiboCommentIt);
					articlePage.updateCommentsCount(articleInfo.getItemId(), String.valueOf(articleInfo.getNumComments()));
					break;
			}
		}
	}
	

	@Override
	protected boolean shouldOmitShareItem(int iconResourceId) {
		// The share_weixin and share_pengyouquan icons are hidden only when weixinAppId is empty;
		// all other icons are always kept.
		return (iconResourceId == R.drawable.share_weixin || iconResourceId == R.drawable.share_pengyouquan) && StringUtils.isEmpty(weixinAppId);
	}

}
