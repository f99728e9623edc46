/*
 * Base of the entries in a user's update list. Jackson picks the class from the JSON type
 * property: comment and commentLike give the two subclasses, and like gives this class, which
 * carries no comment detail.
 */
package com.qualeto.model.domain.mobile;

import java.util.*;

import org.codehaus.jackson.annotate.*;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonTypeName("like")
@JsonSubTypes({ @JsonSubTypes.Type(value = MobileCommentUpdateEntry.class, name = "comment"),
		@JsonSubTypes.Type(value = MobileCommentLikeUpdateEntry.class, name = "commentLike") })
public class MobileUpdateEntry {
	private String id;
	private MobileUser user;
	private MobileItem item;
	private Date actionTime;

	public MobileUser getUser() {
		return user;
	}

	public MobileItem getItem() {
		return item;
	}

	public Date getActionTime() {
		return actionTime;
	}

	// Null here; the comment entries override it to return their detail.
	public MobileCommentDetail getCommentDetail() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Entries are equal when their ids match, whatever their content; the id must not be null.
		return o instanceof MobileUpdateEntry && id.equals(((MobileUpdateEntry) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
