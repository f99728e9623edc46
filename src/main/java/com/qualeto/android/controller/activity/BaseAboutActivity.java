/*
 * Shows the activity_about layout, then calls initTopBar, which does nothing here.
 */
package com.qualeto.android.controller.activity;

import android.os.*;

import com.qualeto.android.commons.R;

import roboguice.activity.*;

public class BaseAboutActivity extends RoboActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTopBar();
	}

	/**
	 * Hook for subclasses that runs after setContentView, so the layout's views can be found.
	 */
	protected void initTopBar() {
	}
}
