/*
 * Writes one object as JSON to a named file in the app's private files folder. The write runs on a
 * background task, so save returns at once and reports no outcome to the caller.
 */
package com.qualeto.android.controller.task;

import com.qualeto.android.model.helper.*;

import roboguice.util.*;

public class SaveFile<T> {
	private FileHelper fileHelper;
	private String filename;

	public SaveFile(FileHelper fileHelper, String filename) {
		this.fileHelper = fileHelper;
		this.filename = filename;
	}

	public void save(final T data) {
		new SafeAsyncTask<Void>() {
			@Override
			public Void call() throws Exception {
				fileHelper.write(data, filename);
				return null;
			}
		}.execute();
	}
}
