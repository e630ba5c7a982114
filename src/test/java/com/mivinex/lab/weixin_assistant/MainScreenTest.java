/*
 * Robolectric tests of MainActivity's tab bar and static views, the push switch and cache clearing
 * on MoreActivity, the web portal on AppActivity, and PushMessageReceiver. MainActivity keeps its
 * tab host, tab items and flags in static fields, and PushManager keeps its tags and key in static
 * fields too. reset clears the flags and tags because they outlive each activity. Tab screens are
 * built through Screens.open after the main screen. assertSelected checks the tab backgrounds, and
 * updateCheckPosted looks through the main looper's queue without running it.
 */
package com.mivinex.lab.weixin_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.mivinex.lab.weixin_assistant.more.AppActivity;
import com.mivinex.lab.weixin_assistant.more.MoreActivity;
import com.mivinex.lab.weixin_assistant.push.PushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DbManager;
import unnamed.UpdateCheckTask;

/** The main screen, the settings tab, the app portal tab and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The URL that the portal tab must load, both at first and again on refresh.
	 */
	private static final String PORTAL = "http://u.360.cn/lite/portal.php?flag=nohead";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		// These static values would otherwise carry over from one test to the next.
		MainActivity.useAppTab = false;
		MainActivity.pushClicked = false;
		PushManager.tags.clear();
	}

	@Test
	public void fourTabsWithWordsAndIconsAndTabBarClickSelects() {
		Screens.main();
		String[] words = { "精品微信", "消息", "分类大全", "百宝箱" };
		int[] icons = { R.drawable.jingpin, R.drawable.xiaoxi, R.drawable.quanbu, R.drawable.bai_bao_xiang };
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadowOf(MainActivity.tabHost).getSpecByTag(words[i]);
			assertEquals(words[i], shadowOf(spec).getIndicatorLabel());
			assertEquals(icons[i], shadowOf(shadowOf(spec).getIndicatorIcon()).getCreatedFromResId());
			// With useAppTab false, the fourth tab opens tabActivities[4]; every other tab uses
			// its own index, so tab 2 opens tabActivities[2].
			assertEquals(MainActivity.tabActivities[i == 3 ? 4 : i].getName(),
					shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertSelected(MainActivity.tabFeatured, "精品微信");
		// Clicking an item on the tab bar switches the tab and moves the selected background to
		// that item.
		MainActivity.tabCategories.performClick();
		assertSelected(MainActivity.tabCategories, "分类大全");
	}

	@Test
	public void toolboxClickHidesRedDotForGood() {
		// Without the app tab, the red dot stays hidden.
		assertEquals(View.GONE, Screens.main().redDot.getVisibility());
		MainActivity.useAppTab = true;
		try {
			Screens.main();
			assertEquals(AppActivity.class.getName(), shadowOf(shadowOf(MainActivity.tabHost).getSpecByTag("百宝箱"))
					.getContentAsIntent().getComponent().getClassName());
			assertEquals(View.VISIBLE, MainActivity.redDot.getVisibility());
			MainActivity.tabToolbox.performClick();
			assertEquals(View.GONE, MainActivity.redDot.getVisibility());
			assertSelected(MainActivity.tabToolbox, "百宝箱");
			// The click is stored as click = 1 in the red preferences, which keeps the dot hidden
			// on the next launch below.
			assertEquals(1, app.getSharedPreferences("red", 0).getInt("click", 0));
			Screens.main();
			assertEquals(View.GONE, MainActivity.redDot.getVisibility());
		} finally {
			MainActivity.useAppTab = false;
		}
	}

	@Test
	public void firstLaunchSetsUpPushAndALaterLaunchChecksForUpdates() {
		// Clearing apiKey shows whether startup registers push.
		PushManager.apiKey = null;
		Robolectric.buildActivity(MainActivity.class).create();
		// A first launch queues no UpdateCheckTask.
		assertFalse(updateCheckPosted());
		// Running the queued startup work records update index 1, stores push as on and uid as -1,
		// registers push with the update tag and starts ApkDownloadService.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, app.getSharedPreferences("update", 0).getInt("index", 0));
		DbManager db = new DbManager(app);
		assertEquals(1, db.queryInt("my_set", "push"));
		assertEquals(-1, db.queryInt("my_set", "uid"));
		assertEquals("wxassistantpushkey", PushManager.apiKey);
		assertEquals(Arrays.asList("update"), new ArrayList<String>(PushManager.tags));
		assertEquals(ApkDownloadService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// push 0 (switched off) registers no tag on the next launch.
		db.saveInt("my_set", "push", 0);
		db.close();
		PushManager.tags.clear();
		Robolectric.buildActivity(MainActivity.class).create();
		// On this later launch an UpdateCheckTask is queued, and because push is 0 the tag set
		// stays empty.
		assertTrue(updateCheckPosted());
		assertTrue(PushManager.tags.isEmpty());
	}

	@Test
	public void settingsPushSwitchTurnsPushOffAndOn() {
		MoreActivity more = Screens.open(MoreActivity.class, new Intent());
		// A tab screen marks only the toolbox item as selected; with no tag given, the current tab
		// is not checked.
		assertSelected(MainActivity.tabToolbox, null);
		View button = more.findViewById(R.id.clean_button);
		DbManager db = new DbManager(app);
		// This button toggles push. Starting from on, the first click stores 0 and shows the off
		// image; the second click stores 1, shows the on image and registers the update tag again.
		for (int push : new int[] { 0, 1 }) {
			button.performClick();
			assertEquals(push, db.queryInt("my_set", "push"));
			assertEquals(push == 1 ? R.drawable.cell_on : R.drawable.cell_off,
					shadowOf(button.getBackground()).getCreatedFromResId());
			assertEquals(push == 1, PushManager.tags.contains("update"));
		}
		db.close();
	}

	@Test
	public void cacheClearingKillsOtherAppsThenToasts() throws Exception {
		// Four processes: two other apps, com.android.phone and this app's own :bdservice process.
		// The MoreActivity log shows that only entries 0 and 2 are killed.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> ps = new ArrayList<RunningAppProcessInfo>();
		for (String name : new String[] { "com.other.one", "com.android.phone", "com.other.two",
				app.getPackageName() + ":bdservice" })
			ps.add(new RunningAppProcessInfo(name, 1, null));
		shadowOf(am).setProcesses(ps);
		MoreActivity more = Screens.open(MoreActivity.class, new Intent());
		// Clearing the log first leaves only the kill lines under the MoreActivity tag.
		ShadowLog.clear();
		more.findViewById(R.id.push_layout).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在清理...", shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		// The clearing finishes later, so the main looper is idled until its closing toast
		// appears, and the progress dialog is gone by then.
		Screens.idleUntil(() -> "已清理缓存".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已清理缓存", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		List<String> killed = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoreActivity"))
			killed.add(item.msg);
		assertEquals(Arrays.asList("killBackgroundProcesses:0 com.other.one",
				"killBackgroundProcesses:2 com.other.two"), killed);
		// The shadow keeps only the last package that was killed.
		assertEquals("com.other.two", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void portalLoadsWithProgressAndErrorPanelRefreshes() {
		AppActivity page = Screens.open(AppActivity.class, new Intent());
		assertSelected(MainActivity.tabToolbox, null);
		WebView web = (WebView) page.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View panel = page.findViewById(R.id.status_layout);
		TextView status = (TextView) page.findViewById(R.id.status_text);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// onPageFinished dismisses the progress dialog and keeps the error panel hidden.
		client.onPageFinished(web, PORTAL);
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, panel.getVisibility());

		// An error shows the panel, and its text depends on whether any network is active.
		client.onReceivedError(web, -2, "down", PORTAL);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("网络不稳定，请点击刷新重试", status.getText().toString());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		client.onReceivedError(web, -2, "down", PORTAL);
		assertEquals("请先打开网络后，再刷新重试", status.getText().toString());

		// Loading another page first proves that the refresh button reloads the portal and shows a
		// new dialog.
		web.loadUrl("about:blank");
		page.findViewById(R.id.refresh_button).performClick();
		assertEquals(PORTAL, shadowOf(web).getLastLoadedUrl());
		dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		client.onPageFinished(web, PORTAL);
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void pageDownloadStartsApkDownloadServiceWithFileName() {
		AppActivity page = Screens.open(AppActivity.class, new Intent());
		shadowOf(app).clearStartedServices();
		String url = "http://127.0.0.1/apk/xiaoxiao.apk";
		shadowOf((WebView) page.findViewById(R.id.web_view)).getDownloadListener()
				.onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 4096);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ApkDownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals(url, start.getStringExtra("url"));
		// The name extra is the URL's last path segment, including its leading slash.
		assertEquals("/xiaoxiao.apk", start.getStringExtra("name"));
	}

	@Test
	public void backStepsBackInThePortalWhileItCan() {
		AppActivity page = Screens.open(AppActivity.class, new Intent());
		WebView web = (WebView) page.findViewById(R.id.web_view);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed and steps the web view back while it can go back; once it cannot,
		// onKeyDown returns false and goBack is not called again.
		shadowOf(web).setCanGoBack(true);
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void pushMessagesLogToastAndClickSelectsFeaturedTab() {
		String action = "com.baidu.android.pushservice.action.";
		// A MESSAGE intent logs its message_string.
		broadcast(new Intent(action + "MESSAGE").putExtra("message_string", "hello"));
		assertTrue(ShadowLog.getLogsForTag(PushMessageReceiver.TAG).stream()
				.anyMatch(item -> item.msg.equals("onMessage: hello")));
		broadcast(new Intent(action + "RECEIVE"));
		// A RECEIVE intent without a method shows no toast; with a method, the toast lists the
		// method, result 0 and the content bytes as text.
		assertNull(ShadowToast.getTextOfLatestToast());
		broadcast(new Intent(action + "RECEIVE").putExtra("method", "set_tags")
				.putExtra("content", "{\"ok\":1}".getBytes()));
		assertEquals("method : set_tags\n result: 0\n content = {\"ok\":1}", ShadowToast.getTextOfLatestToast());

		Screens.main();
		// Starting from the messages tab, a notification click sets pushClicked and selects the
		// featured tab.
		MainActivity.tabMessages.performClick();
		broadcast(new Intent(action + "notification.CLICK"));
		assertTrue(MainActivity.pushClicked);
		assertSelected(MainActivity.tabFeatured, "精品微信");
	}

	/** As the system delivers it (Robolectric registers no manifest receivers with a resource apk). */
	private void broadcast(Intent intent) {
		new PushMessageReceiver().onReceive(app, intent);
	}

	/** Only the given tab bar item has the selected background (and its tab is current, if given). */
	private static void assertSelected(TextView selected, String tag) {
		// The selected item must have the blank drawable as its background, and every other item
		// must have no background.
		for (TextView tab : new TextView[] { MainActivity.tabFeatured, MainActivity.tabMessages,
				MainActivity.tabCategories, MainActivity.tabToolbox })
			if (tab == selected)
				assertEquals(R.drawable.blank, shadowOf(tab.getBackground()).getCreatedFromResId());
			else
				assertNull(tab.getBackground());
		if (tag != null)
			assertEquals(tag, MainActivity.tabHost.getCurrentTabTag());
	}

	private static boolean updateCheckPosted() {
		// Walks the main looper's pending messages through the mMessages and next fields, looking
		// for an UpdateCheckTask callback without running anything.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
				m = ReflectionHelpers.getField(m, "next"))
			if (m.getCallback() instanceof UpdateCheckTask)
				return true;
		return false;
	}
}
