/*
 * Holds unsent event bodies in one private app file as a JSON object of arrays keyed by type.
 * saveMessageToCacheFile merges into it, readCacheFile parses it and deleteCacheFile removes it.
 * All three lock the class, so a merge's read and rewrite never interleave with another call.
 */
package com.fendavel.common;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未发送的报告体缓存在一个文件中，以事件类型为key的json数组
 */
public class CachedFileUtils {
	private static final String CACHE_FILE = "playdata_agent_cache";

	/**
	 * 读取缓存文件，没有缓存时返回null
	 */
	public static synchronized JSONObject readCacheFile(Context context) {
		File file = context.getFileStreamPath(CACHE_FILE);
		if (!file.exists()) {
			return null;
		}
		try {
			// The whole file is read at once, with the buffer sized from the file length.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			// A corrupt file yields null just like a missing one, so the next save starts from a
			// new object and overwrites it.
			return new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			Log.error("CachedFileUtils", "Could not read cache file", e);
			return null;
		}
	}

	/**
	 * 将未发送的报告体按数组逐个合并到缓存文件中
	 */
	public static synchronized void saveMessageToCacheFile(Context context, JSONObject body) {
		// An empty body writes nothing, so an empty flush never creates the file.
		if (body == null || body.length() == 0) {
			return;
		}
		try {
			JSONObject cache = readCacheFile(context);
			if (cache == null) {
				cache = new JSONObject();
			}
			// Arrays are appended, never replaced: cache {"e":[A]} plus body {"e":[B],"a":[C]}
			// gives {"e":[A,B],"a":[C]}.
			for (Iterator<String> keys = body.keys(); keys.hasNext();) {
				String type = keys.next();
				// A value that isn't an array throws here, and the whole merge is dropped, leaving
				// the file unchanged.
				JSONArray array = body.getJSONArray(type);
				if (cache.isNull(type)) {
					cache.put(type, new JSONArray());
				}
				for (int i = 0; i < array.length(); i++) {
					cache.getJSONArray(type).put(array.get(i));
				}
			}
			// MODE_PRIVATE replaces the file's contents with the merged object.
			FileOutputStream out = context.openFileOutput(CACHE_FILE, Context.MODE_PRIVATE);
			try {
				out.write(cache.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.error("CachedFileUtils", "Could not save cache file", e);
		}
	}

	public static synchronized void deleteCacheFile(Context context) {
		context.deleteFile(CACHE_FILE);
	}
}
