/*
 * Loads a user's updates or liked items, taking the server path from the update type. The screen
 * name is always a parameter; a max action time is added when the base class gives one for the
 * current load mode. The file name joins the type name and the screen name, for example LIKE_
 * followed by the screen name.
 */
package com.qualeto.android.controller.task;

import android.content.*;

import com.qualeto.android.model.domain.*;
import com.qualeto.android.view.*;

// Only the login user's own list is saved.
public class LoadUserUpdatesTask extends AbstractLoadUpdatesTask {
	private String screenName;
	private UserUpdateType userUpdateType;

	public LoadUserUpdatesTask(Context context, XListView updateInfoListView, boolean isLoginUser,
			String screenName, UserUpdateType userUpdateType) {
		super(context, userUpdateType.getPath(), updateInfoListView, isLoginUser, true);
		this.screenName = screenName;
		this.userUpdateType = userUpdateType;
	}

	@Override
	protected void onPreExecute() throws Exception {
		super.onPreExecute();
		addParam("screenName", screenName);
		// A null value means no bound, so the request is sent without maxActionTimeInMs.
		Long actionTimeInMs = getActionTimeInMs(loadMode);
		if (actionTimeInMs != null) {
			addParam("maxActionTimeInMs", actionTimeInMs);
		}
	}

	@Override
	public String getFilename() {
		return userUpdateType + "_" + screenName;
	}
}
