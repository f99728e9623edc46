/*
 * Light or dark look; ImageLoader picks NIGHT when night mode is set and DAY otherwise.
 */
package com.qualeto.android.model.domain;

public enum SkinMode {
	DAY, NIGHT
}
