package com.qualeto.model.domain.mobile;

import java.io.*;

/**
 * An item as read from JSON, with its like and comment counts and the signed-in user's like flag;
 * the class is Serializable.
 */
public class MobileItem implements Serializable {
	protected String id;
	protected String title;
	protected String url;
	protected long numUsersLikeIt;
	protected long numUsersCommentIt;
	protected long numWeiboCommentIt;
	protected boolean likedByLoginUser;
	protected boolean siteAppItem;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public long getNumUsersLikeIt() {
		return numUsersLikeIt;
	}

	public long getNumUsersCommentIt() {
		return numUsersCommentIt;
	}

	public long getNumWeiboCommentIt() {
		return numWeiboCommentIt;
	}

	public boolean isLikedByLoginUser() {
		return likedByLoginUser;
	}

	public boolean isSiteAppItem() {
		return siteAppItem;
	}

	@Override
	public boolean equals(Object o) {
		// Items with the same id are equal whatever their counts; the id must not be null.
		return o instanceof MobileItem && id.equals(((MobileItem) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
