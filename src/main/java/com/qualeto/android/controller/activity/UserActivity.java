package com.qualeto.android.controller.activity;

import com.google.inject.Inject;
import com.qualeto.android.SITE.app_5gH9khoq.R;
import com.qualeto.android.controller.BaseCommentHandler;
import com.qualeto.android.controller.ChangeCommentUpdatesCallback;
import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter;
import com.qualeto.android.view.BaseUserListViewHeader;
import com.qualeto.android.view.TopBar;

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
		topBar.setTitle(isLoginUser() ? getString(R.string.my_page) : screenName);
	}
}
