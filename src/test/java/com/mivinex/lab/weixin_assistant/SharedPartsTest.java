/*
 * Robolectric tests of the shared parts. They cover image loading through BitmapDownloader, with
 * BitmapCache in memory and ActivityHelper on disk, and BitmapCache under threads that store and
 * read at once. They also cover the disk cache's file limit and the ad pager's timed advance,
 * which PageHandler drives. The rest cover PullToRefreshView, exiting on back from a tab screen,
 * and CrashHandler. The idle helper moves the main looper's clock forward so that delayed messages
 * fire.
 */
package com.mivinex.lab.weixin_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.more.MoreActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityHelper;
import unnamed.BitmapCache;
import unnamed.BitmapDownloader;
import unnamed.CrashHandler;
import unnamed.IoUtil;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
	/**
	 * Advances the main looper's clock by ms and runs the messages due in that span, such as the
	 * pager's 6000 ms ticks.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void imagesComeFromMemoryThenDiskThenNetworkAndADeadUrlGivesNull() throws Exception {
		// A unique name on each run keeps the disk cache from answering the first load.
		String url = Screens.server().url() + "img/shared" + System.nanoTime() + ".png";
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		Application app = RuntimeEnvironment.getApplication();
		ActivityHelper disk = new ActivityHelper();
		BitmapCache first = new BitmapCache(app);
		// The first load fetches from the server and fills both the memory cache and the disk
		// cache.
		Bitmap net = BitmapDownloader.loadBitmap(url, first, disk);
		assertEquals(96, net.getWidth());
		assertSame(net, first.getBitmap(url));
		assertNotNull(disk.getBitmap(url));

		// With the server stopped, only the caches can answer.
		Screens.stopServer();
		try {
			BitmapCache memory = new BitmapCache(app); // a fresh memory cache: the disk answers
			Bitmap fromDisk = BitmapDownloader.loadBitmap(url, memory, disk);
			assertEquals(96, fromDisk.getHeight());
			// A second load returns the same object, now from memory.
			assertSame(fromDisk, BitmapDownloader.loadBitmap(url, memory, disk));
			assertSame(fromDisk, memory.getBitmap(url));
			// A URL that is in no cache gives null while the server is down.
			assertNull(BitmapDownloader.loadBitmap(url + "x", memory, disk));
		} finally {
			// The server is restarted on its old port for the tests that follow.
			Screens.server();
		}
	}

	@Test
	public void storesThatEvictWhileOthersReadKeepTheSoftCacheWhole() throws Exception {
		BitmapCache cache = new BitmapCache(RuntimeEnvironment.getApplication());
		Bitmap b = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888); // a quarter of 16 MB: one fits in memory
		List<Throwable> errors = new ArrayList<>();
		List<Thread> threads = new ArrayList<>();
		// The barrier makes all six threads start together: the even-numbered three store the 17
		// keys and the others read them.
		CyclicBarrier start = new CyclicBarrier(6);
		for (int t = 0; t < 6; t++) {
			boolean store = t % 2 == 0;
			threads.add(new Thread(() -> {
				try {
					start.await();
					for (int i = 0; i < 100000; i++)
						if (store)
							cache.putBitmap("k" + i % 17, b);
						else
							cache.getBitmap("k" + i % 17);
				} catch (Throwable e) {
					synchronized (errors) {
						errors.add(e);
					}
				}
			}));
		}
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads) {
			// Each thread gets up to 20 s; a thread still alive after that counts as a hang.
			thread.join(20000);
			assertFalse(thread.isAlive());
		}
		assertEquals("[]", errors.toString());
		Field soft = BitmapCache.class.getDeclaredField("softCache");
		soft.setAccessible(true);
		// softCache is a static map. Its key walk is capped at 16 steps and must end at size(), so
		// a looping chain would fail the check, and the map may hold at most 15 entries.
		Map<?, ?> map = (Map<?, ?>) soft.get(null);
		int walked = 0;
		for (Iterator<?> it = map.keySet().iterator(); it.hasNext() && walked <= 15; it.next())
			walked++;
		assertEquals(map.size(), walked);
		assertTrue(walked <= 15);
	}

	@Test
	public void diskCacheKeepsAHundredFilesAndDropsTheOldest() {
		ActivityHelper disk = new ActivityHelper();
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The 100 saves fill the cache; then u1 is made the oldest file by its modified time.
		for (int i = 0; i < 100; i++)
			disk.saveBitmap(b, "u" + i);
		File dir = new File(Environment.getExternalStorageDirectory(), "weixin_assistant/cache");
		for (File f : dir.listFiles())
			f.setLastModified(f.getName().equals(IoUtil.md5("u1")) ? 1000000 : 2000000);
		// The 101st save removes the oldest file, keeping the count at 100. Files are named by
		// IoUtil.md5 of their key.
		disk.saveBitmap(b, "u100");
		assertEquals(100, dir.listFiles().length);
		assertFalse(new File(dir, IoUtil.md5("u1")).exists());
		assertTrue(new File(dir, IoUtil.md5("u100")).exists());
	}

	private static int focusedDot(Activity a) {
		// Backgrounds made from the same drawable share one constant state, so comparing states
		// finds the focused dot; the check fails if more than one dot is focused.
		Object focused = a.getDrawable(R.drawable.dot_focused).getConstantState();
		int found = -1;
		for (int i = 0; i < AdViewPageActivity.dots.size(); i++)
			if (((View) AdViewPageActivity.dots.get(i)).getBackground().getConstantState() == focused) {
				assertEquals(-1, found);
				found = i;
			}
		return found;
	}

	@Test
	public void adPagerShowsSevenPagesAndMessage100AdvancesTitleAndDot() {
		AdViewPageActivity a = Robolectric.buildActivity(AdViewPageActivity.class).setup().get();
		assertEquals(7, AdViewPageActivity.getPager(a).getCount());
		assertEquals(7, AdViewPageActivity.dots.size());
		assertEquals("夏日小清新", AdViewPageActivity.titleView.getText().toString());
		assertEquals(0, focusedDot(a));

		// At 5900 ms the first tick has not fired yet; by 6100 ms message 100 has moved the pager
		// to page 1.
		idle(5900);
		assertEquals(0, focusedDot(a));
		idle(200);
		assertEquals("大学生就业", AdViewPageActivity.titleView.getText().toString());
		assertEquals(1, focusedDot(a));

		// Six more ticks take the pager from page 1 to 1 + 6 = 7, which wraps back to page 0 of 7.
		idle(6000 * 6);
		assertEquals("夏日小清新", AdViewPageActivity.titleView.getText().toString());
		assertEquals(0, focusedDot(a));

		// held down, the pager does not advance
		View pager = AdViewPageActivity.getPager(a);
		// A down event with no up holds the pager paused, so the next tick only posts itself
		// again.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idle(6000);
		assertEquals(0, focusedDot(a));
	}

	/** A screen laid out like the Recommend tab, with its pull-to-refresh view in use. */
	private static final class Pull {
		final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshView view;
		final List<String> refreshed = new ArrayList<>();
		/**
		 * One down time is used for the whole gesture.
		 */
		long t = SystemClock.uptimeMillis();
		int pulledTo;

		Pull() {
			screen.setContentView(R.layout.recommend);
			view = (PullToRefreshView) screen.findViewById(R.id.refresh_view);
			view.setVisibility(View.VISIBLE);
			// The view is given the layout's scroll view directly.
			view.scrollView = (ScrollView) screen.findViewById(R.id.scroll);
			view.setRefreshListener(() -> refreshed.add("refresh"));
			// Idling lets layout run, so the header has its height before any drag.
			idle(100);
		}

		void touch(int action, int y) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100, y, 0));
		}

		/** Drags down by dy in steps, then lets go after the state has been read. */
		String drag(int dy) {
			touch(MotionEvent.ACTION_DOWN, 150);
			for (int i = 1; i <= 4; i++)
				touch(MotionEvent.ACTION_MOVE, 150 + dy * i / 4);
			// The header's top margin is read before the up event lets it move.
			pulledTo = ((PullToRefreshView.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin;
			String state = ((TextView) view.findViewById(R.id.pull_to_refresh_status_text)).getText().toString();
			touch(MotionEvent.ACTION_UP, 150 + dy);
			return state;
		}

		/** The header's top edge once its scroll animation has run and the screen is drawn. */
		int headerTop() {
			idle(1000);
			View all = screen.getWindow().getDecorView();
			// Drawing the decor view lets the header's pending scroll steps apply before its
			// margin is read.
			all.draw(new Canvas(Bitmap.createBitmap(all.getWidth(), all.getHeight(), Bitmap.Config.ARGB_8888)));
			return ((PullToRefreshView.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin;
		}
	}

	@Test
	public void pullPastTheHeaderRefreshesAndShortPullSpringsBack() {
		Pull p = new Pull();
		int hidden = p.headerTop();
		int height = p.view.getChildAt(0).getLayoutParams().height;
		// At rest the header sits exactly its own height above the top.
		assertEquals(-height, hidden);

		// A pull of one header height stays below the threshold: the header shows in part, springs
		// back, and no refresh runs.
		assertEquals("下拉可以刷新", p.drag(height));
		assertTrue(p.pulledTo > hidden && p.pulledTo < 0);
		assertEquals(hidden, p.headerTop());
		assertTrue(p.refreshed.isEmpty());
		assertEquals(PullToRefreshView.PULL_TO_REFRESH, p.view.refreshState);

		// A pull of six heights goes past it: the header passes 0, the listener runs once, and the
		// header settles at 0 while refreshing.
		assertEquals("松开可以刷新", p.drag(height * 6));
		assertTrue(p.pulledTo > 0);
		assertEquals("[refresh]", p.refreshed.toString());
		assertEquals(PullToRefreshView.REFRESHING, p.view.refreshState);
		assertEquals(0, p.headerTop());

		// Completing the refresh hides the header again and resets the state to PULL_TO_REFRESH.
		p.view.onRefreshComplete();
		assertEquals(hidden, p.headerTop());
		assertEquals(PullToRefreshView.PULL_TO_REFRESH, p.view.refreshState);
	}

	@Test
	public void refreshViewMadeInCodeOverAnEmptyListTakesADrag() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView view = new PullToRefreshView(screen);
		view.addView(new ListView(screen));
		screen.setContentView(view);
		idle(100);
		view.computeScroll();
		// Over an empty list, the down event itself is not intercepted, but a move 200 further
		// down is.
		assertFalse(view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0)));
		assertTrue(view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0)));
	}

	@Test
	public void backOnATabScreenAsksOnceThenFinishes() {
		MoreActivity tab = Screens.open(MoreActivity.class, null);
		// The reset ensures the toast read below comes from this back press.
		ShadowToast.reset();
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the toast; the second one finishes the tab screen.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void crashOnAThreadIsWrittenToFilesAndHandedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			// init makes CrashHandler the default handler, and it hands the crash on to the lambda
			// set above.
			CrashHandler.getInstance().init(app);
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("crash for the test");
			});
			crash.start();
			// join waits until the handler has finished with the crash before anything is checked.
			crash.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("crash for the test", handedOn.get(0).getMessage());
		String logs = "";
		// Every file in the app's files directory whose name starts with crash- is read, and
		// together they must contain the exception line.
		for (File f : app.getFilesDir().listFiles())
			if (f.getName().startsWith("crash-"))
				logs += new String(Files.readAllBytes(f.toPath()));
		assertTrue(logs, logs.contains("IllegalStateException: crash for the test"));
	}
}
