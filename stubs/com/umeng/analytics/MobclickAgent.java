/*
 * Both hooks are empty.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for an analytics service's agent, which can't be had here. It records nothing.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
