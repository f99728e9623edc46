/*
 * An update for a new comment, carrying its detail and, when it is a reply, the detail of the
 * comment it answers.
 */
package com.qualeto.model.domain.mobile;

public class MobileCommentUpdateEntry extends MobileUpdateEntry {
	private MobileCommentDetail commentDetail;
	private MobileCommentDetail repliedCommentDetail;

	@Override
	public MobileCommentDetail getCommentDetail() {
		return commentDetail;
	}

	public MobileCommentDetail getRepliedCommentDetail() {
		return repliedCommentDetail;
	}

	/**
	 * Null leaves the entry with no replied comment.
	 */
	public void setRepliedCommentDetail(MobileCommentDetail repliedCommentDetail) {
		this.repliedCommentDetail = repliedCommentDetail;
	}
}
