/*
 * Robolectric tests that drive the app's screens end to end against a StubServer, started fresh
 * for each test from stubs/data.json with a user already signed in. After each click or screen
 * start they call Start.settle, so background tasks finish and their results reach the main looper
 * before anything is asserted. They cover the user update list and its file cache, follow and
 * comment actions, the profile header links, the article page and its cache, and sharing.
 * server.count gives how many requests hit a path, which is how the tests show that cached data
 * saved a fetch.
 */
package com.qualeto.android.controller.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.preference.*;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_5gH9khoq.R;
import com.qualeto.android.config.*;
import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter.UpdatesData;
import com.qualeto.android.model.domain.*;
import com.qualeto.model.domain.mobile.*;
import com.qualeto.model.service.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import stub.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server and a signed-in login user written to preferences.
		server = Start.startServer();
	}

	@After
	public void tearDown() throws Exception {
		// Lets tasks that are still running finish before the server goes away.
		Start.settle();
		server.stop();
	}

	private static TextView view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	private static Intent next(Activity activity) {
		// Takes the next started intent off the shadow's queue, so a second call returns the one
		// started after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void click(View view) throws Exception {
		// performClick runs the handler at once; settle then waits for the work the handler
		// started.
		view.performClick();
		Start.settle();
	}

	@Test
	public void aboutScreenIsTitledAboutUs() throws Exception {
		assertEquals("About us", Start.open(AboutActivity.class, null).get().getTitle());
	}

	@Test
	public void ownListFillsItsEmptyCacheAndPreloadsArticlesOnceThenComesFromTheCacheAndOpensAnArticle() throws Exception {
		// The first open finds no cache, fetches the five updates and toasts how many are new.
		UserActivity activity = Start.openUserPage("Alice").get();
		assertEquals(5, activity.updateInfosAdapter.getCount());
		assertEquals("5 new updates", ShadowToast.getTextOfLatestToast());
		// The second open reads the cached list, so the updates request count stays at one.
		activity = Start.openUserPage("Alice").get();
		assertEquals(5, activity.updateInfosAdapter.getCount());
		assertEquals(1, server.count("user/updates"));
		// Position 0 of the list view's own adapter is the refresh header. After the refresh, the
		// batch article request has still run only once.
		click(activity.updateListView.getAdapter().getView(0, null, null));
		assertEquals(1, server.count("article/batch"));
		// The title view of the first entry opens the article, and the page it starts must begin
		// with its counts line.
		click(activity.updateInfosAdapter.getView(0, null, null).findViewById(R.id.update_title));
		assertTrue(openArticle(next(activity)).articlePage.getText().toString().startsWith("2 likes · 4 comments"));
	}

	@Test
	public void cachedListLoadsMoreThenRefreshesWithoutRepeats() throws Exception {
		UserActivity activity = Start.openUserPage("Alice").get();
		UpdatesData data = activity.updateInfosAdapter.getUpdatesData();
		// Keeps entries 1 and 2 of the five: subList(3, 5).clear() drops the last two, then
		// remove(0) drops the first.
		data.getUpdateInfos().subList(3, 5).clear();
		data.getUpdateInfos().remove(0);
		// maxActionTimeInMs is set to the action time of the second kept entry.
		data.setMaxActionTimeInMs(data.getUpdateInfos().get(1).getActionTime().getTime());
		// Saved under the file name the screen reads for this user's updates, so the next open
		// starts from this trimmed list.
		activity.fileHelper.write(data, "UPDATE_Alice");
		activity = Start.openUserPage("Alice").get();
		assertEquals(2, activity.updateInfosAdapter.getCount());
		// Position 4 lands on the load-more footer, and loading more brings the count from 2 to 4.
		click(activity.updateListView.getAdapter().getView(4, null, null));
		assertEquals(4, activity.updateInfosAdapter.getCount());
		// Position 0 is the refresh header. The refresh finds one new update, and the cache is
		// saved with all five entries.
		click(activity.updateListView.getAdapter().getView(0, null, null));
		assertEquals("1 new updates", ShadowToast.getTextOfLatestToast());
		assertEquals(5, activity.fileHelper.read("UPDATE_Alice", UpdatesData.class).getUpdateInfos().size());
	}

	@Test
	public void otherUsersPageFollowsAndUnfollowsAndKeepsItsStateWhenRecreated() throws Exception {
		ActivityController<UserActivity> controller = Start.openUserPage("Bob");
		UserActivity activity = controller.get();
		// The first click unfollows, so the button offers Follow and the fan count drops to 0; the
		// second click follows again and the count returns to 1.
		click(view(activity, R.id.user_button));
		assertEquals("Follow", view(activity, R.id.user_button).getText());
		assertEquals("0 fans", view(activity, R.id.user_num_fans).getText());
		click(view(activity, R.id.user_button));
		assertEquals("1 fans", view(activity, R.id.user_num_fans).getText());
		// After recreation, the screen must show the followed state and both updates again without
		// any further clicks.
		controller.recreate();
		Start.settle();
		assertEquals("Unfollow", view(controller.get(), R.id.user_button).getText());
		assertEquals(2, controller.get().updateInfosAdapter.getCount());
	}

	@Test
	public void answerWithoutUpdateEntriesIsReportedAndAFailedLoadShowsItsToast() throws Exception {
		// This user's answer has no update entries, and the app reports that through one
		// report/custom request.
		Start.openUserPage("Nobody");
		assertEquals(1, server.count("report/custom"));
		// With the server stopped, the next page load fails and shows its error toast.
		server.stop();
		Start.openUserPage("Bob");
		assertEquals("Could not load the updates", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headerOpensLikedItemsRelationsAndWeibo() throws Exception {
		UserActivity activity = Start.openUserPage("Alice").get();
		// Each header link starts a screen. The test opens the intent that was sent and checks
		// what that screen shows.
		click(view(activity, R.id.user_num_likes));
		assertEquals(2, Start.open(BaseUserLikeItemsActivity.class, next(activity)).get().updateInfosAdapter.getCount());
		click(view(activity, R.id.user_num_followings));
		assertEquals("Bob", Start.open(BaseUserRelationActicity.class, next(activity)).get().getListAdapter().getItem(0).toString());
		// The weibo link opens a web view titled with the user's screen name, read from the tags
		// that displayUserInfo set.
		click(view(activity, R.id.user_weibo));
		assertEquals("Alice", Start.open(BaseWebViewActivity.class, next(activity)).get().getTitle());
	}

	@Test
	public void ownPageShowsTheFollowBadgeUntilTheFansListOpensReloadsAfterAccountSettingsAndTakesTheNightSkin() throws Exception {
		((AbstractMainApplication) RuntimeEnvironment.getApplication()).getUnreadNotificationCount().setNumFollowNotification(3);
		// The three follow notifications set on the application before the page opens make the
		// badge show 3.
		UserActivity activity = Start.openUserPage("Alice").get();
		assertEquals("3", view(activity, R.id.user_follow_notification_count).getText());
		// Opening the fans list hides the badge.
		click(view(activity, R.id.user_num_fans));
		assertEquals(View.GONE, view(activity, R.id.user_follow_notification_count).getVisibility());
		assertEquals("Carol", Start.open(BaseUserRelationActicity.class, next(activity)).get().getListAdapter().getItem(0).toString());
		// On one's own page the button opens account settings for a result. An OK result reloads
		// the user detail, which makes two user/detail requests.
		click(view(activity, R.id.user_button));
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		Start.settle();
		assertEquals(2, server.count("user/detail"));
		// With night_mode on, onResume applies the night skin, and the container takes the night
		// background colour.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("night_mode", true).commit();
		activity.onResume();
		assertEquals(0xFF808080, ((ColorDrawable) activity.findViewById(R.id.container).getBackground()).getColor());
	}

	/**
	 * Clicks an entry's comment to open its dialog, then picks the dialog item at index operation;
	 * the tests use 0 to toggle the like and 1 to delete.
	 */
	private static void operateOnComment(UserActivity activity, int position, int operation) throws Exception {
		click(activity.updateInfosAdapter.getView(position, null, null).findViewById(R.id.update_comment));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(operation);
		Start.settle();
	}

	@Test
	public void unlikingAndLikingACommentUpdatesEveryEntryShowingIt() throws Exception {
		UserActivity activity = Start.openUserPage("Alice").get();
		// Entry 2 replies to the comment shown in entry 1, so both entries hold a detail of that
		// same comment.
		MobileCommentDetail replied = ((MobileCommentUpdateEntry) activity.updateInfosAdapter.getItem(2)).getRepliedCommentDetail();
		// The first toggle unlikes: entry 1 shows 1 like, and the replied detail held by entry 2
		// also drops to unliked with a count of 1.
		operateOnComment(activity, 1, 0);
		assertEquals("“I should try this.” (1 likes)", ((TextView) activity.updateInfosAdapter.getView(1, null, null).findViewById(R.id.update_comment)).getText());
		assertFalse(replied.isLikedByLogin());
		assertEquals(1, replied.getLikeCount());
		// The second toggle likes the comment again, so the detail held by entry 2 goes back to
		// liked with a count of 2.
		operateOnComment(activity, 1, 0);
		assertTrue(replied.isLikedByLogin());
		assertEquals(2, replied.getLikeCount());
		// Each toggle sends one request, so the delete and add requests together make two.
		assertEquals(2, server.count("comment/like/delete") + server.count("comment/like/add"));
	}

	@Test
	public void deletingACommentDropsItsEntryAndKeepsTheReplyingOneInTheCache() throws Exception {
		// Deletes the comment shown by entry 2. Reopening must read four entries from the cache
		// without a new updates request, and entry 0 must have lost its replied comment.
		operateOnComment(Start.openUserPage("Alice").get(), 2, 1);
		UserActivity activity = Start.openUserPage("Alice").get();
		assertEquals(4, activity.updateInfosAdapter.getCount());
		assertNull(((MobileCommentUpdateEntry) activity.updateInfosAdapter.getItem(0)).getRepliedCommentDetail());
		assertEquals(1, server.count("user/updates"));
	}

	private static ArticleActivity openArticle(Intent intent) throws Exception {
		return Start.open(ArticleActivity.class, intent).get();
	}

	private static ArticleActivity openArticle(String itemId) throws Exception {
		// Builds a minimal item through the same field-based mapper the app uses, so the private
		// fields are filled.
		MobileItem item = new JacksonMapper().fromJson("{\"id\":\"" + itemId + "\",\"title\":\"T\",\"url\":\"u\"}", MobileItem.class);
		return openArticle(BaseArticleActivity.createDefaultIntent(RuntimeEnvironment.getApplication(), new ArticleInfo(item)));
	}

	@Test
	public void uncachedArticleIsFetchedCachedAndShownWithItsInfoThenReadFromTheCacheAndCommentsUpdateItsCounts() throws Exception {
		// Item i1 is not cached yet, so opening it fetches the article from the server.
		ArticleActivity activity = openArticle("i1");
		Spanned page = (Spanned) activity.articlePage.getText();
		assertTrue(page.toString().startsWith("0 likes · 4 comments\nSeven days"));
		// The first image is capped at 320 pixels wide, the screenWidth carried in the page's
		// content.
		assertEquals(320, page.getSpans(0, page.length(), ImageSpan.class)[0].getDrawable().getBounds().width());
		assertEquals(16f, activity.articlePage.getTextSize(), 0);
		assertEquals("2 likes, you too · 4 comments", view(activity, R.id.article_info).getText());
		// The cached HTML already holds the converted size of 320 by 160.
		assertTrue(Files.readString(new File(activity.getCacheDir(), "articles/i1").toPath()).contains("width=\"320\" height=\"160\""));
		// Loading the article again reads it from the cache, so the batch request count stays at
		// one.
		activity.articlePage.load(activity.articleInfo);
		Start.settle();
		assertEquals(1, server.count("article/batch"));
		assertTrue(activity.articlePage.getText().toString().contains("Seven days"));
		view(activity, R.id.article_info).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The comments screen returns 5 comments and 2 weibo comments, so both the info line and
		// the page must show 7.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("numUsersCommentIt", 5L).putExtra("numWeiboCommentIt", 2L));
		assertEquals("2 likes, you too · 7 comments", view(activity, R.id.article_info).getText());
		assertTrue(activity.articlePage.getText().toString().startsWith("2 likes · 7 comments"));
	}

	@Test
	public void shareListLeavesOutWeChatWithoutAnAppIdAndSharesTheArticle() throws Exception {
		ArticleActivity activity = openArticle("i2");
		ViewGroup shareList = activity.findViewById(R.id.share_list);
		// With no app id set, the share list holds two items; once weixinAppId is set, neither
		// weixin item is left out.
		assertEquals(2, shareList.getChildCount());
		activity.weixinAppId = "wx";
		assertFalse(activity.shouldOmitShareItem(R.drawable.share_weixin) || activity.shouldOmitShareItem(R.drawable.share_pengyouquan));
		// The first share item sends a chooser whose inner intent carries the title and the URL
		// joined by a space.
		shareList.getChildAt(0).performClick();
		Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T u", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void failedArticleLoadShowsTheError() throws Exception {
		// With the server stopped, the article load fails and the page holds only the error text.
		server.stop();
		assertEquals("Could not load the article", openArticle("i2").articlePage.getText().toString());
	}
}
