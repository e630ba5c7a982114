/*
 * Robolectric tests of the account detail screen reached by clicking the first row of a list.
 * rowIntent() opens a list and returns the intent the click starts, and details() opens
 * WeixinInfoActivity with it and waits until its picture strip and head picture are loaded. The
 * tests check the extras, the shown texts, the picture list saved in DbManager and the static
 * needRefresh flag the list reads on resume. They also check the full-size picture screen, which
 * gets its bitmap through the static mPicBitmap.
 */
package com.mivinex.lab.weixin_assistant.view;

import static com.mivinex.lab.weixin_assistant.view.WeixinListTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.Screens;
import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ContentServer;
import unnamed.ApiClient;
import unnamed.DbManager;
import unnamed.DeviceInfo;

/** Account details (WeixinInfoActivity) opened from a list row, and the full-size picture. */
@RunWith(RobolectricTestRunner.class)
public class WeixinInfoTest {
	/**
	 * Kept static so a test can pause and resume the list after the details are shown and check
	 * what it reloads.
	 */
	static ActivityController<WeixinListActivity> list;

	static Intent rowIntent(int mode, int id) throws Exception {
		Screens.main();
		list = Robolectric.buildActivity(WeixinListActivity.class,
				new Intent().putExtra("mode", mode).putExtra("id", id)).setup();
		// rows() waits for the list to load before the first row's layout is clicked.
		WeixinListTest.rows(list.get()).getChildAt(0).findViewById(R.id.item_layout).performClick();
		// Robolectric only records the started intent; the details activity is built from it
		// separately.
		return shadowOf(list.get()).getNextStartedActivity();
	}

	static WeixinInfoActivity details(Intent it, int pics) throws Exception {
		WeixinInfoActivity info = Robolectric.buildActivity(WeixinInfoActivity.class, it).setup().get();
		ViewGroup strip = (ViewGroup) info.findViewById(R.id.info_pic_container);
		// Only the last strip child is waited for; the count and the head picture asserted next
		// are expected to be final by then.
		Screens.idleUntil(() -> strip.getChildCount() == pics
				&& strip.getChildAt(pics - 1).getBackground() instanceof BitmapDrawable);
		assertEquals(pics, strip.getChildCount());
		assertTrue(info.findViewById(R.id.item_head).getBackground() instanceof BitmapDrawable);
		return info;
	}

	@Test
	public void rowOpensDetailsWhichHandBackNewFans() throws Exception {
		ContentServer server = Screens.server();
		// The flag is static and shared with other tests, so it is reset first and the true seen
		// later must come from this test.
		WeixinInfoActivity.needRefresh = false;
		Intent it = rowIntent(0, 1);
		assertEquals(WeixinInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("id", 0));
		assertEquals("早间新闻速递", it.getStringExtra("name"));
		assertEquals("新闻资讯", it.getStringExtra("type"));
		assertEquals("zaojianxinwen", it.getStringExtra("account"));
		assertEquals("aXk1Zm9x", it.getStringExtra("code"));
		assertEquals(server.url() + "img/wx1.png", it.getStringExtra("url"));
		int fans = server.fansNum(1);
		// The watch extra carries the count the row showed when clicked.
		assertEquals(fans, it.getIntExtra("watch", 0));
		// One fan is added on the server before the details open, so their text showing fans+1
		// proves the count was fetched again and not taken from the extra.
		ApiClient.increaseFans(1);
		// State 2 selects entry 2 of RecommendActivity.LEVEL_ICONS for the level badge, and two
		// pictures are expected.
		View info = details(it.putExtra("state", 2), 2).getWindow().getDecorView();
		assertEquals(RecommendActivity.LEVEL_ICONS[2],
				shadowOf(info.findViewById(R.id.item_level).getBackground()).getCreatedFromResId());
		assertEquals("早间新闻速递", text(info, R.id.item_name));
		assertEquals("新闻资讯 | " + (fans + 1) + "人关注", text(info, R.id.item_type));
		assertEquals("微信号 : zaojianxinwen", text(info, R.id.info_content));
		assertEquals("每天早上七点,十条新闻看天下", text(info, R.id.item_intro));
		// The picture urls are saved as a JSON array keyed by account name; entry 1 is the second
		// screenshot.
		JSONArray saved = new JSONArray(new DbManager(info.getContext()).queryString("zaojianxinwen"));
		assertEquals(server.url() + "img/shot1_2.png", saved.getString(1));
		// Set because the fan count changed; pausing and resuming the list makes it reload, show
		// the new count and clear the flag.
		assertTrue(WeixinInfoActivity.needRefresh);
		list.pause().resume();
		View row = ((ViewGroup) list.get().findViewById(R.id.list_container)).getChildAt(0);
		assertEquals("新闻资讯 | " + (fans + 1) + "人关注", text(row, R.id.item_type));
		assertFalse(WeixinInfoActivity.needRefresh);
	}

	@Test
	public void offlineDetailsUseSavedPictureList() throws Exception {
		ContentServer server = Screens.server();
		WeixinInfoActivity.needRefresh = false;
		Intent it = rowIntent(1, 2);
		Context app = list.get().getApplicationContext();
		// One saved picture under this row's account.
		new DbManager(app).insertUrl("meishiriji", new JSONArray().put(server.url() + "img/saved.png").toString());
		// With no active network the details must fall back to the saved list, so one picture
		// shows and needRefresh stays false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		details(it, 1);
		assertFalse(WeixinInfoActivity.needRefresh);
	}

	@Test
	public void loadedPictureOpensFullSizeAndClickCloses() throws Exception {
		ContentServer server = Screens.server();
		// Row 0 of theme 3 is the game with id 25, which has three pictures.
		WeixinInfoActivity info = details(rowIntent(0, 3), 3);
		View root = info.getWindow().getDecorView();
		assertEquals("安卓游戏", text(root, R.id.item_type));
		// For a game the info line gives the player count instead of the account.
		assertEquals("有" + server.fansNum(25) + "人正在玩", text(root, R.id.info_content));
		assertEquals(R.drawable.button_install, WeixinListTest.art(root));
		((ViewGroup) info.findViewById(R.id.info_pic_container)).getChildAt(1).performClick();
		// Clicking the second picture started WeixinInfoPicActivity and put that very bitmap into
		// the static mPicBitmap, which is how the bitmap reaches the full-size screen.
		Intent it = shadowOf(info).getNextStartedActivity();
		assertEquals(WeixinInfoPicActivity.class.getName(), it.getComponent().getClassName());
		assertSame(WeixinInfoActivity.getPicBitmaps(info).get(1), WeixinInfoActivity.mPicBitmap);
		WeixinInfoPicActivity pic = Robolectric.buildActivity(WeixinInfoPicActivity.class, it).setup().get();
		// The picture view is the child of the content root's first child, and its background must
		// wrap that same bitmap.
		View full = ((ViewGroup) pic.findViewById(android.R.id.content)).getChildAt(0);
		full = ((ViewGroup) full).getChildAt(0);
		assertSame(WeixinInfoActivity.mPicBitmap, ((BitmapDrawable) full.getBackground()).getBitmap());
		// Scaled to fit: either its width equals the screen width less 32 or its height equals the
		// screen height less 64.
		assertTrue(full.getLayoutParams().width == DeviceInfo.screenWidth - 32
				|| full.getLayoutParams().height == DeviceInfo.screenHeight - 64);
		full.performClick();
		assertTrue(pic.isFinishing());
		// With no bitmap set the screen finishes as soon as it is set up; clearing it also keeps
		// it from reaching later tests.
		WeixinInfoActivity.mPicBitmap = null;
		assertTrue(Robolectric.buildActivity(WeixinInfoPicActivity.class, it).setup().get().isFinishing());
	}
}
