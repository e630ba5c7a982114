/*
 * POSTs one JSON body as UTF-8 and reduces the outcome to a single number.
 */
package com.fendavel.common;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetworkUtils {

	/**
	 * 以POST方式发送json，返回HTTP状态码，未能发送时返回-1
	 */
	public static int sendMessage(Context context, JSONObject json, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds, so one call can block for about 20
			// seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// Statuses such as 404 or 500 come back as they are; only a failure to connect or send
			// gives -1.
			return conn.getResponseCode();
		} catch (Exception e) {
			Log.error("NetworkUtils", "sendMessage failed", e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
