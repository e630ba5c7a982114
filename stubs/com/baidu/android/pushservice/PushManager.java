/*
 * Only the key and tags are kept; context and loginType go unused.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a push service, which can't be had here. It sends nothing; it keeps the api key
 * it was started with and the tags it was given, so that a run can see them.
 */
public class PushManager {
	public static String apiKey;
	public static final Set<String> tags = new LinkedHashSet<String>();

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}

	public static void setTags(Context context, List<String> list) {
		tags.addAll(list);
	}

	public static void delTags(Context context, List<String> list) {
		tags.removeAll(list);
	}
}
