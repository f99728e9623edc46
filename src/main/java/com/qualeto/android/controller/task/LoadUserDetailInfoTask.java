package com.qualeto.android.controller.task;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.qualeto.android.model.domain.UserDetailInfo;
import com.qualeto.android.model.helper.HttpHelper;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class LoadUserDetailInfoTask {
	@Inject
	private HttpHelper httpHelper;

	private final Map<String, UserDetailInfo> cachedInfos = new HashMap<String, UserDetailInfo>();

	/**
	 * Without forceUpdate, details that an earlier load kept (with cache) come at once.
	 */
	public void execute(final Context context, final String screenName, boolean forceUpdate,
			final LoadCallback callback, final boolean cache) {
		if (!forceUpdate && cachedInfos.containsKey(screenName)) {
			callback.onSuccess(context, cachedInfos.get(screenName));
			return;
		}
		new QualetoAsyncTask<UserDetailInfo>(context) {
			@Override
			public UserDetailInfo call() throws Exception {
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("screenName", screenName);
				return httpHelper.get("user/detail", httpParams, UserDetailInfo.class, "userDetailInfo");
			}

			@Override
			protected void onSuccess(UserDetailInfo userDetailInfo) {
				if (cache) {
					cachedInfos.put(screenName, userDetailInfo);
				}
				callback.onSuccess(context, userDetailInfo);
			}
		}.execute();
	}

	public static abstract class LoadCallback {
		protected abstract void onSuccess(Context context, UserDetailInfo userDetailInfo);
	}
}
