/*
 * Sets the about page's top bar title from the about_us string.
 */
package com.qualeto.android.controller.activity;

import com.google.inject.Inject;
import com.qualeto.android.SITE.app_5gH9khoq.R;
import com.qualeto.android.view.TopBar;

public class AboutActivity extends BaseAboutActivity {
	@Inject
	private TopBar topBar;

	@Override
	protected void initTopBar() {
		topBar.setTitle(getString(R.string.about_us));
	}
}
