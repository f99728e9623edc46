/*
 * Typed lookup of one stored preference value that returns the default when the key is absent.
 */
package com.qualeto.android.model.helper;

import android.app.*;
import android.preference.*;

import com.google.inject.*;

// Reads the default preferences, keyed by the entry name of an id resource.
public class PreferencesHelper {
	@Inject
	private Application application;

	public <T> T get(Class<T> type, int key, T defaultValue) {
		Object value = PreferenceManager.getDefaultSharedPreferences(application).getAll()
				.get(application.getResources().getResourceEntryName(key));
		// type.cast throws ClassCastException when the stored value has another type, for example
		// a String stored under a key read as Boolean.
		return value == null ? defaultValue : type.cast(value);
	}
}
