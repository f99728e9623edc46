/*
 * Both bars are inflated from the same single-text layout. The header shows the last refresh time;
 * the footer shows a load-more label and stays hidden until enablePullLoad(true) is called. Owners
 * set the two listeners and call the completion methods when their loads finish.
 */
package com.qualeto.android.view;

import android.content.*;
import android.util.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.commons.R;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.util.*;

import java.text.*;
import java.util.*;

// A list with a refresh header and a load-more footer; a tap on either starts its load.
public class XListView extends ListView {
	private TextView header;
	private TextView footer;
	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no parent so that it can be added as a header view.
		header = (TextView) inflate(context, R.layout.xlistview_bar, null);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// There is no null check, so the refresh listener must be set before the header
				// can be tapped.
				onRefreshListener.onRefresh();
			}
		});
		addHeaderView(header);
		footer = (TextView) inflate(context, R.layout.xlistview_bar, null);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The same applies here: the load-more listener must be set before the footer is
				// shown.
				onLoadMoreListener.onLoadMore();
			}
		});
		addFooterView(footer);
		// Gives the footer its label and then hides it, so every list starts without load-more.
		onLoadMoreComplete();
		enablePullLoad(false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setRefreshTime(long timeInMs) {
		// Formats the time in the default locale's date-time style.
		header.setText(getContext().getString(R.string.xlistview_refresh_time, DateFormat.getDateTimeInstance().format(new Date(timeInMs))));
	}

	public void onRefreshComplete() {
		// Records the current time as the time of the refresh.
		setRefreshTime(System.currentTimeMillis());
	}

	public void onLoadMoreComplete() {
		footer.setText(R.string.xlistview_load_more);
	}

	public void enablePullLoad(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void updateSkins(SkinMode skinMode) {
		Utils.updateViewBackgroundResource(this, R.color.list_bg_color, R.color.color_6, skinMode);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
