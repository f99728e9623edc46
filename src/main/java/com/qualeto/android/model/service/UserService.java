/*
 * Reads the stored sign-in info again and parses it on every call; no parsed copy is kept between
 * calls.
 */
package com.qualeto.android.model.service;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.service.*;

// The signed-in user, which sign-in stores as JSON in the login_user_info preference.
public class UserService {
	@Inject
	private PreferencesHelper prefHelper;

	@Inject
	private JacksonMapper jacksonMapper;

	public UserDetailInfo getLoginUserInfo() {
		String json = prefHelper.get(String.class, R.id.login_user_info, null);
		try {
			// A missing preference means nobody is signed in and gives null. Stored JSON that
			// fails to parse becomes an unchecked IllegalStateException.
			return json == null ? null : jacksonMapper.fromJson(json, UserDetailInfo.class);
		} catch (JacksonMapper.JacksonException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isLoggedIn() {
		// Parses the stored JSON just to test that it is there, so unreadable stored info throws
		// here too.
		return getLoginUserInfo() != null;
	}
}
