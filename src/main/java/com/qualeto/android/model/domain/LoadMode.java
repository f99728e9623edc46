/*
 * The two kinds of list load; the updates tasks choose a max action time by this mode.
 */
package com.qualeto.android.model.domain;

public enum LoadMode {
	REFRESH, LOADMORE
}
