package com.qualeto.android.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.view.TopBar;

public class BaseUserLikeItemsActivity extends BaseUserUpdatesActivity {
	@Inject
	private TopBar topBar;

	@Override
	protected void onAccessibleCreate(Bundle savedInstanceState) {
		onLaunch(savedInstanceState, R.layout.activity_user);
	}

	@Override
	protected BaseUpdateInfosAdapter createUpdateInfosAdapter() {
		return new BaseUpdateInfosAdapter(this, imageLoader);
	}

	@Override
	protected void initTopBar() {
		topBar.setTitle(getString(R.string.liked_items));
	}

	@Override
	public void clickOnUser(View view) {
		BaseUserActivity.startFrom(this, (String) view.getTag());
	}

	public static void startFrom(Context context, String screenName) {
		BaseUserUpdatesActivity.startFrom(context, screenName, UserUpdateType.LIKE);
	}
}
