/*
 * Guice module that binds DisplayMetrics to the metrics object of the given context's resources,
 * read once when the injector is configured.
 */
package com.qualeto.android.config;

import android.content.*;
import android.util.*;

import com.google.inject.*;

// Binds the screen's DisplayMetrics, which RoboGuice leaves unbound.
public class DisplayMetricsModule extends AbstractModule {
	private final Context context;

	public DisplayMetricsModule(Context context) {
		this.context = context;
	}

	@Override
	protected void configure() {
		bind(DisplayMetrics.class).toInstance(context.getResources().getDisplayMetrics());
	}
}
