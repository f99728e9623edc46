/*
 * An item's body HTML together with the ids of its big images and their thumbnail URLs. The lists
 * are filled from JSON and stay null if the JSON lacks them.
 */
package com.qualeto.model.domain.mobile;

import java.util.*;

public class MobileItemContent {
	private String itemContent;
	private List<String> bigImageIds;
	private List<String> bigImageThumbnailUrls;

	public String getItemContent() {
		return itemContent;
	}

	public List<String> getBigImageIds() {
		return bigImageIds;
	}

	public List<String> getBigImageThumbnailUrls() {
		return bigImageThumbnailUrls;
	}
}
