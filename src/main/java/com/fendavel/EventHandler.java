/*
 * Turns custom-event calls into JSON entries of type "e" (labelled), "ekv" (key-value) or "a" (ad
 * monitoring). Begin calls record a start time under a composite key, and the matching end call
 * removes it, computes the elapsed milliseconds and emits an "e" or "ekv" entry with that
 * duration. Entries from addEvent are added on the handler's thread, while begin/end bookkeeping,
 * flushing and reading run on the caller's thread under this object's lock.
 */
package com.fendavel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fendavel.common.CachedFileUtils;
import com.fendavel.common.CommonUtils;
import com.fendavel.common.Log;
import com.fendavel.common.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理自定义事件：事件先放入eventBuffer(以事件类型为key的json数组)，
 * flush时写入缓存文件，发送时与缓存一起取出
 */
class EventHandler {
	private static final String TAG = "PlayDataAgent";

	private Handler handler;
	/**
	 * Replaced, not cleared, on each flush; put() and the flush methods hold the same lock, so an
	 * entry lands either in the flushed object or in its replacement.
	 */
	private JSONObject eventBuffer = new JSONObject();
	/** begin时间及kv事件的参数，key为事件名(及eventId) */
	private Map<String, Long> beginMillis = new HashMap<String, Long>();
	/**
	 * Parameters of KV events between begin and end, under the same "kv\n"+event+"\n"+eventId key
	 * as beginMillis.
	 */
	private Map<String, Map<String, String>> beginParams = new HashMap<String, Map<String, String>>();

	EventHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Creates the type's array on first use; two "e" events give {"e":[first, second]}.
	 */
	private synchronized void put(String type, JSONObject json) throws JSONException {
		if (eventBuffer.isNull(type)) {
			eventBuffer.put(type, new JSONArray());
		}
		eventBuffer.getJSONArray(type).put(json);
	}

	/**
	 * 生成事件并在统计线程中放入eventBuffer，事件名为空时拒绝
	 */
	private void addEvent(Context ctx, String event, final String type, String label, Map<String, String> params,
			Integer value, long duration) {
		if (ctx == null || TextUtils.isEmpty(event)) {
			Log.info(TAG, "invalid params in onEvent");
			return;
		}
		try {
			final JSONObject json = new JSONObject();
			// JSONObject.put with a null value drops the key, so "s", "l", "k" and "c" are simply
			// absent when not given.
			json.put("s", PreferencesUtils.getAgentStatePreferences(ctx).getString("session_id", null));
			json.put("e", event);
			json.put("l", label);
			json.put("k", params == null ? null : new JSONObject(params));
			json.put("c", value);
			json.put("d", duration);
			json.put("t", CommonUtils.getUnixTimestamp());
			// The entry is built here, so "t" records the call time; only the insertion into the
			// buffer waits for the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						put(type, json);
					} catch (JSONException e) {
						Log.error(TAG, "json error in onEvent.", e);
					}
				}
			});
		} catch (JSONException e) {
			Log.error(TAG, "json error in onEvent.", e);
		}
	}

	void onEvent(Context ctx, String event, String label, long duration, int value) {
		addEvent(ctx, event, "e", label, null, value, duration);
	}

	void onEvent(Context ctx, String event, Map<String, String> params, long duration) {
		addEvent(ctx, event, "ekv", null, params, null, duration);
	}

	synchronized void onEventBegin(Context ctx, String event) {
		beginMillis.put(event, System.currentTimeMillis());
	}

	synchronized void onEventBegin(Context ctx, String event, String eventId) {
		// The newline join keeps "play" with id "1" apart from plain "play" and from other ids of
		// "play".
		beginMillis.put(event + "\n" + eventId, System.currentTimeMillis());
	}

	synchronized void onKVEventBegin(Context ctx, String event, Map<String, String> params, String eventId) {
		if (ctx == null || TextUtils.isEmpty(event) || TextUtils.isEmpty(eventId)) {
			Log.info(TAG, "invalid params in onKVEventBegin");
			return;
		}
		// The "kv\n" prefix keeps KV timings apart from plain timings with the same name and id.
		beginMillis.put("kv\n" + event + "\n" + eventId, System.currentTimeMillis());
		beginParams.put("kv\n" + event + "\n" + eventId, params);
	}

	/**
	 * 取出begin时间，返回从begin到现在的毫秒数，没有对应的begin时返回-1
	 */
	private long duration(String key) {
		// Removing rather than reading means each begin serves one end: a second end for the same
		// key gets -1 and emits nothing.
		Long begin = beginMillis.remove(key);
		if (begin == null) {
			Log.info(TAG, "end called without a matching begin: " + key.replace('\n', ' '));
			return -1;
		}
		// A begin at 10000 ms and an end at 12500 ms give 2500.
		return System.currentTimeMillis() - begin;
	}

	synchronized void onEventEnd(Context ctx, String event) {
		long duration = duration(event);
		if (duration >= 0) {
			// A timed event goes out as type "e" with no label, count 1 and the measured duration.
			onEvent(ctx, event, null, duration, 1);
		}
	}

	synchronized void onEventEnd(Context ctx, String event, String eventId) {
		long duration = duration(event + "\n" + eventId);
		if (duration >= 0) {
			// The eventId becomes the label "l", which tells timed events of one name apart.
			onEvent(ctx, event, eventId, duration, 1);
		}
	}

	synchronized void onKVEventEnd(Context ctx, String event, String eventId) {
		long duration = duration("kv\n" + event + "\n" + eventId);
		if (duration >= 0) {
			// The stored parameters are removed together with the time, so neither map keeps
			// entries for finished events.
			onEvent(ctx, event, beginParams.remove("kv\n" + event + "\n" + eventId), duration);
		}
	}

	/**
	 * 发送失败的广告监测放入eventBuffer，形式与直接发送时相同
	 */
	void addAdMonitorEvent(JSONObject adMonitorInfo) {
		try {
			// Called directly, not posted, so the entry is added on the caller's thread; it maps
			// the "ad_monitor_type" value to the "platform" value, and a missing key only logs.
			put("a", new JSONObject().put(adMonitorInfo.getString("ad_monitor_type"),
					adMonitorInfo.getString("platform")));
		} catch (JSONException e) {
			Log.error(TAG, "json error in addAdMonitorEvent.", e);
		}
	}

	/**
	 * 把eventBuffer中的事件合并到缓存文件
	 */
	synchronized void flushEventBuffer(Context ctx) {
		CachedFileUtils.saveMessageToCacheFile(ctx, eventBuffer);
		eventBuffer = new JSONObject();
	}

	/**
	 * 取出缓存文件与eventBuffer合并后的内容(以事件类型为key的json数组)，没有时返回null；
	 * 取出后缓存被删除，未发送的部分由发送方重新存入缓存
	 */
	synchronized JSONObject getEventBufferAndCache(Context ctx) {
		// Flushing first puts buffered entries into the file, so the read returns both. Holding
		// the lock across flush, read and delete makes a put posted meanwhile wait and go into the
		// new buffer, not the deleted file. With nothing buffered or cached, the result is null.
		flushEventBuffer(ctx);
		JSONObject body = CachedFileUtils.readCacheFile(ctx);
		CachedFileUtils.deleteCacheFile(ctx);
		return body;
	}
}
