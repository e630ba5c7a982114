/*
 * LOG is a public mutable static that every info call reads, so setting it changes output at once
 * for all callers.
 */
package com.fendavel.common;

/**
 * 统计SDK的日志输出，info只在调试模式(LOG)下输出，error总是输出
 */
public class Log {
	public static boolean LOG = false;

	public static void info(String tag, String msg) {
		if (LOG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
