/*
 * Keeps an adapter's list of update entries in step with comment likes and deletions made
 * elsewhere. Each callback walks the list returned by getUpdatesData().getUpdateInfos() and
 * changes matching comment details in place or removes entries. It then notifies the adapter so
 * the list redraws. When a cache file name was given, it also writes the adapter's store data
 * through SaveFile.
 */
package com.qualeto.android.controller;

import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter;
import com.qualeto.android.controller.task.SaveFile;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.model.domain.mobile.MobileCommentDetail;
import com.qualeto.model.domain.mobile.MobileCommentLikeUpdateEntry;
import com.qualeto.model.domain.mobile.MobileCommentUpdateEntry;
import com.qualeto.model.domain.mobile.MobileUpdateEntry;

import java.util.Iterator;
import java.util.List;

public class ChangeCommentUpdatesCallback implements BaseCommentHandler.CommentOperationCallback {
	private BaseUpdateInfosAdapter updateInfosAdapter;
	/**
	 * Stays null when the constructor gets no cache file name; save() then does nothing, so
	 * changes live only in memory.
	 */
	private SaveFile<BaseUpdateInfosAdapter.UpdatesData> saveFile;

	public ChangeCommentUpdatesCallback(FileHelper fileHelper,
			BaseUpdateInfosAdapter updateInfosAdapter, String cacheFileName) {
		super();
		this.updateInfosAdapter = updateInfosAdapter;
		if (cacheFileName != null) {
			saveFile = new SaveFile<BaseUpdateInfosAdapter.UpdatesData>(fileHelper, cacheFileName);
		}
	}

	private void save() {
		if (saveFile != null) {
			saveFile.save(updateInfosAdapter.getUpdatesData().toStoreData());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCommentLiked(MobileCommentDetail detail) {
		List<MobileUpdateEntry> updateEntries = updateInfosAdapter.getUpdatesData().getUpdateInfos();
		for (MobileUpdateEntry updateEntry : updateEntries) {
			// Entries are matched by item, not by comment. For comment-update entries, both the
			// shown and the replied detail are candidates; for like entries, only the shown detail
			// is.
			if (updateEntry.getItem().equals(detail.getComment().getItem())) {
				if (updateEntry instanceof MobileCommentUpdateEntry) {
					MobileCommentUpdateEntry commentUpdateEntry = (MobileCommentUpdateEntry) updateEntry;
					updateComments(commentUpdateEntry.getCommentDetail(), commentUpdateEntry.getRepliedCommentDetail(), detail);
				} else if (updateEntry instanceof MobileCommentLikeUpdateEntry) {
					MobileCommentLikeUpdateEntry commentUpdateEntry = (MobileCommentLikeUpdateEntry) updateEntry;
					updateComments(commentUpdateEntry.getCommentDetail(), null, detail);
				}
			}
		}
		updateInfosAdapter.notifyDataSetChanged();
		save();
	}

	private void updateComments(MobileCommentDetail displayCommentDetail,
			MobileCommentDetail repliedCommentDetail, MobileCommentDetail detail) {
		boolean isLikeByLoginUser = detail.isLikedByLogin();
		// The passed detail holds the state before the toggle. For example, a count of 5 with
		// isLikedByLogin true becomes 4 and not liked, while 5 and not liked becomes 6 and liked.
		long likeCount = isLikeByLoginUser ? detail.getLikeCount() - 1 : detail.getLikeCount() + 1;
		// Only details equal to the liked one change, so other comments on the same item keep
		// their counts.
		if (displayCommentDetail != null && detail.equals(displayCommentDetail)) {
			displayCommentDetail.setLikeCount(likeCount);
			displayCommentDetail.setLikedByLogin(!isLikeByLoginUser);
		}
		if (repliedCommentDetail != null && detail.equals(repliedCommentDetail)) {
			repliedCommentDetail.setLikeCount(likeCount);
			repliedCommentDetail.setLikedByLogin(!isLikeByLoginUser);
		}
	}
	
	@Override
	public void onCommentDeleted(String commentId) {
		List<MobileUpdateEntry> updateEntries = updateInfosAdapter.getUpdatesData().getUpdateInfos();
		// An explicit iterator is used because iterator.remove is the only way to drop entries
		// while looping without a ConcurrentModificationException.
		for (Iterator<MobileUpdateEntry> iterator = updateEntries.iterator(); iterator.hasNext();) {
			MobileUpdateEntry updateEntry = iterator.next();
			if (updateEntry instanceof MobileCommentUpdateEntry) {
				MobileCommentUpdateEntry commentUpdateEntry = (MobileCommentUpdateEntry) updateEntry;
				MobileCommentDetail displayCommentDetail = commentUpdateEntry.getCommentDetail();
				MobileCommentDetail repliedCommentDetail = commentUpdateEntry.getRepliedCommentDetail();
				// Deleting the shown comment drops the whole entry; deleting only the comment it
				// replied to keeps the entry and clears the reply.
				if (displayCommentDetail != null && commentId.equals(displayCommentDetail.getComment().getId())) {
					iterator.remove();
				} else if (repliedCommentDetail != null && commentId.equals(repliedCommentDetail.getComment().getId())) {
					commentUpdateEntry.setRepliedCommentDetail(null);
				}
			} else if (updateEntry instanceof MobileCommentLikeUpdateEntry) {
				MobileCommentLikeUpdateEntry commentUpdateEntry = (MobileCommentLikeUpdateEntry) updateEntry;
				MobileCommentDetail displayCommentDetail = commentUpdateEntry.getCommentDetail();
				if (commentId.equals(displayCommentDetail.getComment().getId())) {
					iterator.remove();
				}
			}
		}
		updateInfosAdapter.notifyDataSetChanged();
		save();
	}
}
