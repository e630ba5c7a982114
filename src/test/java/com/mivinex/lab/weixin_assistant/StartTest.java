/*
 * Checks start-up. The crash handler singleton must already be the default uncaught-exception
 * handler before any activity exists, and the logo screen must wait about two seconds before
 * starting MainActivity and finishing itself.
 */
package com.mivinex.lab.weixin_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void crashHandlerIsInstalledAndLogoOpensMainAfterTwoSeconds() {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// At 1.9 s nothing has been started and the logo is still open. The further 0.2 s crosses
		// two seconds, so the two steps bracket the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(logo).peekNextStartedActivity());
		assertFalse(logo.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}
}
