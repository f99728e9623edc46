package com.qualeto.android.controller.task;

import android.content.Context;

import com.google.inject.Inject;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.util.Logger;

import roboguice.util.RoboAsyncTask;

public abstract class QualetoAsyncTask<T> extends RoboAsyncTask<T> {
	private static final Logger logger = new Logger(QualetoAsyncTask.class);

	@Inject
	protected UserService userService;

	public QualetoAsyncTask(Context context) {
		super(context);
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		logger.e(e);
		processOwnException(e);
	}

	/**
	 * Hook for a task's own handling of its failure. It does nothing by default.
	 */
	protected void processOwnException(Exception e) throws RuntimeException {
	}
}
