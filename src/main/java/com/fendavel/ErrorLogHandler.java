/*
 * Keeps crash entries as one JSON array string under "error_log" in the agent state preferences.
 * saveCrashInfo appends one entry per call and getCrashLog hands back the array and removes the
 * key. Both lock the class, so an append never falls between a read and its removal.
 */
package com.fendavel;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavel.common.CommonUtils;
import com.fendavel.common.Log;
import com.fendavel.common.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存错误信息(内容、时间、应用版本号"v")，上报时取出并清空
 */
class ErrorLogHandler {
	private static final String KEY = "error_log";

	static synchronized void saveCrashInfo(Context context, String error) {
		try {
			SharedPreferences prefs = PreferencesUtils.getAgentStatePreferences(context);
			// Read-modify-write: a missing key starts from "[]", so the first crash gives a
			// one-element array; a stored value that isn't valid JSON throws, and the new entry is
			// only logged.
			JSONArray errors = new JSONArray(prefs.getString(KEY, "[]"));
			JSONObject entry = new JSONObject();
			entry.put("c", error);
			// "t" is in seconds, and "v" is the version code as a string, "" when it can't be
			// read.
			entry.put("t", CommonUtils.getUnixTimestamp());
			entry.put("v", CommonUtils.getAppVersionCode(context));
			errors.put(entry);
			// commit() writes synchronously, so the entry is stored before the crash handler
			// passes the exception on.
			prefs.edit().putString(KEY, errors.toString()).commit();
		} catch (Exception e) {
			Log.error("ErrorLogHandler", "Exception occurred in saveCrashInfo.", e);
		}
	}

	static synchronized JSONArray getCrashLog(Context context) {
		SharedPreferences prefs = PreferencesUtils.getAgentStatePreferences(context);
		try {
			return new JSONArray(prefs.getString(KEY, "[]"));
		} catch (Exception e) {
			Log.error("ErrorLogHandler", "Exception occurred in getCrashLog.", e);
			return null;
		} finally {
			// Runs after the return value is computed, also when parsing failed, so the key is
			// cleared either way and the next call starts from "[]".
			prefs.edit().remove(KEY).commit();
		}
	}
}
