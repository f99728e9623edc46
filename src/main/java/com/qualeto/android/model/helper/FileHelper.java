/*
 * Reads and writes UTF-8 text under the app's own folders and converts objects to and from JSON on
 * top of that. Callers pass only relative paths and types.
 */
package com.qualeto.android.model.helper;

import android.app.*;

import com.google.inject.*;
import com.qualeto.model.service.*;
import com.qualeto.model.service.JacksonMapper.JacksonException;

import java.io.*;

import org.codehaus.jackson.type.*;

/**
 * privateFile picks the app's own data in its files folder over downloads in its cache folder.
 * Without it, exists and read by field mean downloads; write and read of an object, own data.
 */
public class FileHelper {
	@Inject
	private Application application;

	@Inject
	private JacksonMapper jacksonMapper;

	private File file(String path, boolean privateFile) {
		return new File(privateFile ? application.getFilesDir() : application.getCacheDir(), path);
	}

	public boolean exists(String path) {
		return file(path, false).exists();
	}

	public long getFileLastModifiedTime(String path, boolean privateFile) {
		// File.lastModified returns 0 when the file doesn't exist.
		return file(path, privateFile).lastModified();
	}

	public void write(String content, String path, boolean privateFile) throws IOException {
		File file = file(path, privateFile);
		// Creates any missing folders in the path first, so a nested path can be written to a
		// folder that doesn't exist yet.
		file.getParentFile().mkdirs();
		// FileOutputStream truncates the file, so each write replaces the whole file.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			// The stream is closed even when the write throws.
			out.close();
		}
	}

	public void write(Object data, String path) throws IOException, JacksonException {
		write(jacksonMapper.toJson(data), path, true);
	}

	public String readAsString(String path, boolean privateFile) throws IOException {
		FileInputStream in = new FileInputStream(file(path, privateFile));
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	// A missing file reads as an empty object.
	private String readOrEmpty(String path, boolean privateFile) throws JacksonException {
		try {
			return readAsString(path, privateFile);
		} catch (FileNotFoundException e) {
			return "{}";
		} catch (IOException e) {
			// Other read errors are wrapped as JacksonException, so readers handle one exception
			// type.
			throw new JacksonException(e);
		}
	}

	public <T> T read(String path, Class<T> type) throws JacksonException {
		return jacksonMapper.fromJson(readOrEmpty(path, true), type);
	}

	public <T> T read(String path, TypeReference<T> type, String field) throws JacksonException {
		// Parses the whole file into a tree first, then converts only the named field to the
		// generic type.
		return jacksonMapper.fromJson(jacksonMapper.fromJson(readOrEmpty(path, false)), type, field);
	}
}
