/*
 * Robolectric tests that press the action button on the first row of a category list and check
 * what follows. Every press must start AddWatchService for the row's id, and that service is run
 * by hand and must raise the id's fan count on the server by exactly one. button() opens the list
 * and clears what loading recorded, and press() clicks, checks the watch service and returns the
 * first service started. Each test then checks the activity, toast, dialog or download the press
 * led to. Installed packages are faked through the shadow package manager between presses on one
 * button.
 */
package com.mivinex.lab.weixin_assistant.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.mivinex.lab.weixin_assistant.AddWatchService;
import com.mivinex.lab.weixin_assistant.ApkDownloadService;
import com.mivinex.lab.weixin_assistant.R;
import com.mivinex.lab.weixin_assistant.Screens;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.WatchThread;

/** The action button of a list row, for each platform type, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	/**
	 * Robolectric builds a new test instance and application for each test, so these start fresh
	 * each time; shadowApp records started services and activities, and pm lets a test install and
	 * remove packages.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

	/** The action button of the first row of the category's list. */
	private Button button(int category) throws Exception {
		// Started before the list opens so the list can load its rows from the server.
		Screens.server();
		// Mode 1 with the id picks a category list; the tests below use categories 1, 3 and 4.
		Intent intent = new Intent().putExtra("mode", 1).putExtra("id", category);
		ViewGroup rows = Screens.open(WeixinListActivity.class, intent).findViewById(R.id.list_container);
		Screens.idleUntil(() -> rows.getChildCount() > 0);
		// Loading the list may itself start services or activities; clearing both leaves only what
		// the press causes for press() and the tests to read.
		shadowApp.clearStartedServices();
		shadowApp.clearNextStartedActivities();
		return rows.getChildAt(0).findViewById(R.id.item_action);
	}

	/** Presses; the last service started must be AddWatchService with the id, whose run adds a fan. Returns the first. */
	private Intent press(Button button, int id) throws Exception {
		// Count before the press, so the assertion below can demand exactly one more rather than
		// any growth.
		int fans = Screens.server.fansNum(id);
		button.performClick();
		// A press may start more than one service: the watch service must be the last, and the
		// first is returned, which for a game is the download request.
		List<Intent> started = shadowApp.getAllStartedServices();
		// Cleared so the next press sees only its own services.
		shadowApp.clearStartedServices();
		Intent watch = started.get(started.size() - 1);
		assertEquals(AddWatchService.class.getName(), watch.getComponent().getClassName());
		assertEquals(id, watch.getIntExtra("id", -1));
		// Robolectric only records startService calls, so the service is created and started by
		// hand with the recorded intent to make the watch happen.
		Robolectric.buildService(AddWatchService.class, watch).create().startCommand(0, 1);
		// The increase reaches the server asynchronously, hence the wait before the exact check.
		Screens.idleUntil(() -> Screens.server.fansNum(id) > fans);
		assertEquals(fans + 1, Screens.server.fansNum(id));
		// When only the watch service was started, first and last are the same intent.
		return started.get(0);
	}

	@Test
	public void weixinOpensByVersionOrOffersItsDownloadPage() throws Exception {
		Button button = button(1);
		PackageInfo mm = new PackageInfo();
		mm.packageName = "com.tencent.mm";
		// At version 355 the launcher is opened directly, the account is copied to the clipboard
		// and a toast says so.
		mm.versionCode = 355;
		pm.installPackage(mm);
		press(button, 1);
		Intent intent = shadowApp.getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.LauncherUI", intent.getComponent().getClassName());
		assertEquals("zaojianxinwen", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("微信号已复制到剪切板", ShadowToast.getTextOfLatestToast());

		// At 354 the launcher still opens but gets the account as the intent action; every press
		// is also counted as one more watch.
		mm.versionCode = 354;
		pm.installPackage(mm);
		press(button, 1);
		intent = shadowApp.getNextStartedActivity();
		assertEquals("zaojianxinwen", intent.getAction());
		assertEquals("com.tencent.mm.ui.LauncherUI", intent.getComponent().getClassName());

		// At 349 the row's code is sent as a weixin.qq.com link to the QR code screen instead.
		mm.versionCode = 349;
		pm.installPackage(mm);
		press(button, 1);
		intent = shadowApp.getNextStartedActivity();
		assertEquals("http://weixin.qq.com/r/aXk1Zm9x", intent.getDataString());
		assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", intent.getComponent().getClassName());

		// With the package gone, checkActivities(true) makes starting an activity that nothing
		// resolves throw ActivityNotFoundException, as a device would, and the press must still
		// end in the download offer; it is switched off before the dialog button so the browser
		// intent is only recorded.
		pm.deletePackage("com.tencent.mm");
		shadowApp.checkActivities(true);
		press(button, 1);
		shadowApp.checkActivities(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否现在下载微信客户端？", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work the click posted to the main thread before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		intent = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://weixin.qq.com/", intent.getDataString());
	}

	@Test
	public void gameIsDownloadedAndInstalledOrLaunched() throws Exception {
		Button button = button(3);
		// Row id 25 is a game; the first service the press starts is the download request, handed
		// straight to ApkDownloadService.
		Intent download = press(button, 25);
		Robolectric.buildService(ApkDownloadService.class, download).create().startCommand(0, 1);
		// The download runs in the background and ends by asking to install, so the test waits for
		// that activity start.
		Screens.idleUntil(() -> shadowApp.peekNextStartedActivity() != null);
		Intent install = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// NEW_TASK is required because the install is started from a service, which has no task of
		// its own.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The apk lands under the external storage folder, named by the game's package name, and
		// must match byte for byte what the server serves.
		File file = new File(Environment.getExternalStorageDirectory(), "weixin_assistant/download/com.example.game.xiaoxiao");
		assertEquals(file.getPath(), install.getData().getPath());
		byte[] apk = new URL(Screens.server.url() + "apk/xiaoxiao.apk").openStream().readAllBytes();
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		// Once a launcher activity for the package is registered, a second press opens the game
		// instead of downloading it.
		ComponentName game = new ComponentName("com.example.game.xiaoxiao", "com.example.game.xiaoxiao.Main");
		pm.addActivityIfNotPresent(game);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(game, filter);
		press(button, 25);
		assertEquals(game, shadowApp.getNextStartedActivity().getComponent());
	}

	@Test
	public void iosGameIsNotSupportedAndWatchWithoutIdStartsNothing() throws Exception {
		// Category 4's row, id 28, is an iOS game: the press is still counted as a watch, but only
		// a toast follows and no activity starts.
		press(button(4), 28);
		assertEquals("不支持ios游戏下载", ShadowToast.getTextOfLatestToast());
		assertNull(shadowApp.getNextStartedActivity());

		// Threads alive before the two starts, so only WatchThreads created by them are caught.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// An intent with no id extra, and below a null intent as the system passes when restarting
		// a sticky service; neither may start a WatchThread.
		Robolectric.buildService(AddWatchService.class, new Intent()).create().startCommand(0, 1);
		Robolectric.buildService(AddWatchService.class).create().get().onStartCommand(null, 0, 2); // a sticky restart
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertFalse(thread instanceof WatchThread && !before.contains(thread));
	}
}
