/*
 * Drives the categories screen against the content server. Loading fills one row per category, and
 * a failed load shows a status panel whose refresh button reloads. The search button either toasts
 * on empty input or starts a WeixinListActivity. Activities open through Screens.open, and
 * asynchronous results are waited for with Screens.idleUntil. The search helper builds the started
 * list activity from its intent, and later waits run against that activity's views.
 */
package com.mivinex.lab.weixin_assistant.all;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.Screens;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The categories tab (分类大全) and its search. */
@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {
	/**
	 * Text of the TextView with the given id under v, as a String for assertEquals.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void rowPerCategoryOpensItsList() throws Exception {
		Screens.server();
		AllActivity all = Screens.open(AllActivity.class, new Intent());
		ViewGroup rows = (ViewGroup) all.findViewById(R.id.news_list_layout);
		Screens.idleUntil(() -> rows.getChildCount() > 0);
		// Five categories come back. The first row's image arrives as a BitmapDrawable background,
		// and its info line joins the category's account names with commas.
		assertEquals(5, rows.getChildCount());
		View row = rows.getChildAt(0);
		assertTrue(row.findViewById(R.id.iv_bm).getBackground() instanceof BitmapDrawable);
		assertEquals("新闻资讯", text(row, R.id.name));
		assertEquals("新闻、时事、财经", text(row, R.id.desc));
		assertEquals("早间新闻速递,财经观察,科技前沿", text(row, R.id.info));
		// 影音娱乐 has no accounts: the stand-in sends no NAMELIST
		assertEquals("暂无微信号信息", text(rows.getChildAt(4), R.id.info));
		rows.getChildAt(1).performClick();
		Intent it = shadowOf(all).getNextStartedActivity();
		assertEquals(WeixinListActivity.class.getName(), it.getComponent().getClassName());
		// Tapping the second row sends mode 1 with category id 2 and the category name as title;
		// the search below sends mode 2 instead.
		assertEquals(1, it.getIntExtra("mode", 0));
		assertEquals(2, it.getIntExtra("id", 0));
		assertEquals("生活服务", it.getStringExtra("title"));
	}

	@Test
	public void failureShowsRetryWhichReloads() throws Exception {
		Screens.server();
		// Starting and then stopping the server makes the first load fail and show the status
		// panel. Restarting it before the refresh tap lets the reload succeed and hide the panel
		// again.
		Screens.stopServer();
		AllActivity all = Screens.open(AllActivity.class, new Intent());
		View panel = all.findViewById(R.id.status_layout);
		Screens.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("网络不稳定，请点击刷新重试", text(all.getWindow().getDecorView(), R.id.status_text));
		Screens.server();
		all.findViewById(R.id.refresh_button).performClick();
		ViewGroup rows = (ViewGroup) all.findViewById(R.id.news_list_layout);
		Screens.idleUntil(() -> rows.getChildCount() > 0);
		assertEquals(5, rows.getChildCount());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void searchListsMatchingAccounts() throws Exception {
		Screens.server();
		AllActivity all = Screens.open(AllActivity.class, new Intent());
		all.findViewById(R.id.search_button).performClick();
		// An empty key only toasts, so no activity is started and getNextStartedActivity returns
		// null.
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(all).getNextStartedActivity());
		ViewGroup rows = search(all, "家");
		Screens.idleUntil(() -> rows.getChildCount() > 0);
		// Three accounts match the key, and each row's name contains it.
		assertEquals(3, rows.getChildCount());
		for (int i = 0; i < 3; i++)
			assertTrue(text(rows.getChildAt(i), R.id.item_name).contains("家"));
		search(all, "没有这个号");
		// A key with no matches still opens the list screen, because search() asserts the started
		// intent. That screen then toasts that there is no result, so the wait is on the toast
		// text rather than on rows.
		Screens.idleUntil(() -> "此关键字搜索无结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("此关键字搜索无结果", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Types the key, taps search, and asserts that a mode-2 intent was started. It then builds the
	 * list activity from that intent, checks that its title is the key, and returns its row
	 * container for the caller to wait on.
	 */
	private static ViewGroup search(AllActivity all, String key) {
		((EditText) all.findViewById(R.id.search_input)).setText(key);
		all.findViewById(R.id.search_button).performClick();
		Intent it = shadowOf(all).getNextStartedActivity();
		assertEquals(2, it.getIntExtra("mode", 0));
		WeixinListActivity list = Robolectric.buildActivity(WeixinListActivity.class, it).setup().get();
		assertEquals(key, text(list.getWindow().getDecorView(), R.id.title_text));
		return (ViewGroup) list.findViewById(R.id.list_container);
	}
}
