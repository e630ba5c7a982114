/*
 * Robolectric tests that drive PlayDataAgent and read each report body the ContentServer accepted
 * from its reports list. setUp points stats.url at the server, marks the network as online and
 * writes a new PlayDataAgentController into the agent's static field. It keeps that controller's
 * handler looper, so the helpers can run the agent's queued work before any check. Going offline
 * is faked through the ConnectivityManager shadow, and elapsed session time is faked by rewriting
 * the stored start and end millis. logged searches the PlayDataAgent log tag for refusals that
 * send nothing.
 */
package com.fendavel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendavel.common.PreferencesUtils;
import com.fendavel.object.Gender;
import com.mivinex.lab.weixin_assistant.MyActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ContentServer;

/** The statistics agent as the app drives it, reporting to the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class PlayDataAgentTest {
	/**
	 * Empty subclass that lets Robolectric build MyActivity as a plain screen; its resume and
	 * pause calls drive the agent's session reports in these tests.
	 */
	public static class Screen extends MyActivity {
	}

	private ContentServer server;
	private Application app;
	private Looper agent;

	@Before
	public void setUp() throws Exception {
		server = new ContentServer(0);
		// The agent sends its reports to the address set in stats.url, which here is this server's
		// address.
		System.setProperty("stats.url", server.url());
		app = RuntimeEnvironment.getApplication();
		online(true);
		PlayDataAgent.setDebugMode(true);
		// a fresh agent per test: the process-wide one would carry state between tests
		Field f = PlayDataAgent.class.getDeclaredField("controller");
		f.setAccessible(true);
		f.set(null, new PlayDataAgentController());
		Field h = PlayDataAgentController.class.getDeclaredField("handler");
		h.setAccessible(true);
		// The controller's handler looper is the agent's worker thread; reports() and later() idle
		// it so that queued agent work has finished before anything is asserted.
		agent = ((Handler) h.get(PlayDataAgent.getAgentController())).getLooper();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void online(boolean on) {
		// When on, a connected Wi-Fi network; when off, no active network at all. The offline
		// cases show that the agent holds reports back while no network is active.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Lets the agent's thread finish its work, then gives the report bodies the gateway accepted. */
	private List<JSONObject> reports() throws Exception {
		// Idling first runs every queued agent task, so anything that thread sent is already in
		// server.reports when the list is parsed.
		shadowOf(agent).idle();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String r : server.reports)
			list.add(new JSONObject(r));
		return list;
	}

	/**
	 * Asserts that exactly one report has arrived so far, then returns it.
	 */
	private JSONObject onlyReport() throws Exception {
		List<JSONObject> list = reports();
		assertEquals(1, list.size());
		return list.get(0);
	}

	/** As if the seconds had passed for the session times the agent keeps (the clock of System is real). */
	private void later(int seconds) {
		// Idling first makes sure pending writes of the session times are in the preferences
		// before they are shifted.
		shadowOf(agent).idle();
		SharedPreferences prefs = PreferencesUtils.getAgentStatePreferences(app);
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : new String[] { "start_millis", "end_millis" })
			if (prefs.getLong(key, -1) != -1)
				editor.putLong(key, prefs.getLong(key, -1) - seconds * 1000L);
		editor.commit();
	}

	/**
	 * True if any line logged under the PlayDataAgent tag contains msg.
	 */
	private boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayDataAgent"))
			if (item.msg.contains(msg))
				return true;
		return false;
	}

	@Test
	public void screensOpenContinueAndCloseSessions() throws Exception {
		// Creating and resuming the screen opens the first session, and while online its launch is
		// sent at once.
		ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).create().resume();
		JSONObject first = onlyReport();
		assertEquals("wxassistant2013", first.getJSONObject("h").getString("ak"));
		assertEquals("official", first.getJSONObject("h").getString("ch"));
		// The session id of the first launch, which the later end record must carry.
		String session = first.getJSONObject("b").getJSONArray("l").getJSONObject(0).getString("s");
		later(5);
		screen.pause();
		// The resume after 20 s continues the same session, so there is still only one report.
		later(20);
		screen.resume();
		later(3);
		screen.pause();
		assertEquals(1, reports().size());
		// offline, the next launch is kept back and goes with the one after
		online(false);
		later(40);
		screen.resume();
		later(1);
		PlayDataAgent.onEvent(screen.get(), "tap");
		later(1);
		screen.pause();
		// The offline session, including its tap, stays cached and nothing new arrives.
		assertEquals(1, reports().size());
		online(true);
		// Back online, the next launch after another 40 s sends the cache along with it: two
		// launches, the tap event and two session ends.
		later(40);
		screen.resume();
		List<JSONObject> all = reports();
		assertEquals(2, all.size());
		JSONObject body = all.get(1).getJSONObject("b");
		assertEquals(2, body.getJSONArray("l").length());
		assertEquals("tap", body.getJSONArray("e").getJSONObject(0).getString("e"));
		JSONArray ends = body.getJSONArray("t");
		assertEquals(2, ends.length());
		JSONObject end = ends.getJSONObject(0);
		assertEquals(session, end.getString("s"));
		// d is the time on screen, 5 + 3 = 8 seconds; the 20 s pause is not counted.
		assertEquals(8, end.getLong("d"));
		String name = Screen.class.getName();
		// ac lists each stay on a screen with its seconds, in order.
		assertEquals("[[\"" + name + "\",5],[\"" + name + "\",3]]", end.getJSONArray("ac").toString());
		// The offline session lasted 1 + 1 = 2 seconds.
		assertEquals(2, ends.getJSONObject(1).getLong("d"));
	}

	@Test
	public void eventsAreRecordedAndInvalidOnesRefused() throws Exception {
		// Each call in this group is refused: an empty id, a zero duration, an end without a
		// begin, and an end labelled g2 where the begin was labelled g1. Nothing is sent. The g1
		// begin stays open and is ended further down.
		PlayDataAgent.onEvent(app, "");
		PlayDataAgent.onEventDuration(app, "load", 0L);
		PlayDataAgent.onEventEnd(app, "read");
		PlayDataAgent.onEventBegin(app, "play", "g1");
		PlayDataAgent.onEventEnd(app, "play", "g2");
		PlayDataAgent.flush(app);
		assertEquals(0, reports().size());
		assertTrue(logged("invalid params in onEvent"));
		assertTrue(logged("duration is not valid"));
		assertTrue(logged("without a matching begin"));

		PlayDataAgent.onEvent(app, "share", "weixin", 3);
		PlayDataAgent.onEvent(app, "open", Collections.singletonMap("from", "news"));
		PlayDataAgent.onEventBegin(app, "read");
		PlayDataAgent.onKVEventBegin(app, "watch", Collections.singletonMap("id", "7"), "w1");
		// The 20 ms sleep gives the timed events a measurable duration, which is checked below as
		// at least 20.
		Thread.sleep(20);
		PlayDataAgent.onEventEnd(app, "read");
		PlayDataAgent.onEventEnd(app, "play", "g1");
		PlayDataAgent.onKVEventEnd(app, "watch", "w1");
		PlayDataAgent.onEventDuration(app, "load", 150L);
		PlayDataAgent.flush(app);
		JSONObject body = onlyReport().getJSONObject("b");
		JSONArray e = body.getJSONArray("e");
		assertEquals(4, e.length());
		// A plain event carries its label l and count c, and d is -1 when no duration applies.
		assertEquals("share weixin 3 -1", e.getJSONObject(0).getString("e") + " " + e.getJSONObject(0).getString("l") + " "
				+ e.getJSONObject(0).getInt("c") + " " + e.getJSONObject(0).getLong("d"));
		// The e entries keep call order: share, then read, then play g1, then load.
		assertTrue(e.getJSONObject(1).getLong("d") >= 20);
		assertEquals("g1", e.getJSONObject(2).getString("l"));
		assertTrue(e.getJSONObject(2).getLong("d") >= 20);
		assertEquals(150, e.getJSONObject(3).getLong("d"));
		// Events that carry a key-value map go to ekv rather than e: open first, then watch with
		// its measured duration.
		JSONArray kv = body.getJSONArray("ekv");
		assertEquals("news", kv.getJSONObject(0).getJSONObject("k").getString("from"));
		assertEquals("watch", kv.getJSONObject(1).getString("e"));
		assertEquals("7", kv.getJSONObject(1).getJSONObject("k").getString("id"));
		assertTrue(kv.getJSONObject(1).getLong("d") >= 20);
	}

	@Test
	public void errorsAreReportedOnceAndCrashesCaught() throws Exception {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The agent chains to whatever handler was set before it, so this lambda shows what gets
		// passed on; the original handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, ex) -> passedOn.add(ex));
		try {
			PlayDataAgent.reportError(app, "boom");
			// The 10001-character message is refused, so only boom is reported.
			PlayDataAgent.reportError(app, new String(new char[10001]));
			PlayDataAgent.onError(app);
			JSONArray errors = onlyReport().getJSONObject("b").getJSONArray("r");
			assertEquals(1, errors.length());
			assertEquals("boom", errors.getJSONObject(0).getString("c"));
			assertFalse(errors.getJSONObject(0).has("v"));
			// A second onError sends nothing, because that error has already been reported.
			PlayDataAgent.onError(app);
			assertEquals(1, reports().size());

			Throwable crash = new IllegalStateException("crashed here");
			// The default handler now belongs to the agent. It records the crash and passes it on
			// to the lambda set above.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(Collections.singletonList(crash), passedOn);
			// The next onError sends the recorded crash as a second report.
			PlayDataAgent.onError(app);
			assertTrue(reports().get(1).getJSONObject("b").getJSONArray("r").getJSONObject(0).getString("c")
					.contains("crashed here"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void userFactsGoInTheHeader() throws Exception {
		// 150 is accepted and 151 is refused, so e stays at 150.
		PlayDataAgent.setAge(app, 150);
		PlayDataAgent.setAge(app, 151);
		// Gender.UNKNOWN is sent as s = 2.
		PlayDataAgent.setGender(app, Gender.UNKNOWN);
		PlayDataAgent.setUserID(app, "u1", "weibo");
		PlayDataAgent.onEvent(app, "x");
		PlayDataAgent.flush(app);
		JSONObject h = onlyReport().getJSONObject("h");
		assertEquals(150, h.getInt("e"));
		assertEquals(2, h.getInt("s"));
		assertEquals("u1", h.getString("i"));
		assertEquals("weibo", h.getString("u"));
	}

	@Test
	public void adCallbacksAreSentAtOnceOrKeptWhileOffline() throws Exception {
		// While online, the show and the request success each go out at once as a report with a
		// single a object. The click named "ad net!" produces no report.
		PlayDataAgent.onAdShow(app, "ad-net_1.x");
		PlayDataAgent.onAdClick(app, "ad net!");
		PlayDataAgent.onAdRequestSucceed(app, "b");
		List<JSONObject> all = reports();
		assertEquals(2, all.size());
		assertEquals("ad-net_1.x", all.get(0).getJSONObject("b").getJSONObject("a").getString("s"));
		assertEquals("b", all.get(1).getJSONObject("b").getJSONObject("a").getString("rs"));
		assertFalse(all.get(0).getJSONObject("h").has("vo"));
		online(false);
		// While offline, the failure is held back; the next flush sends it inside an a array
		// instead of a single object.
		PlayDataAgent.onAdRequestFailed(app, "c");
		assertEquals(2, reports().size());
		online(true);
		PlayDataAgent.flush(app);
		all = reports();
		assertEquals(3, all.size());
		assertEquals("c", all.get(2).getJSONObject("b").getJSONArray("a").getJSONObject(0).getString("rf"));
	}

	@Test
	public void flushSendsTheCacheOnlyWhenThereIsOne() throws Exception {
		// With nothing cached, flush sends nothing.
		PlayDataAgent.flush(app);
		assertEquals(0, reports().size());
		online(false);
		// The offline launch is cached. The first flush sends it and the second finds the cache
		// empty, so there is one report holding one launch.
		Robolectric.buildActivity(Screen.class).create().resume();
		assertEquals(0, reports().size());
		online(true);
		PlayDataAgent.flush(app);
		PlayDataAgent.flush(app);
		assertEquals(1, onlyReport().getJSONObject("b").getJSONArray("l").length());
	}

	@Test
	public void webViewBridgeTurnsPlaydataUrlsIntoEvents() throws Exception {
		final List<String> passed = new ArrayList<String>();
		WebView web = new WebView(app);
		// The bridge turns on JavaScript and installs its own WebViewClient, which wraps the
		// client given here.
		new PlayDataAgentJSInterface(app, web, new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				passed.add(url);
				return false;
			}
		});
		assertTrue(web.getSettings().getJavaScriptEnabled());
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "playdata://event/" + Uri.encode("{\"e\":\"tap\",\"l\":\"home\",\"d\":5}")));
		assertTrue(client.shouldOverrideUrlLoading(web, "playdata://ekv/" + Uri.encode("{\"e\":\"buy\",\"d\":7,\"k\":{\"item\":\"a\"}}")));
		// Any other URL goes to the wrapped client, and its false result is returned.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://example.org/page"));
		assertEquals(Collections.singletonList("http://example.org/page"), passed);
		PlayDataAgent.flush(app);
		JSONObject body = onlyReport().getJSONObject("b");
		JSONObject tap = body.getJSONArray("e").getJSONObject(0);
		assertEquals("tap home 5", tap.getString("e") + " " + tap.getString("l") + " " + tap.getLong("d"));
		JSONObject buy = body.getJSONArray("ekv").getJSONObject(0);
		assertEquals("buy a 7", buy.getString("e") + " " + buy.getJSONObject("k").getString("item") + " " + buy.getLong("d"));
	}
}
