/*
 * User page screen. It titles its top bar with the screen name and counts new-follow
 * notifications. Comment actions go to a callback that updates the list adapter; the callback also
 * gets the updates task's file name to save to, but only on the login user's own page, and null
 * otherwise.
 */
package com.qualeto.android.controller.activity;

import com.google.inject.*;
import com.qualeto.android.controller.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.view.*;

public class UserActivity extends BaseUserActivity {
	@Inject
	private TopBar topBar;

	@Override
	protected BaseUserListViewHeader createHeaderView() {
		return new BaseUserListViewHeader(this);
	}

	@Override
	protected void updateNotificationCount() {
		updateNewFollowNotificationCount();
	}

	@Override
	protected BaseCommentHandler getCommentHandler() {
		return new BaseCommentHandler(this, new ChangeCommentUpdatesCallback(fileHelper, updateInfosAdapter,
				isLoginUser() ? loadUserUpdatesTask.getFilename() : null));
	}

	@Override
	protected BaseUpdateInfosAdapter createUpdateInfosAdapter() {
		return new BaseUpdateInfosAdapter(this, imageLoader);
	}

	@Override
	protected void initTopBar() {
		topBar.setTitle(screenName);
	}
}
