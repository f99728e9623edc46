package com.qualeto.model.domain.mobile;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.annotate.JsonTypeName;

/**
 * A user's like of an item; the subtypes are about comments. The "type" field tells them apart.
 */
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

	@Override
	public boolean equals(Object o) {
		return o instanceof MobileUpdateEntry && id.equals(((MobileUpdateEntry) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
