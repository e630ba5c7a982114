/*
 * Runs the start-up path by hand under Robolectric, on a 360x640 dp screen with native graphics.
 * The logo screen is built, and the main looper is advanced two seconds so that the logo starts
 * its next activity. That intent then builds the main screen. The first tab is built from
 * MainActivity.tabActivities[0], and the test waits until the tab's list has rows. Both windows
 * are then written as PNG screenshots under target/ and printed as their visible text.
 */
package com.mivinex.lab.weixin_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lab.weixin_assistant.recommend.RecommendActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README: mvn -q test -Dtest=StartApp): does the host's part of starting the
 * app against the content server stand-in, then shows what the first tab displays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		System.out.println("content server stand-in at " + Screens.server().url());
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Two seconds of looper time lets the logo's delayed start fire; StartTest shows that
		// nothing has been started yet at 1.9 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent mainIntent = shadowOf(logo).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		// Robolectric does not start a TabActivity's tabs: start the first one with its intent.
		Intent tabIntent = new Intent(main, MainActivity.tabActivities[0]);
		final Activity tab = Robolectric.buildActivity(RecommendActivity.class, tabIntent).setup().get();
		final ViewGroup list = (ViewGroup) tab.findViewById(R.id.list);
		// Rows only appear after the network load, so wait for the first child. The extra second
		// lets work posted after the rows run before the screens are drawn.
		Screens.idleUntil(() -> list.getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(main, "target/start-main.png");
		save(tab, "target/start-recommend.png");
		System.out.println("-- main screen");
		print(main.getWindow().getDecorView());
		System.out.println("-- 精品微信 tab");
		print(tab.getWindow().getDecorView());
	}

	private static void save(Activity activity, String path) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The decor view's size comes from the configured qualifiers, so the bitmap covers the
		// whole window; creating it needs the window to be laid out already, which setup() has
		// done.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + path);
	}

	/**
	 * Depth-first walk that prints the non-empty text of every visible TextView. A view that is
	 * not VISIBLE returns before its children are visited, so hidden subtrees print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
