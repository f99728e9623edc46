/*
 * An update for a comment like, carrying the detail of the liked comment.
 */
package com.qualeto.model.domain.mobile;

public class MobileCommentLikeUpdateEntry extends MobileUpdateEntry {
	private MobileCommentDetail commentDetail;

	@Override
	public MobileCommentDetail getCommentDetail() {
		return commentDetail;
	}
}
