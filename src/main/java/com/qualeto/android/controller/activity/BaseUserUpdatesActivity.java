/*
 * Base screen listing a user's updates in an XListView with pull-to-refresh and load-more.
 * onLaunch restores screenName and the update type, calls initViews (which creates the adapter),
 * and then builds the LoadUserUpdatesTask. For the login user it first shows the cached updates
 * file and goes to the network only when that cache is empty. Other users always load from the
 * network. Subclasses supply the adapter, the top bar and the user-click handling.
 */
package com.qualeto.android.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter;
import com.qualeto.android.controller.task.LoadUserDetailInfoTask;
import com.qualeto.android.controller.task.LoadUserUpdatesTask;
import com.qualeto.android.model.domain.ArticleInfo;
import com.qualeto.android.model.domain.LoadMode;
import com.qualeto.android.model.domain.SkinMode;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.NetworkHelper;
import com.qualeto.android.model.service.ArticlePageFactory;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.ToastUtil;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.XListView;

import org.codehaus.jackson.JsonNode;

import roboguice.util.SafeAsyncTask;

public abstract class BaseUserUpdatesActivity extends LoginAccessActivity{
	private static final Logger logger = new Logger(BaseUserUpdatesActivity.class);
	private static final String EXTRA_SCREEN_NAME = "screenName";
	private static final String EXTRA_USER_UPDATE_TYPE = "userUpdateType";

	@Inject
	private ArticlePageFactory articlePageFactory;
	
	@Inject
	protected LoadUserDetailInfoTask loadLoginUserDetailInfo;

	protected String screenName;
	private UserUpdateType userUpdateType;
	protected LoadUserUpdatesTask loadUserUpdatesTask;
	protected XListView updateListView;
	@Inject
	private NetworkHelper networkHelper;
	@Inject
	protected FileHelper fileHelper;
	protected BaseUpdateInfosAdapter updateInfosAdapter;

	protected void onLaunch(Bundle savedInstanceState, int viewResId) {
		setContentView(viewResId);
		Bundle extras = getExtras(savedInstanceState);
		if(extras!=null){
			screenName = extras.getString(EXTRA_SCREEN_NAME);
			userUpdateType = (UserUpdateType) extras.getSerializable(EXTRA_USER_UPDATE_TYPE);
		}
		// initViews must run before the task is built, because the task takes updateListView.
		initViews();
		this.loadUserUpdatesTask=new LoadUserUpdatesTask
				(BaseUserUpdatesActivity.this, updateListView, isLoginUser(), screenName, userUpdateType){
					@Override
					protected void onSuccess(JsonNode result)
							throws Exception {
						super.onSuccess(result);
						// On refresh loads the adapter is set on the list again; load-more keeps
						// the current one.
						if(loadMode!=LoadMode.LOADMORE){
							BaseUserUpdatesActivity.this.updateListView.setAdapter(updateInfosAdapter);
						}
					}
		};
		if(isLoginUser()){
			new SafeAsyncTask<BaseUpdateInfosAdapter.UpdatesData>(){

				@Override
				public BaseUpdateInfosAdapter.UpdatesData call() throws Exception {
					// Reads the same file name the task uses, so it shows whatever that task last
					// stored.
					return fileHelper.read(loadUserUpdatesTask.getFilename(), BaseUpdateInfosAdapter.UpdatesData.class);
				}

				@Override
				protected void onSuccess(BaseUpdateInfosAdapter.UpdatesData updatesData) throws Exception {
					if(!updatesData.getUpdateInfos().isEmpty()){
						updateInfosAdapter.setImageDisplayPolicy(Utils.getLoadThumbnailPolicy(prefHelper , networkHelper));
						// Cached data is shown with the file's modification time as the refresh
						// time. Pull-load is enabled only when the cache recorded a
						// maxActionTimeInMs.
						updateListView.setRefreshTime(fileHelper.getFileLastModifiedTime(loadUserUpdatesTask.getFilename(), true));
						updateInfosAdapter.setUpdatesData(updatesData);
						updateInfosAdapter.notifyDataSetChanged();
						updateListView.enablePullLoad(updatesData.getMaxActionTimeInMs()!=null);
					}else{
						// An empty cache falls through to a network refresh.
						loadUserUpdatesTask.execute(LoadMode.REFRESH);
					}
				}
				
				@Override
				protected void onException(Exception e) throws RuntimeException {
					// A failed cache read only logs and shows a toast; no network load is started.
					logger.e(e);
					ToastUtil.show(getApplicationContext(), R.string.toast_load_error, Toast.LENGTH_SHORT);
				}
				
			}.execute();
		}else{
			loadUserUpdatesTask.execute(LoadMode.REFRESH);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the same keys that onLaunch reads, so the page keeps its user and update type
		// across recreation.
		outState.putString(EXTRA_SCREEN_NAME, screenName);
		outState.putSerializable(EXTRA_USER_UPDATE_TYPE, userUpdateType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void updateSkins(SkinMode skinMode) {
		Utils.updateViewBackgroundResource(findViewById(R.id.container), R.color.list_bg_color, R.color.color_6, skinMode);
		updateListView.updateSkins(skinMode);
		updateInfosAdapter.notifyDataSetChanged();
	}

	protected void initViews() {
		initTopBar();
		updateListView = findViewById(R.id.user_updates);
		updateListView.setOnRefreshListener(new XListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshPage();
			}
		});
		updateListView.setOnLoadMoreListener(new XListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadUserUpdatesTask.execute(LoadMode.LOADMORE);
			}

		});
		updateInfosAdapter = createUpdateInfosAdapter();
		updateListView.setAdapter(updateInfosAdapter);
	}
	
	protected abstract BaseUpdateInfosAdapter createUpdateInfosAdapter();
	protected abstract void initTopBar();	
	protected void refreshPage() {
		loadUserUpdatesTask.execute(LoadMode.REFRESH);
	}
	
	protected boolean isLoginUser() {
		// False when screenName is null, so pages opened without a screen name are treated as
		// another user's.
		return screenName!=null && screenName.equals(userService.getLoginUserInfo().getUser().getScreenName());
	}


	public void viewFullArticle(View view){
		// The view's tag holds the adapter position as an Integer. The article page is loaded
		// before the article screen starts.
		ArticleInfo articleInfo = new ArticleInfo(updateInfosAdapter.getItem((Integer)view.getTag()).getItem());
		articlePageFactory.get().load(articleInfo);
		Intent intent = BaseArticleActivity.createDefaultIntent(this, articleInfo);
		startActivity(intent);
	}

	protected static void startFrom(Context context, String screenName, UserUpdateType userUpdateType){
		// The target screen comes from the update type's URI, with the same extras onLaunch reads.
		Utils.startActivity(context, userUpdateType.getUri(), createBundle(screenName, userUpdateType));
	}

	public static Bundle createBundle(String screenName,
			UserUpdateType userUpdateType) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_SCREEN_NAME, screenName);
		bundle.putSerializable(EXTRA_USER_UPDATE_TYPE, userUpdateType);
		return bundle;
	}
	
	public abstract void clickOnUser(View view);
}
