/*
 * A comment together with its like count and whether the signed-in user likes it. The two setters
 * let a like or unlike change the detail in place.
 */
package com.qualeto.model.domain.mobile;

public class MobileCommentDetail {
	private MobileComment comment;
	private long likeCount;
	private boolean likedByLogin;

	public MobileComment getComment() {
		return comment;
	}

	public long getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isLikedByLogin() {
		return likedByLogin;
	}

	public void setLikedByLogin(boolean likedByLogin) {
		this.likedByLogin = likedByLogin;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and the hash use only the comment id, so details of one comment in different
		// entries match whatever their counts are. The comment must be set.
		return o instanceof MobileCommentDetail && comment.getId().equals(((MobileCommentDetail) o).comment.getId());
	}

	@Override
	public int hashCode() {
		return comment.getId().hashCode();
	}
}
