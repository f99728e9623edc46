/*
 * Adapter that turns update entries into rows: who did what, the item title, the comment with its
 * like count if there is one, and optionally the user's picture. The entries and a max action time
 * live in UpdatesData. The loader swaps that object in or fills it with addAllFirst, and
 * toStoreData gives a separate list to save.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.commons.R;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

/**
 * Rows call the screen's viewFullArticle, clickOnComment and clickOnUser with views tagged with
 * the row's position, the comment's detail and the user's screen name.
 */
public class BaseUpdateInfosAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * False until setImageDisplayPolicy(true) is called; while it is false, no pictures are
	 * requested.
	 */
	private boolean showThumbnails;
	/**
	 * Starts empty, so getCount is 0 before any data arrives.
	 */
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
		// Ids are positions, so the same entry gets a new id when a refresh shifts the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when offered, so each field below is set again for this entry.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.update_item, null);
		MobileUpdateEntry entry = getItem(position);
		MobileCommentDetail commentDetail = entry.getCommentDetail();
		TextView user = view.findViewById(R.id.update_user);
		// A comment entry reads as a comment. Any other entry with a comment detail reads as a
		// like of a comment, and the rest as a like of the item. The user's screen name fills the
		// format.
		user.setText(context.getString(entry instanceof MobileCommentUpdateEntry ? R.string.update_comment
				: commentDetail != null ? R.string.update_comment_like : R.string.update_like, entry.getUser().getScreenName()));
		user.setTag(entry.getUser().getScreenName());
		TextView title = view.findViewById(R.id.update_title);
		title.setText(entry.getItem().getTitle());
		title.setTag(position);
		TextView comment = view.findViewById(R.id.update_comment);
		// Visibility alone hides a reused row's previous comment; its old text and tag stay in
		// place, hidden.
		comment.setVisibility(commentDetail == null ? View.GONE : View.VISIBLE);
		if (commentDetail != null) {
			// The format gets the comment text first and its like count second.
			comment.setText(context.getString(R.string.update_comment_text, commentDetail.getComment().getContent(), commentDetail.getLikeCount()));
			comment.setTag(commentDetail);
		}
		if (showThumbnails) {
			// The picture loads in the background and is set on this row's picture view when it
			// arrives.
			imageLoader.displayImage(entry.getUser().getProfileImageUrl(), view.findViewById(R.id.update_user_picture));
		}
		return view;
	}

	public static class UpdatesData {
		private List<MobileUpdateEntry> updateInfos = new LinkedList<MobileUpdateEntry>();
		/**
		 * A boxed Long, so null, meaning no value yet, stays distinct from zero.
		 */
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
		 * Puts a first page before the entries it doesn't repeat, and keeps a page at most, for
		 * the page's cursor leads on from it.
		 */
		public void addAllFirst(List<MobileUpdateEntry> entries, int pageSize) {
			// Removing the new entries first, using equals, means an entry that is in both the old
			// and the new list appears once, at its new place. Example: old [c,d,e], new [a,b,c],
			// pageSize 4. Removing gives [d,e], prepending gives [a,b,c,d,e], and trimming gives
			// [a,b,c,d].
			updateInfos.removeAll(entries);
			updateInfos.addAll(0, entries);
			// Trims from the end so the newest entries stay. If pageSize is smaller than the
			// number of new entries, some new entries are cut as well.
			while (updateInfos.size() > pageSize) {
				updateInfos.remove(updateInfos.size() - 1);
			}
		}

		// A copy to write while the list goes on changing.
		public UpdatesData toStoreData() {
			UpdatesData storeData = new UpdatesData();
			// The new ArrayList copies the references. Later adds and removes on the live list
			// don't reach the stored copy, though both lists share the entry objects.
			storeData.updateInfos = new ArrayList<MobileUpdateEntry>(updateInfos);
			storeData.maxActionTimeInMs = maxActionTimeInMs;
			return storeData;
		}
	}
}
