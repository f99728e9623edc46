/*
 * Wraps one Jackson ObjectMapper that reads and writes fields only, ignoring getters and setters,
 * and skips JSON properties that no field takes. Every read goes through a tree: the text is
 * parsed to a JsonNode first, then bound to the wanted type, either whole or from one named child.
 * Jackson's IOExceptions come out as the checked JacksonException.
 */
package com.qualeto.model.service;

import com.google.inject.*;

import java.io.*;

import org.codehaus.jackson.*;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.*;
import org.codehaus.jackson.map.*;
import org.codehaus.jackson.type.*;

// JSON through the fields of the domain classes; a field that a node lacks reads as null.
@Singleton
public class JacksonMapper {
	private final ObjectMapper mapper = new ObjectMapper();

	public JacksonMapper() {
		// Turning every accessor off and then fields back on means private fields bind without
		// getters or setters, and methods such as getCommentDetail are not written out.
		mapper.setVisibility(JsonMethod.ALL, Visibility.NONE);
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public JsonNode fromJson(String json) throws JacksonException {
		try {
			return mapper.readTree(json);
		} catch (IOException e) {
			// Malformed JSON text ends up here as JacksonException.
			throw new JacksonException(e);
		}
	}

	public <T> T fromJson(String json, Class<T> type) throws JacksonException {
		return read(fromJson(json), mapper.getTypeFactory().constructType(type));
	}

	public <T> T fromJson(String json, TypeReference<T> type) throws JacksonException {
		return read(fromJson(json), mapper.getTypeFactory().constructType(type));
	}

	public <T> T fromJson(JsonNode node, Class<T> type, String field) throws JacksonException {
		// A field the node lacks gives null, because node.get returns null and read passes that
		// null through.
		return read(node.get(field), mapper.getTypeFactory().constructType(type));
	}

	public <T> T fromJson(JsonNode node, TypeReference<T> type, String field) throws JacksonException {
		return read(node.get(field), mapper.getTypeFactory().constructType(type));
	}

	private <T> T read(JsonNode node, JavaType type) throws JacksonException {
		try {
			// Only a missing node short-circuits to null; a JSON null value is still handed to
			// readValue.
			return node == null ? null : mapper.<T>readValue(node, type);
		} catch (IOException e) {
			throw new JacksonException(e);
		}
	}

	public String toJson(Object value) throws JacksonException {
		try {
			return mapper.writeValueAsString(value);
		} catch (IOException e) {
			throw new JacksonException(e);
		}
	}

	public static class JacksonException extends Exception {
		public JacksonException(Throwable cause) {
			super(cause);
		}
	}
}
