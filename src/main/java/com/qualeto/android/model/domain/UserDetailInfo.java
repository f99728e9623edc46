/*
 * A user together with following, like, following-count and fan-count values for the user page.
 * Only the following flag can change after the object is read in; the other fields have no
 * setters.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

public class UserDetailInfo {
	private MobileUser user;
	private boolean following;
	private long numLikes;
	private long numFollowings;
	private long numFans;

	public MobileUser getUser() {
		return user;
	}

	public boolean getFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public long getNumLikes() {
		return numLikes;
	}

	public long getNumFollowings() {
		return numFollowings;
	}

	public long getNumFans() {
		return numFans;
	}
}
