/*
 * Background task that posts a custom report to report/custom: the data map as JSON, a throwable's
 * stack trace and a thread's name. It gets its helpers from the application's base injector
 * through the static application instance, so it needs no context but does need the application
 * created first.
 */
package com.qualeto.android.controller.task;

import com.google.inject.*;
import com.qualeto.android.config.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.service.*;

import java.util.*;

import org.apache.commons.lang.exception.*;

import roboguice.*;
import roboguice.util.*;

public class SendCustomReportTask extends SafeAsyncTask<Void> {
	private Map<String, Object> data;
	private Throwable throwable;
	private Thread thread;

	public void execute(Map<String, Object> data, Throwable throwable, Thread thread) {
		// The fields must be set before execute, because call reads them on the background thread.
		this.data = data;
		this.throwable = throwable;
		this.thread = thread;
		execute();
	}

	@Override
	public Void call() throws Exception {
		Injector injector = RoboGuice.getBaseApplicationInjector(AbstractMainApplication.getInstance());
		Map<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("data", injector.getInstance(JacksonMapper.class).toJson(data));
		httpParams.put("exception", ExceptionUtils.getStackTrace(throwable));
		httpParams.put("thread", thread.getName());
		injector.getInstance(HttpHelper.class).post("report/custom", httpParams);
		return null;
	}
}
