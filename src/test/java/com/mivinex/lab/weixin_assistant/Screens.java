/*
 * Helpers shared by the screen tests. server() keeps one ContentServer in a static field and
 * restarts it on the same port after stopServer, so URLs built earlier still reach it; every call
 * sets api.url and stats.url. The main screen must exist before a tab screen is built, and
 * idleUntil polls the main looper with 10 ms sleeps.
 */
package com.mivinex.lab.weixin_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.ContentServer;

/**
 * Test helper: the content server stand-in, the main screen and its tab screens, and a bounded
 * wait on the main looper for the app's background loads.
 */
public final class Screens {
	public static ContentServer server;
	private static boolean stopped;

	/** Starts the stand-in once (again, on its port, after stopServer) and points the app at it. */
	public static ContentServer server() throws Exception {
		if (server == null || stopped) {
			// The first start passes port 0; later restarts reuse port() so that earlier URLs stay
			// valid.
			server = new ContentServer(server == null ? 0 : server.port());
			stopped = false;
		}
		// PlayDataAgentTest points stats.url at its own server, so both properties are set again
		// on every call.
		System.setProperty("api.url", server.url());
		System.setProperty("stats.url", server.url());
		return server;
	}

	/** The stand-in's data (content.json as loaded), which a test may change and must put back. */
	public static JSONObject data() throws Exception {
		Field data = ContentServer.class.getDeclaredField("data");
		data.setAccessible(true);
		return (JSONObject) data.get(null);
	}

	public static void stopServer() {
		server.stop();
		stopped = true;
	}

	/** The main screen, which a tab screen needs first (its onResume calls MainActivity.selectTab). */
	public static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Creates the main screen, then the given screen with the intent, as far as onResume. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		main();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until done holds, for at most about 10 s. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of a 10 ms sleep bound the wait, and the final idle runs whatever
		// the last round queued.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
