package com.qualeto.android.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeto.android.commons.R;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.model.domain.mobile.MobileCommentDetail;
import com.qualeto.model.domain.mobile.MobileCommentLikeUpdateEntry;
import com.qualeto.model.domain.mobile.MobileCommentUpdateEntry;
import com.qualeto.model.domain.mobile.MobileUpdateEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows of update entries. Their views call the screen's viewFullArticle (tagged with the row's
 * position), clickOnComment (tagged with the comment's detail) and clickOnUser (tagged with the
 * user's screen name).
 */
public class BaseUpdateInfosAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private boolean showThumbnails;
	private UpdatesData updatesData = new UpdatesData();

	public BaseUpdateInfosAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public UpdatesData getUpdatesData() {
		return updatesData;
	}

	public void setUpdatesData(UpdatesData updatesData) {
		this.updatesData = updatesData;
	}

	public void setImageDisplayPolicy(boolean showThumbnails) {
		this.showThumbnails = showThumbnails;
	}

	@Override
	public int getCount() {
		return updatesData.getUpdateInfos().size();
	}

	@Override
	public MobileUpdateEntry getItem(int position) {
		return updatesData.getUpdateInfos().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.update_item, null);
		MobileUpdateEntry entry = getItem(position);
		MobileCommentDetail commentDetail = null;
		int action = R.string.update_like;
		if (entry instanceof MobileCommentUpdateEntry) {
			commentDetail = ((MobileCommentUpdateEntry) entry).getCommentDetail();
			action = R.string.update_comment;
		} else if (entry instanceof MobileCommentLikeUpdateEntry) {
			commentDetail = ((MobileCommentLikeUpdateEntry) entry).getCommentDetail();
			action = R.string.update_comment_like;
		}
		TextView user = (TextView) view.findViewById(R.id.update_user);
		user.setText(context.getString(action, entry.getUser().getScreenName()));
		user.setTag(entry.getUser().getScreenName());
		TextView title = (TextView) view.findViewById(R.id.update_title);
		title.setText(entry.getItem().getTitle());
		title.setTag(position);
		TextView comment = (TextView) view.findViewById(R.id.update_comment);
		comment.setVisibility(commentDetail == null ? View.GONE : View.VISIBLE);
		if (commentDetail != null) {
			comment.setText(context.getString(R.string.update_comment_text, commentDetail.getComment().getContent(), commentDetail.getLikeCount()));
			comment.setTag(commentDetail);
		}
		ImageView picture = (ImageView) view.findViewById(R.id.update_user_picture);
		picture.setImageDrawable(null);
		if (showThumbnails) {
			imageLoader.displayImage(entry.getUser().getProfileImageUrl(), picture);
		}
		return view;
	}

	public static class UpdatesData {
		private List<MobileUpdateEntry> updateInfos = new LinkedList<MobileUpdateEntry>();
		private Long maxActionTimeInMs;

		public List<MobileUpdateEntry> getUpdateInfos() {
			return updateInfos;
		}

		public void setUpdateInfos(List<MobileUpdateEntry> updateInfos) {
			this.updateInfos = updateInfos;
		}

		public Long getMaxActionTimeInMs() {
			return maxActionTimeInMs;
		}

		public void setMaxActionTimeInMs(Long maxActionTimeInMs) {
			this.maxActionTimeInMs = maxActionTimeInMs;
		}

		/**
		 * Puts a first page before the entries, without the ones it repeats, and keeps no more
		 * than a page, so that the page's cursor leads on to the entries after it.
		 */
		public void addAllFirst(List<MobileUpdateEntry> entries, int pageSize) {
			updateInfos.removeAll(entries);
			updateInfos.addAll(0, entries);
			while (updateInfos.size() > pageSize) {
				updateInfos.remove(updateInfos.size() - 1);
			}
		}

		/**
		 * A copy to write in the background while the list goes on changing.
		 */
		public UpdatesData toStoreData() {
			UpdatesData storeData = new UpdatesData();
			storeData.updateInfos = new ArrayList<MobileUpdateEntry>(updateInfos);
			storeData.maxActionTimeInMs = maxActionTimeInMs;
			return storeData;
		}
	}
}
