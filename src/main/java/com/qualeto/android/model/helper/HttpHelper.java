/*
 * HTTP client for the app's server. Every path is appended to the server_address string. GET
 * requests carry their parameters as a query string and POST requests as a form-encoded body.
 * Responses are read whole as bytes, then turned into UTF-8 text or JSON.
 */
package com.qualeto.android.model.helper;

import android.app.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.model.service.*;
import com.qualeto.model.service.JacksonMapper.JacksonException;

import java.io.*;
import java.net.*;
import java.util.*;

import org.codehaus.jackson.*;

public class HttpHelper {
	@Inject
	private Application application;

	@Inject
	private JacksonMapper jacksonMapper;

	public JsonNode get(String path, Map<String, Object> params) throws IOException, JacksonException {
		return jacksonMapper.fromJson(getAsString(path, params));
	}

	public <T> T get(String path, Map<String, Object> params, Class<T> type, String field) throws IOException, JacksonException {
		return jacksonMapper.fromJson(get(path, params), type, field);
	}

	public String getAsString(String path, Map<String, Object> params) throws IOException {
		// The ? is always added, so an empty map gives a URL that ends in ?.
		return new String(getBytes(path + "?" + query(params)), "UTF-8");
	}

	public byte[] getBytes(String path) throws IOException {
		// The path is used as given, so any query has to be on it already.
		return load(path, null);
	}

	public String post(String path, Map<String, Object> params) throws IOException {
		return new String(load(path, query(params)), "UTF-8");
	}

	private byte[] load(String path, String body) throws IOException {
		// Every request is prefixed with the server address, including the picture urls that
		// ImageLoader passes in.
		HttpURLConnection connection = (HttpURLConnection) new URL(application.getString(R.string.server_address) + path).openConnection();
		try {
			if (body != null) {
				// Turning on output switches HttpURLConnection from GET to POST.
				connection.setDoOutput(true);
				connection.getOutputStream().write(body.getBytes("UTF-8"));
			}
			// getInputStream throws IOException for error status codes, so a failed request
			// reaches the caller as an exception.
			InputStream in = connection.getInputStream();
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} finally {
			// Disconnects after the body has been read or has failed.
			connection.disconnect();
		}
	}

	private String query(Map<String, Object> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			Object value = param.getValue();
			// A collection value repeats its key, and the pairs follow the map's iteration order.
			// For example, id=[1,2] gives id=1&id=2, and a null value is sent as the text null.
			for (Object each : value instanceof Collection ? (Collection<?>) value : Collections.singleton(value)) {
				// The & is left out only before the first pair.
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(each), "UTF-8"));
			}
		}
		return query.toString();
	}
}
