/*
 * Read-only comment data filled from JSON fields, holding the comment's author and the item it was
 * made on.
 */
package com.qualeto.model.domain.mobile;

public class MobileComment {
	private String id;
	private String content;
	private MobileUser user;
	private MobileItem item;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public MobileUser getUser() {
		return user;
	}

	public MobileItem getItem() {
		return item;
	}
}
