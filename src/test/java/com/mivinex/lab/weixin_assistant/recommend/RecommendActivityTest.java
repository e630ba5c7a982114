/*
 * Tests the recommend tab. open() builds the main screen and then the tab, and stores the tab's
 * controller and row list in fields that text() and the pause/resume steps use, so every test
 * calls it first. Loading registers a uid with the server once, fills a three-page banner and six
 * rows, and then fetches the row images. The banner advances on a three-second timer only while
 * the tab is resumed. Other tests cover taps into the list and detail screens, the failure panel
 * and refresh, pull-to-refresh, and reloads triggered by the static flags
 * WeixinInfoActivity.needRefresh and MainActivity.pushClicked.
 */
package com.mivinex.lab.weixin_assistant.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.MainActivity;
import com.mivinex.lab.weixin_assistant.PullToRefreshView;
import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.Screens;
import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ContentServer;
import unnamed.ApiClient;

/** The Recommend tab against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	/**
	 * Set only by tests that read follower counts or the server url.
	 */
	private ContentServer server;
	/**
	 * Controller of the tab from the latest open(); pause() and resume() are driven through it.
	 */
	private ActivityController<RecommendActivity> tab;
	private ViewGroup list;

	/** Main screen, then the tab; waits for its six rows unless the stand-in is stopped. */
	private RecommendActivity open(boolean wait) throws Exception {
		Screens.main();
		tab = Robolectric.buildActivity(RecommendActivity.class).setup();
		list = (ViewGroup) tab.get().findViewById(R.id.list);
		// With wait false the caller expects a failed load, in which six rows never arrive.
		if (wait)
			Screens.idleUntil(() -> list.getChildCount() == 6);
		return tab.get();
	}

	private String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static int res(Drawable d) {
		// Resource id the drawable was created from, or 0 when there is no drawable, so
		// backgrounds can be compared with R.drawable constants.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void loadsBannerAndRowsRegisteringTheUidOnce() throws Exception {
		server = Screens.server();
		// The count is read before opening, so the test checks a difference of one whatever
		// earlier tests registered.
		int before = server.registered();
		open(true);
		assertEquals(before + 1, server.registered());
		// After registering, ApiClient.uid equals the server's registration count.
		assertEquals(server.registered(), ApiClient.uid);

		assertEquals("每日必读", RecommendActivity.bannerTitle.getText().toString());
		// The three banner pages each get a visible dot.
		assertEquals(3, RecommendActivity.bannerDots.size());
		for (int i = 0; i < 3; i++)
			assertEquals(View.VISIBLE, ((View) RecommendActivity.bannerDots.get(i)).getVisibility());

		assertEquals("早间新闻速递", text(0, R.id.weixin_name));
		assertEquals("新闻资讯 | " + server.fansNum(1) + "人关注", text(0, R.id.category));
		assertEquals("天天消消乐", text(2, R.id.weixin_name));
		assertEquals("安卓游戏 | " + server.fansNum(25) + "人正在玩", text(2, R.id.category));
		assertEquals("轻松好玩的三消游戏", text(2, R.id.introduction));
		// Row 0's level shows icon_bmw, row 2's shows icon_local and row 4 has none; opening the
		// state-1 row later clears its icon.
		assertEquals(R.drawable.icon_bmw, res(list.getChildAt(0).findViewById(R.id.level).getBackground()));
		assertEquals(R.drawable.icon_local, res(list.getChildAt(2).findViewById(R.id.level).getBackground()));
		assertNull(list.getChildAt(4).findViewById(R.id.level).getBackground());

		// Row images come afterwards through message 10.
		BooleanSupplier images = () -> {
			for (int i = 0; i < 6; i++) {
				Drawable d = list.getChildAt(i).findViewById(R.id.image).getBackground();
				if (!(d instanceof BitmapDrawable))
					return false;
			}
			return true;
		};
		Screens.idleUntil(images);
		assertTrue(images.getAsBoolean());

		// A later load reuses the stored uid.
		open(true);
		// The count is unchanged, so the second open made no new registration.
		assertEquals(before + 1, server.registered());
		assertEquals(server.registered(), ApiClient.uid);
	}

	@Test
	public void bannerAdvancesEveryThreeSecondsWhileShown() throws Exception {
		Screens.server();
		open(true);
		View dot1 = (View) RecommendActivity.bannerDots.get(0), dot2 = (View) RecommendActivity.bannerDots.get(1);
		// page_indicator_current marks the shown page. After 3 s dot 1 loses it and dot 2 gains
		// it.
		assertEquals(R.drawable.page_indicator_current, res(dot1.getBackground()));
		idle(3);
		assertEquals("吃喝玩乐", RecommendActivity.bannerTitle.getText().toString());
		assertEquals(R.drawable.page_indicator, res(dot1.getBackground()));
		assertEquals(R.drawable.page_indicator_current, res(dot2.getBackground()));
		idle(3);
		assertEquals("好玩的游戏", RecommendActivity.bannerTitle.getText().toString());

		// Pausing stops the timer: nine more seconds, which is three intervals, leave the title on
		// the third page.
		tab.pause();
		idle(9);
		assertEquals("好玩的游戏", RecommendActivity.bannerTitle.getText().toString());
	}

	@Test
	public void tapsOpenThemeListAndAccountDetail() throws Exception {
		server = Screens.server();
		RecommendActivity a = open(true);
		// Three seconds puts the banner on page 1, so the tap below opens that page's theme.
		idle(3);
		View pager = RecommendActivity.getBannerPager(a);
		// A down and an up 5 px and 50 ms apart count as a tap. The list intent carries mode 0,
		// the page title and theme id 2.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 105, 55, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent list0 = shadowOf(a).getNextStartedActivity();
		assertEquals(WeixinListActivity.class.getName(), list0.getComponent().getClassName());
		assertEquals(0, list0.getIntExtra("mode", -1));
		assertEquals("吃喝玩乐", list0.getStringExtra("title"));
		assertEquals(2, list0.getIntExtra("id", -1));

		View level = list.getChildAt(2).findViewById(R.id.level);
		// Row 2 is account 25, a state-1 game. Its account extra is an apk url and its code is a
		// package name.
		list.getChildAt(2).findViewById(R.id.content).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(WeixinInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(25, info.getIntExtra("id", -1));
		assertEquals(1, info.getIntExtra("state", -1));
		assertEquals("天天消消乐", info.getStringExtra("name"));
		assertEquals("安卓游戏", info.getStringExtra("type"));
		assertEquals(server.fansNum(25), info.getIntExtra("watch", -1));
		assertEquals(server.url() + "apk/xiaoxiao.apk", info.getStringExtra("account"));
		assertEquals("轻松好玩的三消游戏", info.getStringExtra("content"));
		assertEquals("com.example.game.xiaoxiao", info.getStringExtra("code"));
		assertEquals(server.url() + "img/wx25.png", info.getStringExtra("url"));
		// A state-1 row drops its level icon once opened.
		assertNull(level.getBackground());
	}

	@Test
	public void failureShowsErrorPanelAndRefreshLoadsAgain() throws Exception {
		Screens.server();
		// Stopping the server makes the first load fail, so open(false) skips the wait for rows.
		Screens.stopServer();
		try {
			RecommendActivity a = open(false);
			View error = a.findViewById(R.id.error);
			Screens.idleUntil(() -> error.getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, error.getVisibility());
			TextView errorText = (TextView) a.findViewById(R.id.error_text);
			assertEquals("网络不稳定，请点击刷新重试", errorText.getText().toString());
			assertEquals(0, list.getChildCount());
			// Without an active network the text asks to turn it on.
			ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The current network info is saved so it can be restored after the no-network check.
			NetworkInfo wifi = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
			a.findViewById(R.id.refresh).performClick();
			// Waits for the no-network message, which starts with 请 while the first message does
			// not.
			Screens.idleUntil(() -> errorText.getText().toString().startsWith("请"));
			assertEquals("请先打开网络后，再刷新重试", errorText.getText().toString());
			shadowOf(cm).setActiveNetworkInfo(wifi);
		} finally {
			Screens.server();
		}
		// With the server back, a refresh loads six rows, hides the error and shows the refresh
		// view again.
		tab.get().findViewById(R.id.refresh).performClick();
		Screens.idleUntil(() -> list.getChildCount() == 6);
		assertEquals("早间新闻速递", text(0, R.id.weixin_name));
		assertEquals(View.GONE, tab.get().findViewById(R.id.error).getVisibility());
		assertEquals(View.VISIBLE, tab.get().findViewById(R.id.refresh_view).getVisibility());
	}

	@Test
	public void pullToRefreshWithNothingNewKeepsRows() throws Exception {
		Screens.server();
		RecommendActivity a = open(true);
		View first = list.getChildAt(0);
		String shown = text(1, R.id.category);
		PullToRefreshView pull = RecommendActivity.getRefreshView(a);
		// An 800 px drag and release starts a refresh. With nothing new on the server the same row
		// views, category text and banner page remain.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 900, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 900, 0));
		assertEquals(PullToRefreshView.REFRESHING, pull.refreshState);
		Screens.idleUntil(() -> pull.refreshState == PullToRefreshView.PULL_TO_REFRESH);
		assertEquals(PullToRefreshView.PULL_TO_REFRESH, pull.refreshState);
		assertEquals(6, list.getChildCount());
		assertSame(first, list.getChildAt(0));
		assertEquals(shown, text(1, R.id.category));
		assertEquals("每日必读", RecommendActivity.bannerTitle.getText().toString());
	}

	@Test
	public void returnFromDetailRewritesGameRowCount() throws Exception {
		server = Screens.server();
		RecommendActivity a = open(true);
		// Cleared first, so the wait below sees the flag set by this detail screen and not one
		// left over from another test.
		WeixinInfoActivity.needRefresh = false;
		list.getChildAt(2).findViewById(R.id.content).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		// The tab is paused as if covered by the detail screen. increaseFans(25) is called before
		// that screen is built, and on resume the row must show server.fansNum(25).
		tab.pause();
		ApiClient.increaseFans(25);
		Robolectric.buildActivity(WeixinInfoActivity.class, info).setup();
		Screens.idleUntil(() -> WeixinInfoActivity.needRefresh);
		// Resuming consumes needRefresh: the game row's count is rewritten and the flag is reset
		// to false.
		tab.resume();
		assertEquals("安卓游戏 | " + server.fansNum(25) + "人正在玩", text(2, R.id.category));
		assertFalse(WeixinInfoActivity.needRefresh);
	}

	@Test
	public void pushClickReloadsOnNextResume() throws Exception {
		Screens.server();
		open(true);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Once the first load's dialog closes, a plain pause and resume shows no new dialog.
		Screens.idleUntil(() -> !loading.isShowing());
		tab.pause().resume();
		assertSame(loading, ShadowDialog.getLatestDialog());

		// With pushClicked set, the next resume clears it and reloads, showing a new loading
		// dialog that closes when the load ends.
		MainActivity.pushClicked = true;
		tab.pause().resume();
		assertFalse(MainActivity.pushClicked);
		Dialog reload = ShadowDialog.getLatestDialog();
		assertTrue(reload != loading && reload.isShowing());
		Screens.idleUntil(() -> !reload.isShowing());
		assertFalse(reload.isShowing());
	}
}
