/*
 * Each kind of user list pairs a screen's uri string resource with the server path that
 * LoadUserUpdatesTask requests. The enum name also starts the saved file's name.
 */
package com.qualeto.android.model.domain;

import com.qualeto.android.commons.R;

public enum UserUpdateType {
	UPDATE(R.string.uri_user_component, "user/updates"),
	LIKE(R.string.uri_user_like_items_component, "user/likes");

	private final int uri;
	private final String path;

	private UserUpdateType(int uri, String path) {
		this.uri = uri;
		this.path = path;
	}

	public int getUri() {
		return uri;
	}

	public String getPath() {
		return path;
	}
}
