/*
 * Fetches a user's detail info by screen name in the background and passes it, with the context,
 * to the caller's callback.
 */
package com.qualeto.android.controller.task;

import android.content.*;

import com.google.inject.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;

import java.util.*;

public class LoadUserDetailInfoTask {
	@Inject
	private HttpHelper httpHelper;

	public void execute(final Context context, final String screenName, boolean forceUpdate,
			final LoadCallback callback, boolean cache) {
		// Each call makes a new task, so overlapping calls run independently and each callback
		// gets its own result.
		new QualetoAsyncTask<UserDetailInfo>(context) {
			@Override
			public UserDetailInfo call() throws Exception {
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("screenName", screenName);
				// Reads the response's userDetailInfo field as a UserDetailInfo.
				return httpHelper.get("user/detail", httpParams, UserDetailInfo.class, "userDetailInfo");
			}

			@Override
			protected void onSuccess(UserDetailInfo userDetailInfo) {
				callback.onSuccess(context, userDetailInfo);
			}
		}.execute();
	}

	/**
	 * Callers subclass this class. It is called only when the fetch succeeded.
	 */
	public static abstract class LoadCallback {
		protected abstract void onSuccess(Context context, UserDetailInfo userDetailInfo);
	}
}
