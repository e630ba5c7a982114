package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for an update-check service, which can't be had here. It reports no update and opens
 * nothing.
 */
public class UmengUpdateAgent {
	/**
	 * The empty body makes no request and never prompts, unlike the Umeng SDK, whose update asks
	 * its server for a newer version and can show a dialog offering it.
	 */
	public static void update(Context context) {
	}
}
