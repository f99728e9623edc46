/*
 * User profile page built on the updates list, with a header showing the page user's details.
 * Those details are loaded by LoadUserDetailInfoTask into pageUserDetailInfo, which the follow
 * button and relation links then read. isLoginUser decides whether the button opens account
 * settings or toggles following. It also decides whether the detail load is forced and whether
 * notification counts are handled. Subclasses supply the header, the comment handler and the
 * notification-count refresh.
 */
package com.qualeto.android.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.config.AbstractMainApplication;
import com.qualeto.android.controller.BaseCommentHandler;
import com.qualeto.android.controller.task.LoadUserDetailInfoTask;
import com.qualeto.android.controller.task.QualetoAsyncTask;
import com.qualeto.android.model.domain.SkinMode;
import com.qualeto.android.model.domain.UserDetailInfo;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.BaseUserListViewHeader;
import com.qualeto.model.service.JacksonMapper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseUserActivity extends BaseUserUpdatesActivity {
	@Inject
	private JacksonMapper jacksonMapper;

	@Inject
	private LoadUserDetailInfoTask loadPageUserDetailInfoTask;

	@Inject
	protected HttpHelper httpHelper;

	@Inject
	protected DisplayMetrics displayMetrics;

	private BaseUserListViewHeader listViewHeader;

	protected UserDetailInfo pageUserDetailInfo;

	protected BaseCommentHandler commentHandler;

	private void loadPageUserDetailInfo(boolean forceUpdate) {
		// A null screenName falls back to the login user's own screen name.
		loadPageUserDetailInfoTask.execute(this,
				screenName == null ? userService.getLoginUserInfo().getUser()
						.getScreenName() : screenName, forceUpdate,
				new LoadUserDetailInfoTask.LoadCallback() {

					@Override
					protected void onSuccess(Context context, UserDetailInfo userDetailInfo) {
						pageUserDetailInfo = userDetailInfo;
						if(isLoginUser()){
							listViewHeader.displayUserInfo(context, imageLoader, userDetailInfo, true);
						}else{
							listViewHeader.displayUserInfo(context, imageLoader, userDetailInfo, false);
							// Only pages of other users get the extra views.
							initNotOwnPageViews(userDetailInfo);
						}
					}
				}, true);
	}

	@Override
	protected void onAccessibleCreate(Bundle savedInstanceState) {
		onLaunch(savedInstanceState, R.layout.activity_user);
		// forceUpdate is true only for other users' pages; the own page passes false.
		loadPageUserDetailInfo(!isLoginUser());
	}

	/**
	 * Hook that does nothing by default; subclasses override it to add views for other users'
	 * pages.
	 */
	protected void initNotOwnPageViews(UserDetailInfo userDetailInfo) {
	}

	@Override
	public void updateSkins(SkinMode skinMode) {
		listViewHeader.updateSkins(skinMode);
		super.updateSkins(skinMode);
	}
	

	@Override
	protected void onResume() {
		if(isLoginUser()){
			// Runs before super.onResume, so the follow badge is current when the page resumes.
			updateNewFollowNotificationCount();
		}
		super.onResume();
	}

	protected void updateNewFollowNotificationCount() {
		int numFollowNotification = ((AbstractMainApplication)getApplication()).getUnreadNotificationCount().getNumFollowNotification();
		if(numFollowNotification!=0){
			ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) listViewHeader.getFollowNotificationCountView().getLayoutParams();
			// The margin changes only for a nonzero count. Multiplication comes before the integer
			// division, so a width of 1080 gives 5400 / 16 = 337.
			lp.rightMargin = displayMetrics.widthPixels * 5/16;
		}
		Utils.setViewNum(listViewHeader.getFollowNotificationCountView(), numFollowNotification);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from account settings triggers a forced reload of the user details.
		if (resultCode == RESULT_OK && requestCode == R.id.request_code_account_setting_activity){
			loadPageUserDetailInfo(true);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The header is created after super.initViews, which has already set updateListView.
		listViewHeader = createHeaderView();
		updateListView.addHeaderView(listViewHeader);
	}

	protected abstract BaseUserListViewHeader createHeaderView();

	@Override
	protected void refreshPage() {
		loadPageUserDetailInfo(true);
		super.refreshPage();
	}

	public void clickOnButton(View view) {
		if(isLoginUser()){
			Utils.startActivityForResult(this, R.string.uri_account_setting_component, null, R.id.request_code_account_setting_activity);
		}else{
			new QualetoAsyncTask<Void>(this){
	
				@Override
				public Void call() throws Exception {
					Map<String, Object> httpParams = new HashMap<String, Object>();
					// The page user's name goes under "u". The endpoint depends on the current
					// following flag, so one button both follows and unfollows.
					httpParams.put("u", pageUserDetailInfo.getUser().getName());
					if(pageUserDetailInfo.getFollowing())
						httpHelper.post("user/follow/delete", httpParams);
					else
						httpHelper.post("user/follow/add", httpParams);
					return null;
				}
	
				@Override
				protected void onSuccess(Void t) throws Exception {
					// Runs only after the post succeeds. It flips the flag locally for an
					// immediate button change, then reloads details to pick up server-side counts.
					pageUserDetailInfo.setFollowing(!pageUserDetailInfo.getFollowing());
					listViewHeader.updateRelationButton(pageUserDetailInfo.getFollowing());
					loadPageUserDetailInfo(true);
				}
			}.execute();
		}
	}

	@Override
	public void clickOnUser(View view) {
		// no action on the user page
	}

	public void clickOnNumLike(View view){
		BaseUserLikeItemsActivity.startFrom(this, screenName);
	}
	
	public void clickOnNumFollowings(View view){
		startUserRelationActivity(BaseUserRelationActicity.UserPageRelationType.FOLLOWINGS);
		
	}
	
	public void clickOnNumFans(View view){
		startUserRelationActivity(BaseUserRelationActicity.UserPageRelationType.FANS);
		if(isLoginUser()){
			((AbstractMainApplication)getApplication()).getUnreadNotificationCount().setNumFollowNotification(0);
			updateNotificationCount();
		}
	}
	
	private void startUserRelationActivity(
			BaseUserRelationActicity.UserPageRelationType userPageRelationType) {
		// Does nothing until the user details have loaded.
		if(pageUserDetailInfo!=null){
			String userName=pageUserDetailInfo.getUser().getName();
			Bundle bundle = new Bundle();
			bundle.putString("userName", userName);
			bundle.putSerializable("type", userPageRelationType);
			Utils.startActivity(this, R.string.uri_user_relation_component, bundle);
		}
		
	}

	protected abstract void updateNotificationCount();
	
	public void clickGoToWeibo(View view){
		// Passes the view's user_info_tag tag and its plain tag to the web view screen.
		BaseWebViewActivity.startFrom(this, (String)view.getTag(R.id.user_info_tag), (String)view.getTag());
	}

	public static void startFrom(Context context, String screenName) {
		// User pages open with the UPDATE update type.
		BaseUserUpdatesActivity.startFrom(context, screenName, UserUpdateType.UPDATE);
	}
	
	public void clickOnComment(View view) {
		// The handler is created on first use and then reused.
		if (commentHandler == null)
			commentHandler = getCommentHandler();
		commentHandler.clickOnComment(view, imageLoader.skinMode());
	}

	protected abstract BaseCommentHandler getCommentHandler();
}
