package com.qualeto.android.controller.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.task.QualetoAsyncTask;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.model.domain.mobile.MobileUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.activity.RoboListActivity;

public class BaseUserRelationActicity extends RoboListActivity {
	public enum UserPageRelationType {
		FOLLOWINGS, FANS
	}

	@Inject
	private HttpHelper httpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final UserPageRelationType type = (UserPageRelationType) getIntent().getSerializableExtra("type");
		setTitle(type == UserPageRelationType.FANS ? R.string.fans : R.string.followings);
		new QualetoAsyncTask<List<MobileUser>>(this) {
			@Override
			public List<MobileUser> call() throws Exception {
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("u", getIntent().getStringExtra("userName"));
				return Arrays.asList(httpHelper.get("user/" + type.name().toLowerCase(), httpParams, MobileUser[].class, "users"));
			}

			@Override
			protected void onSuccess(List<MobileUser> users) {
				setListAdapter(new ArrayAdapter<MobileUser>(BaseUserRelationActicity.this, android.R.layout.simple_list_item_1, users));
			}
		}.execute();
	}
}
