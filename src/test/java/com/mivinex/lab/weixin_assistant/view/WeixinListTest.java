/*
 * Robolectric tests of the account list in its two modes, 0 for a theme and 1 for a category, and
 * of its paging and failure paths. Helpers open a list, wait for its rows, read a row's texts and
 * the resource its action button was drawn from, and imitate a drag at the bottom. The tests check
 * row content and button art by install state, one-row growth of a category's second page, a whole
 * theme with no paging, and the empty and offline messages with retry.
 */
package com.mivinex.lab.weixin_assistant.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContentServer;

/** The account list (WeixinListActivity) by theme, category and search. */
@RunWith(RobolectricTestRunner.class)
public class WeixinListTest {
	static WeixinListActivity list(int mode, int id) {
		return Screens.open(WeixinListActivity.class, new Intent().putExtra("mode", mode).putExtra("id", id));
	}

	static ViewGroup rows(WeixinListActivity list) throws Exception {
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.list_container);
		// Rows arrive asynchronously, so this waits for the first one.
		Screens.idleUntil(() -> rows.getChildCount() > 0);
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int art(View row) {
		// Robolectric's shadow reports which drawable resource built the background, which tells
		// install art from open art.
		return shadowOf(row.findViewById(R.id.item_action).getBackground()).getCreatedFromResId();
	}

	/** Scrolls to the bottom and drags there, which asks for the next page where there is one. */
	static void dragToBottom(WeixinListActivity list) {
		View scroll = list.findViewById(R.id.list_scroll);
		// A large offset to reach the bottom, then a MOVE and an UP at one point and time to end a
		// drag there.
		scroll.scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void themeRowsShowGamesWithTheirArt() throws Exception {
		ContentServer server = Screens.server();
		// Only saiche is installed, so its row shows the open art, while the uninstalled Android
		// game and the iOS game show install art.
		PackageInfo saiche = new PackageInfo();
		saiche.packageName = "com.example.game.saiche";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(saiche);
		ViewGroup rows = rows(list(0, 3));
		assertEquals(4, rows.getChildCount());
		View row = rows.getChildAt(0);
		// Head pictures load asynchronously, after the rows themselves.
		Screens.idleUntil(() -> row.findViewById(R.id.item_head).getBackground() instanceof BitmapDrawable);
		assertTrue(row.findViewById(R.id.item_head).getBackground() instanceof BitmapDrawable);
		assertEquals("天天消消乐", text(row, R.id.item_name));
		// Game rows say how many are playing, where account rows say how many follow.
		assertEquals("安卓游戏 | " + server.fansNum(25) + "人正在玩", text(row, R.id.item_type));
		assertEquals(R.drawable.button_install, art(row));
		assertEquals(R.drawable.button_open, art(rows.getChildAt(1)));
		assertEquals("ios游戏 | " + server.fansNum(28) + "人正在玩", text(rows.getChildAt(3), R.id.item_type));
		assertEquals(R.drawable.button_install, art(rows.getChildAt(3)));
	}

	@Test
	public void categoryDragToBottomAppendsNextPage() throws Exception {
		ContentServer server = Screens.server();
		WeixinListActivity list = list(1, 2);
		ViewGroup rows = rows(list);
		// A category page holds 20 rows; this category has 21, so the drag brings exactly one
		// more.
		assertEquals(20, rows.getChildCount());
		View row = rows.getChildAt(0);
		assertEquals("美食日记", text(row, R.id.item_name));
		assertEquals("生活服务 | " + server.fansNum(4) + "人关注", text(row, R.id.item_type));
		assertEquals("跟着吃货走遍大街小巷", text(row, R.id.item_intro));
		assertEquals(R.drawable.button_open, art(row));
		dragToBottom(list);
		Screens.idleUntil(() -> rows.getChildCount() > 20);
		assertEquals(21, rows.getChildCount());
		assertEquals("理财小课堂", text(rows.getChildAt(20), R.id.item_name));
	}

	@Test
	public void themeOfTwentyRowsIsWholeAndDragToBottomLoadsNoMore() throws Exception {
		Screens.server();
		// Theme 0's id list is widened to accounts 1 to 22 in the shared data from Screens.data(),
		// more than one 20-row page.
		JSONObject theme = Screens.data().getJSONArray("themes").getJSONObject(0);
		JSONArray wx = theme.getJSONArray("WX");
		JSONArray twentyTwo = new JSONArray();
		for (int id = 1; id <= 22; id++)
			twentyTwo.put(id);
		theme.put("WX", twentyTwo);
		try {
			WeixinListActivity list = list(0, 1);
			ViewGroup rows = rows(list);
			// All 22 show at once because a theme is not cut into pages, and the drag adds
			// nothing.
			assertEquals(22, rows.getChildCount());
			dragToBottom(list);
			// Waits for the dialog the drag shows to close; by then any further page would have
			// arrived.
			Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(22, rows.getChildCount());
		} finally {
			// Restored in finally so the widened list does not outlive this test.
			theme.put("WX", wx);
		}
	}

	@Test
	public void emptyCategoryToastsAndFailureRetries() throws Exception {
		Screens.server();
		// Category 5 has no accounts, so only a toast comes.
		list(1, 5);
		Screens.idleUntil(() -> "此分类下暂无微信号".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("此分类下暂无微信号", ShadowToast.getTextOfLatestToast());
		// With the server stopped, a theme list shows the loading panel with the retry text; after
		// a restart, the refresh button loads the four rows.
		Screens.stopServer();
		WeixinListActivity list = list(0, 1);
		View panel = list.findViewById(R.id.loading_layout);
		Screens.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("网络不稳定，请点击刷新重试", text(panel, R.id.loading_text));
		Screens.server();
		panel.findViewById(R.id.button_refresh).performClick();
		assertEquals(4, rows(list).getChildCount());
	}
}
