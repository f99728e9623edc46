/*
 * Shows a menu for a tapped comment and runs the chosen like, unlike or delete request in the
 * background, then reports to a callback. The comment comes from the view's tag. The menu offers
 * delete only when the comment's author name matches the login user's name. The server path
 * depends on the delete flag and on whether the comment is already liked.
 */
package com.qualeto.android.controller;

import android.app.*;
import android.content.*;
import android.view.*;

import com.google.inject.*;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.model.domain.mobile.*;
import com.qualeto.model.service.*;

import java.util.*;

import roboguice.*;

public class BaseCommentHandler {
	@Inject
	private HttpHelper httpHelper;

	@Inject
	private JacksonMapper jacksonMapper;

	@Inject
	private UserService userService;

	private Activity activity;
	private CommentOperationCallback callback;

	public BaseCommentHandler(Activity activity, CommentOperationCallback callback) {
		this.activity = activity;
		this.callback = callback;
		// The fields are injected here because callers build the handler with new. Until this line
		// runs, the three injected fields are null.
		RoboGuice.getInjector(activity).injectMembers(this);
	}

	public void clickOnComment(View view, SkinMode skinMode) {
		final MobileCommentDetail detail = (MobileCommentDetail) view.getTag();
		String like = activity.getString(detail.isLikedByLogin() ? R.string.comment_unlike : R.string.comment_like);
		// This compares user names, not ids. A match adds a second item, delete, to the menu.
		boolean own = detail.getComment().getUser().getName().equals(userService.getLoginUserInfo().getUser().getName());
		// The dialog theme follows the skin: DAY picks the light device theme and NIGHT the dark
		// one.
		new AlertDialog.Builder(activity, skinMode == SkinMode.DAY ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK)
				.setItems(own ? new String[] { like, activity.getString(R.string.comment_delete) } : new String[] { like },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 is always like or unlike. Item 1 exists only in the
								// own-comment menu and means delete, so which == 1 is the delete
								// choice.
								operate(detail, which == 1);
							}
						}).show();
	}

	private void operate(final MobileCommentDetail detail, final boolean delete) {
		new QualetoAsyncTask<MobileCommentDetail>(activity) {
			@Override
			public MobileCommentDetail call() throws Exception {
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("commentId", detail.getComment().getId());
				// Delete wins over the like state. Otherwise a liked comment sends
				// comment/like/delete and an unliked one sends comment/like/add. Both requests
				// carry only commentId.
				httpHelper.post(delete ? "comment/delete" : detail.isLikedByLogin() ? "comment/like/delete" : "comment/like/add", httpParams);
				// The callback reads the state before the toggle from a copy.
				return jacksonMapper.fromJson(jacksonMapper.toJson(detail), MobileCommentDetail.class);
			}

			@Override
			protected void onSuccess(MobileCommentDetail before) {
				// The callback runs only after the request succeeded. Delete passes just the id; a
				// like toggle passes the whole detail.
				if (delete) {
					callback.onCommentDeleted(before.getComment().getId());
				} else {
					callback.onCommentLiked(before);
				}
			}
		}.execute();
	}

	public interface CommentOperationCallback {
		void onCommentLiked(MobileCommentDetail detail);

		void onCommentDeleted(String commentId);
	}
}
