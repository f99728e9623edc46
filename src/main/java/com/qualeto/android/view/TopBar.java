/*
 * Sets the title of whichever activity the injector supplies.
 */
package com.qualeto.android.view;

import android.app.*;

import com.google.inject.*;

// The screen's top bar, which is its action bar.
public class TopBar {
	@Inject
	private Activity activity;

	public void setTitle(String title) {
		activity.setTitle(title);
	}
}
