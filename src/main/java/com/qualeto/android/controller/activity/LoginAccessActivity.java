/*
 * Base for screens that need a logged-in user. On every resume it reapplies the skin from the
 * night-mode preference through updateSkins, an empty hook for subclasses.
 */
package com.qualeto.android.controller.activity;

import android.os.*;

import com.google.inject.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;

import roboguice.activity.*;

// A screen for the signed-in user alone: without one it closes.
public abstract class LoginAccessActivity extends RoboActivity {
	@Inject
	protected UserService userService;

	@Inject
	protected PreferencesHelper prefHelper;

	@Inject
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (userService.isLoggedIn()) {
			onAccessibleCreate(savedInstanceState);
		} else {
			// Without a login, onAccessibleCreate never runs, so none of the subclass's setup
			// happens before the screen closes.
			finish();
		}
	}

	protected abstract void onAccessibleCreate(Bundle savedInstanceState);

	protected Bundle getExtras(Bundle savedInstanceState) {
		// Saved state wins over the launch intent, so a recreated screen reads what it saved
		// instead of its original extras.
		return savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSkins(imageLoader.skinMode());
	}

	public void updateSkins(SkinMode skinMode) {
	}
}
