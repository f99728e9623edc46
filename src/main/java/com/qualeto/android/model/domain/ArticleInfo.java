/*
 * Mutable article record copied from an item. Its like and comment counts can be replaced in
 * place.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

public class ArticleInfo extends MobileItem {
	public ArticleInfo(MobileItem item) {
		id = item.getId();
		title = item.getTitle();
		url = item.getUrl();
		siteAppItem = item.isSiteAppItem();
		// Reuses update, so the constructor and later refreshes set the counts the same way.
		update(item.isLikedByLoginUser(), item.getNumUsersLikeIt(), item.getNumUsersCommentIt(), item.getNumWeiboCommentIt());
	}

	public void update(boolean likedByLoginUser, long numUsersLikeIt, long numUsersCommentIt, long numWeiboCommentIt) {
		this.likedByLoginUser = likedByLoginUser;
		this.numUsersLikeIt = numUsersLikeIt;
		this.numUsersCommentIt = numUsersCommentIt;
		this.numWeiboCommentIt = numWeiboCommentIt;
	}

	public String getItemId() {
		return id;
	}

	public long getNumComments() {
		// For example, 3 user comments and 2 others give 5.
		return numUsersCommentIt + numWeiboCommentIt;
	}
}
