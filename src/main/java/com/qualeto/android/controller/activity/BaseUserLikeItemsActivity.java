/*
 * Screen listing the items a user liked. It reuses the user-updates screen with the LIKE type, the
 * user layout, a plain updates adapter and a top bar titled with the liked-items string. Tapping a
 * user opens that user's page, using the screen name stored in the tapped view's tag.
 */
package com.qualeto.android.controller.activity;

import android.content.*;
import android.os.*;
import android.view.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.view.*;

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
