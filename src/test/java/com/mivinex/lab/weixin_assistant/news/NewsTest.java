/*
 * Tests the news screen and the article screen against the content server. Most assertions read
 * NewsActivity's static fields (headlineText, activeDots, inactiveDots, indicatorViews) and its
 * static accessors for the banner and the refresh view, so they depend on the activity just opened
 * having written them. shows() ties the headline, the dot pair and the pager position together,
 * and timed behaviour is driven by advancing the main looper. Tests that change server data or
 * stop the server restore it in finally blocks, so later tests see the normal content.
 */
package com.mivinex.lab.weixin_assistant.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.PullToRefreshView;
import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.Screens;
import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ContentServer;
import unnamed.InfiniteViewPager;

/** The News tab (banner of messages 1-6, list of 7-8) and the article screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Headlines of banner pages 0 to 4 in order. shows() indexes this array by page, so no test
	 * asserts page 5's headline.
	 */
	private static final String[] TITLES = { "分类大全全新改版", "本周热门公众号排行", "天天消消乐新关卡开放", "春季出游攻略合集", "健康饮食的十个小习惯" };

	/**
	 * Opens the news screen with the server running and returns only once the list has a row, that
	 * is, after the first load has finished.
	 */
	private static NewsActivity news() throws Exception {
		Screens.server();
		NewsActivity a = Screens.open(NewsActivity.class, new Intent());
		ViewGroup list = list(a);
		Screens.idleUntil(() -> list.getChildCount() > 0);
		return a;
	}

	private static ViewGroup list(NewsActivity a) {
		return (ViewGroup) a.findViewById(R.id.news_list_layout);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The banner shows page: its headline, its dot marked, its tile current. */
	private static void shows(NewsActivity a, int page) {
		assertEquals(TITLES[page], NewsActivity.headlineText.getText().toString());
		// Six indicator positions each have an active and an inactive view. At the shown page the
		// active view is visible and the inactive one invisible, and every other position is the
		// reverse.
		for (int i = 0; i < 6; i++) {
			assertEquals(i == page ? View.VISIBLE : View.INVISIBLE, ((View) NewsActivity.activeDots.get(i)).getVisibility());
			assertEquals(i == page ? View.INVISIBLE : View.VISIBLE, ((View) NewsActivity.inactiveDots.get(i)).getVisibility());
		}
		// getCurId is the logical page, which must agree with the headline and the dots.
		assertEquals(page, NewsActivity.getBanner(a).getCurId());
	}

	private static void touch(View v, int action, float y) {
		// Single-pointer event at x 20 with down time 0. It is recycled after dispatch, as
		// MotionEvent.obtain takes events from a shared pool.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void loadingMakesBannerOfFirstSixAndListRowsWhoseImagesFollow() throws Exception {
		NewsActivity a = news();
		// The first six messages become six banner pages and six indicators, and the remaining two
		// become the only list rows.
		assertEquals(6, NewsActivity.getBanner(a).getCount());
		assertEquals(6, NewsActivity.indicatorViews.size());
		shows(a, 0);
		ViewGroup list = list(a);
		assertEquals(2, list.getChildCount());
		assertEquals("理财入门：从记账开始", text(list.getChildAt(0), R.id.desc));
		assertEquals("三个月养成好习惯", text(list.getChildAt(0), R.id.info));
		assertEquals("口袋城堡登陆苹果商店", text(list.getChildAt(1), R.id.desc));
		View img0 = list.getChildAt(0).findViewById(R.id.news_item_images), img1 = list.getChildAt(1).findViewById(R.id.news_item_images);
		// Row thumbnails load after the rows exist, so wait until both backgrounds are set.
		Screens.idleUntil(() -> img0.getBackground() != null && img1.getBackground() != null);
		assertNotNull(img0.getBackground());
		assertNotNull(img1.getBackground());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closed
		// drawn twice, each banner page's picture still fills the page (thumbnails have their own)
		View screen = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		screen.draw(canvas);
		screen.draw(canvas);
		InfiniteViewPager banner = NewsActivity.getBanner(a);
		for (int i = 0; i < banner.getChildCount(); i++) {
			View page = banner.getChildAt(i);
			assertEquals(new Rect(0, 0, page.getWidth(), page.getHeight()), page.getBackground().getBounds());
		}
		// a row's intro is shown half-width
		a.addNewsItem(true, null, "t", "３Ｄ　ｇａｍｅ！", 9);
		assertEquals("3D game!", text(list.getChildAt(2), R.id.info));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void bannerAdvancesFollowsDotTapsAndOpensTheHeadlineShown() throws Exception {
		NewsActivity a = news();
		InfiniteViewPager banner = NewsActivity.getBanner(a);
		// The qualifier gives a width of 360 dp, which at Robolectric's default density is 360 px.
		assertEquals(360, banner.getWidth());
		// The product is computed in long, so the check fails if the app's int scroll offset had
		// wrapped.
		assertEquals((long) banner.getCurrentItem() * banner.getWidth(), banner.getScrollX()); // within an int
		// 3.1 s of looper time moves the banner exactly one page, from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // message 100
		shows(a, 1);
		((View) NewsActivity.inactiveDots.get(4)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shows(a, 4);
		((View) NewsActivity.inactiveDots.get(2)).performClick(); // backwards wraps forwards
		shadowOf(Looper.getMainLooper()).idle();
		shows(a, 2);
		// A down and an up only 5 px apart count as a tap, so the banner opens the article of the
		// page shown: page 2 is article id 3.
		touch(banner, MotionEvent.ACTION_DOWN, 30);
		touch(banner, MotionEvent.ACTION_UP, 35);
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("id", 0));
	}

	@Test
	public void fewerThanSixMessagesMakeASmallerBannerThatAdvances() throws Exception {
		Screens.server();
		JSONObject data = Screens.data();
		JSONArray all = data.getJSONArray("messages");
		// Keeps messages 0, 1, 2, 6 and 7, five in all, so the banner gets five pages and five
		// indicators.
		data.put("messages", new JSONArray().put(all.get(0)).put(all.get(1)).put(all.get(2)).put(all.get(6)).put(all.get(7)));
		try {
			NewsActivity a = Screens.open(NewsActivity.class, new Intent());
			// Waits for the banner to exist rather than for list rows, since all five messages fit
			// in the banner.
			Screens.idleUntil(() -> NewsActivity.getBanner(a) != null);
			assertEquals(5, NewsActivity.getBanner(a).getCount());
			assertEquals(5, NewsActivity.indicatorViews.size());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // message 100
			shows(a, 1);
		} finally {
			// Puts the original eight-message array back into the data object, so later tests load
			// the usual content.
			data.put("messages", all);
		}
	}

	@Test
	public void listRowOpensItsArticle() throws Exception {
		NewsActivity a = news();
		list(a).getChildAt(1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), open.getComponent().getClassName());
		// Row 1 holds the eighth message, so its article id is 8.
		assertEquals(8, open.getIntExtra("id", 0));
	}

	@Test
	public void failureShowsNetworkTextAndRefreshLoadsAgain() throws Exception {
		Screens.server();
		// Started and then stopped, so the screen's first load fails.
		Screens.stopServer();
		try {
			NewsActivity a = Screens.open(NewsActivity.class, new Intent());
			View panel = a.findViewById(R.id.status_layout);
			Screens.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
			assertEquals("网络不稳定，请点击刷新重试", text(a.getWindow().getDecorView(), R.id.status_text));

			// no active network: the text asks to turn it on
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			// With no active network, the refresh tap hides the panel at once. The load then fails
			// again, and the panel returns with the text asking to turn the network on.
			a.findViewById(R.id.refresh_button).performClick();
			assertEquals(View.GONE, panel.getVisibility());
			Screens.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
			assertEquals("请先打开网络后，再刷新重试", text(a.getWindow().getDecorView(), R.id.status_text));

			// With the server restarted, the next refresh succeeds: the panel hides, the two rows
			// appear and the banner starts again at page 0.
			Screens.server();
			a.findViewById(R.id.refresh_button).performClick();
			Screens.idleUntil(() -> list(a).getChildCount() > 0);
			assertEquals(View.GONE, panel.getVisibility());
			assertEquals(2, list(a).getChildCount());
			shows(a, 0);
		} finally {
			// Leaves the server running for later tests even if an assertion failed part way
			// through.
			Screens.server();
		}
	}

	@Test
	public void pullToRefreshLoadsAgainAndRc2KeepsWhatIsShown() throws Exception {
		NewsActivity a = news();
		PullToRefreshView pull = NewsActivity.getRefreshView(a);
		((View) NewsActivity.inactiveDots.get(4)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View row = list(a).getChildAt(0);
		// RC 2: the stored edit time is current, so banner page and rows stay
		pullDown(pull);
		shows(a, 4);
		assertSame(row, list(a).getChildAt(0));
		// with an older edit time the pull reloads: banner rebuilt at its first page, rows anew
		Field time = NewsActivity.class.getDeclaredField("lastEditTime");
		time.setAccessible(true);
		time.setLong(a, 0);
		pullDown(pull);
		shows(a, 0);
		assertNotSame(row, list(a).getChildAt(0));
		assertEquals(2, list(a).getChildCount());
	}

	/** A drag down and release, as the refresh view takes it once it has the gesture. */
	private static void pullDown(PullToRefreshView pull) throws Exception {
		// Raw events go straight to onTouchEvent: down at y 100, moves to 400 and 900, and up at
		// 900. The asserts show that this 800 px pull starts a refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } })
			pull.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 20, e[1], 0));
		// Releasing the pull enters REFRESHING at once. The view returns to PULL_TO_REFRESH only
		// when the load finishes, and that return is what the wait detects.
		assertEquals(PullToRefreshView.REFRESHING, pull.refreshState);
		Screens.idleUntil(() -> pull.refreshState == PullToRefreshView.PULL_TO_REFRESH);
		assertEquals(PullToRefreshView.PULL_TO_REFRESH, pull.refreshState);
	}

	/**
	 * Opens the article with the given id and returns when either the content or the error view is
	 * visible, so callers see the outcome of the first load.
	 */
	private static NewsInfoActivity article(int id) throws Exception {
		Screens.server();
		NewsInfoActivity a = Screens.open(NewsInfoActivity.class, new Intent().putExtra("id", id));
		Screens.idleUntil(() -> a.findViewById(R.id.content).getVisibility() == View.VISIBLE
				|| a.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void articleShowsAccountAndLoadsItsPageAndPanelOpensTheAccount() throws Exception {
		ContentServer server = Screens.server();
		NewsInfoActivity a = article(1);
		View v = a.getWindow().getDecorView();
		assertEquals("早间新闻速递", text(v, R.id.weixin_name));
		// Follower counts come from server.fansNum rather than being hard-coded.
		assertEquals("新闻资讯 | " + server.fansNum(1) + "人关注", text(v, R.id.category));
		assertEquals("微信号 : zaojianxinwen", text(v, R.id.status));
		assertNotNull(a.findViewById(R.id.image).getBackground());
		WebView web = (WebView) a.findViewById(R.id.webview);
		// The web view loads the page under the server's article path, named by the article id.
		assertEquals(server.url() + "article/1.html", shadowOf(web).getLastLoadedUrl());

		// Tapping the account panel starts the account screen with every account field as an
		// extra; code and url are the server's values for account 1.
		a.findViewById(R.id.wx_info).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(WeixinInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("id", 0));
		assertEquals("早间新闻速递", open.getStringExtra("name"));
		assertEquals("新闻资讯", open.getStringExtra("type"));
		assertEquals(server.fansNum(1), open.getIntExtra("watch", -1));
		assertEquals("zaojianxinwen", open.getStringExtra("account"));
		assertEquals("aXk1Zm9x", open.getStringExtra("code"));
		assertEquals(server.url() + "img/wx1.png", open.getStringExtra("url"));

		// a game's article: category alone, and its players
		View g = article(3).getWindow().getDecorView();
		assertEquals("天天消消乐", text(g, R.id.weixin_name));
		assertEquals("安卓游戏", text(g, R.id.category));
		// For a game the category line drops the follower count, and the status line shows the
		// player count taken from account 25's fans.
		assertEquals("有" + server.fansNum(25) + "人正在玩", text(g, R.id.status));
	}

	@Test
	public void unknownArticleShowsErrorAndRefreshRetries() throws Exception {
		// The server has no article with id 999, so the first load ends in the error view.
		NewsInfoActivity a = article(999);
		View error = a.findViewById(R.id.error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());
		assertEquals("网络不稳定，请点击刷新重试", text(error, R.id.error_text));
		// The refresh tap hides the error and shows the loading dialog right away. The wait then
		// needs both the error shown again and the dialog closed.
		a.findViewById(R.id.refresh).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Screens.idleUntil(() -> error.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, error.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
