/*
 * List screen of a user's followings or fans. It reads the relation type and the user name from
 * the intent, fetches the users in the background and shows them as one-line rows.
 */
package com.qualeto.android.controller.activity;

import android.os.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

import roboguice.activity.*;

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
		// Any type other than FANS, including a missing extra read as null, gets the followings
		// title.
		setTitle(type == UserPageRelationType.FANS ? R.string.fans : R.string.followings);
		new QualetoAsyncTask<MobileUser[]>(this) {
			@Override
			public MobileUser[] call() throws Exception {
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("u", getIntent().getStringExtra("userName"));
				// The path is built from the enum name in lower case, so FOLLOWINGS requests
				// user/followings and FANS requests user/fans. The array is read from the
				// response's users field.
				return httpHelper.get("user/" + type.name().toLowerCase(), httpParams, MobileUser[].class, "users");
			}

			@Override
			protected void onSuccess(MobileUser[] users) {
				// ArrayAdapter with a plain text row shows each user's toString.
				setListAdapter(new ArrayAdapter<MobileUser>(BaseUserRelationActicity.this, android.R.layout.simple_list_item_1, users));
			}
		}.execute();
	}
}
