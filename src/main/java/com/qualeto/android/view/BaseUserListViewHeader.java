/*
 * Header of a user's update list. It inflates the user_list_header layout into itself and fills it
 * from a UserDetailInfo, loading the picture through the given ImageLoader. On the user's own page
 * the button below reads as account settings; on anyone else's it reads follow or unfollow.
 * updateRelationButton switches that label later without refilling the rest of the header.
 */
package com.qualeto.android.view;

import android.content.*;
import android.widget.*;

import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;

public class BaseUserListViewHeader extends LinearLayout {
	public BaseUserListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Must come before any findViewById below, because those lookups search only inside this
		// inflated layout.
		inflate(context, R.layout.user_list_header, this);
	}

	public void displayUserInfo(Context context, ImageLoader imageLoader, UserDetailInfo userDetailInfo, boolean isOwnPage) {
		MobileUser user = userDetailInfo.getUser();
		imageLoader.displayImage(user.getProfileImageUrl(), findViewById(R.id.user_picture));
		((TextView) findViewById(R.id.user_screen_name)).setText(user.getScreenName());
		((TextView) findViewById(R.id.user_num_likes)).setText(context.getString(R.string.num_likes, userDetailInfo.getNumLikes()));
		((TextView) findViewById(R.id.user_num_followings)).setText(context.getString(R.string.num_followings, userDetailInfo.getNumFollowings()));
		((TextView) findViewById(R.id.user_num_fans)).setText(context.getString(R.string.num_fans, userDetailInfo.getNumFans()));
		TextView weibo = findViewById(R.id.user_weibo);
		// The tag under user_info_tag keeps the weibo URL and the plain tag keeps the screen name,
		// so a click handler can read both from the view.
		weibo.setTag(R.id.user_info_tag, user.getWeiboUrl());
		weibo.setTag(user.getScreenName());
		if (isOwnPage) {
			((Button) findViewById(R.id.user_button)).setText(R.string.account_settings);
		} else {
			updateRelationButton(userDetailInfo.getFollowing());
		}
	}

	public void updateRelationButton(boolean following) {
		((Button) findViewById(R.id.user_button)).setText(following ? R.string.unfollow : R.string.follow);
	}

	public TextView getFollowNotificationCountView() {
		// Exposed so the owning screen can set or hide the follow-notification badge itself.
		return findViewById(R.id.user_follow_notification_count);
	}

	public void updateSkins(SkinMode skinMode) {
		Utils.updateViewBackgroundResource(this, R.color.list_bg_color, R.color.color_6, skinMode);
	}
}
