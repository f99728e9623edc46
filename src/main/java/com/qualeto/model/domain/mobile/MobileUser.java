/*
 * A user as read from JSON. toString gives the screen name, so lists that print their items
 * through toString show that name.
 */
package com.qualeto.model.domain.mobile;

public class MobileUser {
	private String name;
	private String screenName;
	private String profileImageUrl;
	private String weiboUrl;

	public String getName() {
		return name;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getWeiboUrl() {
		return weiboUrl;
	}

	@Override
	public String toString() {
		return screenName;
	}
}
