package com.qualeto.android.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qualeto.android.SITE.app_5gH9khoq.R;
import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter.UpdatesData;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.model.service.ArticlePageFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;
import stub.Start;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserUpdatesTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Start.startServer();
	}

	@After
	public void tearDown() throws Exception {
		Start.settle();
		server.stop();
	}

	static ActivityController<UserActivity> open(String screenName) throws Exception {
		return Start.open(UserActivity.class, new Intent().putExtras(BaseUserUpdatesActivity.createBundle(screenName, UserUpdateType.UPDATE)));
	}

	@Test
	public void ownListLoadsIntoEmptyCacheThenShowsItAndPreloadsArticlesOnce() throws Exception {
		UserActivity activity = open("Alice").get();
		assertEquals(5, activity.updateInfosAdapter.getCount());
		assertEquals("5 new updates", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.count("article/batch"));
		assertTrue(activity.fileHelper.exists("articles/i2"));
		activity = open("Alice").get();
		assertEquals(5, activity.updateInfosAdapter.getCount());
		assertEquals(1, server.count("user/updates"));
		activity.updateListView.getAdapter().getView(0, null, null).performClick();
		Start.settle();
		assertEquals(2, server.count("user/updates"));
		assertEquals(1, server.count("article/batch"));
	}

	@Test
	public void cachedListLoadsMoreAndRefreshesWithoutRepeats() throws Exception {
		UserActivity activity = open("Alice").get();
		UpdatesData data = activity.updateInfosAdapter.getUpdatesData();
		data.getUpdateInfos().subList(3, 5).clear();
		data.getUpdateInfos().remove(0);
		data.setMaxActionTimeInMs(data.getUpdateInfos().get(1).getActionTime().getTime());
		activity.fileHelper.write(data, "UPDATE_Alice");
		activity = open("Alice").get();
		assertEquals(2, activity.updateInfosAdapter.getCount());
		View footer = activity.updateListView.getAdapter().getView(4, null, null);
		footer.performClick();
		Start.settle();
		assertEquals(4, activity.updateInfosAdapter.getCount());
		assertEquals(View.GONE, footer.getVisibility());
		activity.updateListView.getAdapter().getView(0, null, null).performClick();
		Start.settle();
		assertEquals("1 new updates", ShadowToast.getTextOfLatestToast());
		assertEquals(5, activity.updateInfosAdapter.getCount());
		assertEquals(5, activity.fileHelper.read("UPDATE_Alice", UpdatesData.class).getUpdateInfos().size());
	}

	@Test
	public void otherUsersListLoadsFromServerAndKeepsItsStateWhenRecreated() throws Exception {
		ActivityController<UserActivity> controller = open("Bob");
		assertEquals(2, controller.get().updateInfosAdapter.getCount());
		assertEquals(false, controller.get().fileHelper.read("UPDATE_Bob", UpdatesData.class).getUpdateInfos().size() > 0);
		controller.recreate();
		Start.settle();
		assertEquals("Bob", controller.get().screenName);
		assertEquals(2, controller.get().updateInfosAdapter.getCount());
	}

	@Test
	public void answerWithoutUpdateEntriesIsReported() throws Exception {
		open("Nobody");
		assertEquals(1, server.count("report/custom"));
	}

	@Test
	public void failedLoadShowsToast() throws Exception {
		server.stop();
		open("Bob");
		assertEquals("Could not load the updates", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likesLinkOpensLikedItems() throws Exception {
		UserActivity activity = open("Alice").get();
		activity.findViewById(R.id.user_num_likes).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, Start.open(BaseUserLikeItemsActivity.class, intent).get().updateInfosAdapter.getCount());
	}

	@Test
	public void entryTitleOpensArticle() throws Exception {
		UserActivity activity = open("Alice").get();
		activity.updateInfosAdapter.getView(0, null, null).findViewById(R.id.update_title).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(RoboGuice.getInjector(activity).getInstance(ArticlePageFactory.class).get().isLoading("i1"));
	}
}
