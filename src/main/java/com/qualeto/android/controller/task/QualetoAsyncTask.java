/*
 * Base background task with the user service injected. On failure it runs the library's usual
 * exception handling first and then processOwnException, so a subclass can add its own handling
 * and keep the default.
 */
package com.qualeto.android.controller.task;

import android.content.*;

import com.google.inject.*;
import com.qualeto.android.model.service.*;

import roboguice.util.*;

public abstract class QualetoAsyncTask<T> extends RoboAsyncTask<T> {
	@Inject
	protected UserService userService;

	public QualetoAsyncTask(Context context) {
		super(context);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		super.onException(e);
		processOwnException(e);
	}

	// Hook for a task's own handling of its failure. It does nothing by default.
	protected void processOwnException(Exception e) throws RuntimeException {
	}
}
